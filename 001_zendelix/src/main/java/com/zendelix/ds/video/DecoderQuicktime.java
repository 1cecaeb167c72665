/*
 * Leaves initialize empty, so the inherited createLiveFrame builds the blue background lazily.
 */
package com.zendelix.ds.video;

public class DecoderQuicktime extends VideoDecoderAdapter {

	public void initialize(VideoContext surface) throws InitializationFailedException {
		
	}


	public static void main(String[] args) {
		VideoDecoderAdapter.test(new DecoderQuicktime());
	}
}
