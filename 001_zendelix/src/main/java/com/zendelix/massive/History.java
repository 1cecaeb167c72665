/*
 * Records visited pages as a list with a cursor, like a browser's back and forward buttons. Adding
 * a page drops every entry after the cursor. Back and forward move the cursor and return that
 * entry's URL, or an empty string at either end.
 */
package com.zendelix.massive;

import java.util.ArrayList;

public class History
{
  private int maxSize;
  private int current;

  private ArrayList history;

  class Item
  {
    public String title;
    public String url;

    public Item(String title,String url)
    {
      this.title = title;
      this.url   = url;
    }
  }

  public History()
  {
    this(20);
  }

  public History(int size)
  {
    maxSize = size;
    history  = new ArrayList(size);
    current = -1;
  }

  public void addHistoryItem(String title,String url)
  {
    // Adding the page already under the cursor does nothing, so reloads don't stack duplicates.
    if(current >= 0 && ((Item)history.get(current)).url.equals(url)) return;
    history.subList(current+1,history.size()).clear();
    history.add(new Item(title,url));
    current++;
  }

  public String forward()
  {
    if(current+1 >= history.size())
    {
      return "";
    }

    current++;

    return ((History.Item)history.get(current)).url;
  }

  public String back()
  {
    if(current <= 0)
    {
      return "";
    }

    current--;

    return ((History.Item)history.get(current)).url;
  }
}
