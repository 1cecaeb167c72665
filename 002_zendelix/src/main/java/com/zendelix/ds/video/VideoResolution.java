package com.zendelix.ds.video;

/**
 * The width and height of a video frame in pixels.
 */
public class VideoResolution {
    private int horizontal;
    private int vertical;

    public VideoResolution(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public int getVertical() {
        return vertical;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    public String toString() {
        return horizontal + "x" + vertical;
    }
}
