/*
 * Turns a clip URL into a local file path. The file name is the URL's last path segment without
 * its query, placed in the cache folder; a non-empty file already there is returned at once on the
 * caller's thread. Otherwise the shared OkHttp client fetches it asynchronously, writes it to a
 * ".part" file and renames it into place, so an interrupted download leaves nothing under the
 * final name. setSavePath changes the folder for every later call, and deleteAllAmrFiles clears
 * that same folder.
 */
package com.example.zenrimex.activities.managers;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads voice clips (AMR) once and keeps them in a cache folder: the folder set with
 * setSavePath, else "amr" in the app's cache. The listener hears the local path or why it failed,
 * on the download's thread (or at once when the clip is cached).
 */
public class AudioFileManager {
    private static AudioFileManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private String savePath;

    public static synchronized AudioFileManager getInstance() {
        if (instance == null) {
            instance = new AudioFileManager();
        }
        return instance;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * mkdirs runs on every call; its result is not checked, and a folder that already exists is
     * fine.
     */
    private File folder(Context context) {
        File folder = TextUtils.isEmpty(savePath) ? new File(context.getCacheDir(), "amr") : new File(savePath);
        folder.mkdirs();
        return folder;
    }

    public void getSoundFile(Context context, String url, final GetFileListener listener) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        final File file = new File(folder(context), query >= 0 ? name.substring(0, query) : name);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            listener.onSussess(file.getAbsolutePath());
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into "null".
                listener.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // failure returns.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        listener.onFail("HTTP " + answer.code());
                        return;
                    }
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = answer.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which stops the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // When the rename fails, the failure is reported and the ".part" file is left
                    // behind.
                    if (!part.renameTo(file)) {
                        listener.onFail("cannot save " + file);
                        return;
                    }
                } catch (IOException e) {
                    listener.onFail(String.valueOf(e.getMessage()));
                    return;
                }
                // Success is only reported after the streams are closed and the rename has worked.
                listener.onSussess(file.getAbsolutePath());
            }
        });
    }

    /** Deletes the cached AMR clips. */
    public void deleteAllAmrFiles(Context context) {
        // Only names ending in ".amr" are deleted, so ".part" files stay; listFiles returns null
        // when the folder cannot be read.
        File[] files = folder(context).listFiles((dir, name) -> name.endsWith(".amr"));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public interface GetFileListener {
        void onSussess(String path);

        void onFail(String msg);
    }
}
