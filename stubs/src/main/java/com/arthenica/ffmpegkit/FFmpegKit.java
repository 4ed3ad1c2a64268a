// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit), which no registry here serves: hands the
// command to Debian's ffmpeg (apt-get install ffmpeg libavcodec-extra) on a background thread.
// The session is COMPLETED when ffmpeg exits with 0, else FAILED.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        final FFmpegSession session = new FFmpegSession(command.trim().split("\\s+"));
        Thread worker = new Thread(() -> {
            session.setState(SessionState.RUNNING);
            session.setState(run(session.getArguments()) ? SessionState.COMPLETED : SessionState.FAILED);
            if (callback != null) {
                callback.apply(session);
            }
        }, "ffmpeg-kit");
        worker.start();
        return session;
    }

    private static boolean run(String[] arguments) {
        // -y: no one is there to answer ffmpeg's overwrite question.
        List<String> line = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-y"));
        line.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(line).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
