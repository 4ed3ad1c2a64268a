// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit), which no registry here serves: a session's state.
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED, RUNNING, FAILED, COMPLETED
}
