// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): one run of the ffmpeg command line.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String[] arguments;
    private volatile SessionState state = SessionState.CREATED;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    String[] getArguments() {
        return arguments;
    }

    void setState(SessionState state) {
        this.state = state;
    }

    public SessionState getState() {
        return state;
    }
}
