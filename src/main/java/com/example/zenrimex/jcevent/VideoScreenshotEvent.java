package com.example.zenrimex.jcevent;

/** JS asks the call screen for a screenshot of the given size (-1 when not given). */
public class VideoScreenshotEvent {
    private final int width;
    private final int height;

    public VideoScreenshotEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
