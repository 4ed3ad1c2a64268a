// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// A canvas is a plain SurfaceView; a snapshot saves a frame of its size as a PNG.
package com.zenrimex.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

public class JCMediaDeviceVideoCanvas {
    private final SurfaceView videoView;
    private final String renderId;
    private int angle;

    JCMediaDeviceVideoCanvas(Context context, String renderId) {
        this.videoView = new SurfaceView(context);
        this.renderId = renderId;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    String getRenderId() {
        return renderId;
    }

    public void rotate(int angle) {
        this.angle = angle;
    }

    public boolean snapshot(int width, int height, String path) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
