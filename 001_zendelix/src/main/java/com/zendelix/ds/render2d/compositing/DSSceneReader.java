/*
 * readScene only prints the given file id to standard output.
 */
package com.zendelix.ds.render2d.compositing;

public class DSSceneReader {

  public DSSceneReader() {
  }

  public void readScene(int fileId){
    System.out.println(new StringBuffer("reading file with id=").append(fileId).toString());
  }
}
