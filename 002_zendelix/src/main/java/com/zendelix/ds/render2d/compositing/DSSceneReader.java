/*
 * Prints the id of the requested scene file to standard output.
 */
package com.zendelix.ds.render2d.compositing;

public class DSSceneReader {
	public void readScene(int fileId) {
		System.out.println("reading file with id=" + fileId);
	}
}
