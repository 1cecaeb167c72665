package com.zendelix.massive;

import java.util.ArrayList;

public class History {
	class Item {
	   public String title, url;

	   public Item(String t, String u) {
	      title=t; url=u;
	   }
	}

   /**
    * current indexes the page being shown, or is -1 while the list is empty.
    */
   private int maxSize, current;

   private ArrayList<Item> history;

   public History() {
      this(20);
   }

   public History(int size) {
      maxSize=size;
      history=new ArrayList<Item>(size);
      current=-1;
   }

   /**
    * Example: with A, B, C and current at B (1), adding D removes C, leaving A, B, D with current
    * 2.
    */
   public void addHistoryItem(String title, String url) {
      // back, forward and reload come to the page already at current
      if (current>=0 && history.get(current).url.equals(url)) return;
      // a new page drops the pages after the current one
      history.subList(current+1, history.size()).clear();
      history.add(new Item(title, url));
      current=current+1;
   }

   public String forward() {
      // Returns "" rather than null at the newest entry; otherwise moves current forward.
      return (current+1>=history.size()) ? "" : history.get(++current).url;
   }

   public String back() {
      // Returns "" at the first entry or when empty; otherwise moves current back.
      return (current<=0) ? "" : history.get(--current).url;
   }
}
