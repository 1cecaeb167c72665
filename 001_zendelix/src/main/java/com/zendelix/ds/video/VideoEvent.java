package com.zendelix.ds.video;

/**
 * Event passed to VideoEventListener, with a type and a dirty region.
 */
public class VideoEvent {

	public VideoEvent() {
		// A no-argument event is a new-frame event.
		this(VIDEO_NEW_FRAME);
	}
	public VideoEvent(int type) {
		// The default dirty region is 0x0.
		this(type, new VideoResolution(0, 0));
	}
	public VideoEvent(int type, VideoResolution dirty) {
		this.type = type;
		this.dirtyRegion = dirty;
	}
	/**
	 * A new frame of video was generated. 
	 */
	static final int VIDEO_NEW_FRAME = 0x01;
	
	/**
	 * The video decoder has indicated that it no longer has an actual live video
	 * feed.
	 */
	static final int VIDEO_LOST_SIGNAL = 0x02;
	
	/**
	 * The frame size from the video source has changed.
	 */
	static final int VIDEO_RESIZE = 0x03;

	/**
	 * A video error has occurred. The VideoEvent will contain the data 
	 * specifying the state of the error.
	 */
	static final int VIDEO_ERROR = 0x04;
	
	private VideoResolution dirtyRegion;
	
	private int type;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setDirtyRegion(VideoResolution dirtyRegion) {
		this.dirtyRegion = dirtyRegion;
	}

	public VideoResolution getDirtyRegion() {
		return dirtyRegion;
	}


	/**
	 * Error message and cause are set only for VIDEO_ERROR events; otherwise they remain null.
	 */
	private String errorMessage;

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	private Throwable error;

	public void setError(Throwable error) {
		this.error = error;
	}

	public Throwable getError() {
		return error;
	}
}
