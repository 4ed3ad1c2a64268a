// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): called once a session has ended.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
