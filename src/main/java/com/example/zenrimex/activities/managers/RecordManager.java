/*
 * Records microphone audio to AMR-NB files and reports each take to one OnFinishedRecordListener.
 * startRecord pauses background music via audio focus, names the file after the start time and
 * prepares and starts a MediaRecorder in recordInit. It also arms a repeating timer that calls
 * finishRecord once the length limit is passed. finishRecord stops the recorder, gives focus back
 * and sorts the take by length: too short is deleted and cancelled, otherwise the path and seconds
 * are delivered. cancelRecord discards a take without notifying, and onDestroy stops the timer so
 * a later startRecord builds a new one.
 */
package com.example.zenrimex.activities.managers;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.zenrimex.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordManager {
    private static RecordManager recordManager;
    private boolean isInit;
    private Context context;
    /**
     * Initial folder under external storage; startRecord replaces it with the app's own external
     * files folder before every take.
     */
    private static String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/watch/record/";
    private String audioFileName;
    private int timeCount = 0;
    private Timer timer;
    private TimerTask task;
    private long start_time;
    private MediaRecorder recorder;
    /**
     * Length limits in milliseconds; MAX_LENGTH also caps the recorder and sets the timer limit,
     * and setMaxLength changes it.
     */
    private static int MAX_LENGTH = 14000;
    private static int MIN_LENGTH = 1000;
    private OnFinishedRecordListener onFinishedRecordListener;
    /**
     * Checked before stop; set true in startRecord right after recordInit, false after teardown or
     * a failed prepare.
     */
    private boolean isprepare;//录音器是否已准备
    private AudioManager audioManager;
    private boolean pauseMusic = false;//是否暂停了后台音乐
    private Thread myThread;
    private boolean isTimeRunning;

    /**
     * Only the first context is kept; later calls return the same instance, and finishRecord uses
     * that context to release focus.
     */
    public static RecordManager getInstance(Context context) {
        if (recordManager == null) {
            recordManager = new RecordManager(context);
        }
        return recordManager;
    }

    public RecordManager(Context context) {
        this.context = context;
    }

    public void startRecord(Context context) {
        audioPath = context.getExternalFilesDir(null).getAbsolutePath() + "/watch/record/";
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        //首先暂停后台音乐
        if (audioManager.isMusicActive()) {
            AudioFocusUtils.getInstance(context).requestFocus();
            pauseMusic = true;
        }
        start_time = System.currentTimeMillis();

        // Millisecond timestamps keep takes apart, e.g. a start at 1234567 ms gives audioPath +
        // "1234567.amr".
        audioFileName = audioPath + start_time + ".amr";
        recordInit();
        isprepare = true;
        //使用timer和timertask
        timeCount = 0;
        isTimeRunning = true;
        // The timer is made once and kept across takes; isTimeRunning and the reset timeCount
        // decide whether a tick counts for the current take.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    if (isTimeRunning) {
                        timeCount++;
                        // Ticks come every 500 ms after a 100 ms delay, so with MAX_LENGTH 14000
                        // the limit is 28 ticks and the 29th, about 14.1 s in, ends the take on
                        // the timer thread.
                        if (timeCount > ((MAX_LENGTH / 1000) * 2)) {
                            finishRecord();
                        }
                    }

                }
            };
            timer.schedule(task, 100L, 500L);
        }

    }

    /**
     * 结束录制音频
     */
    public synchronized void finishRecord() {
        // Synchronized because the timer thread and other callers can both end a take; clearing
        // isTimeRunning first stops further ticks from counting.
        isTimeRunning = false;
        if (recorder == null) return;
        recorder.setOnErrorListener(null);
        recorder.setOnInfoListener(null);
        recorder.setPreviewDisplay(null);
        try {
            // stop can throw when almost nothing was recorded; the exception is swallowed so
            // teardown, focus release and the length check still run.
            if (isprepare) recorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            isprepare = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Length is wall-clock time since startRecord, not the file's decoded duration.
        long intervalTime = System.currentTimeMillis() - start_time;

        if (pauseMusic) {
            AudioFocusUtils.getInstance(context).releaseFocus();
            pauseMusic = false;
        }

        // Example: a 600 ms take is under MIN_LENGTH 1000, so its file is deleted and
        // onCancelRecord gets the record_limit string id.
        if (intervalTime < MIN_LENGTH) {
            new File(audioFileName).delete();
            if (onFinishedRecordListener != null)
                onFinishedRecordListener.onCancelRecord(R.string.record_limit);
            return;
        } else if (intervalTime > MAX_LENGTH) {
            // This branch posts the result to the main looper instead of calling it on the current
            // thread, which for timer-ended takes is the timer thread; 15200 ms is reported as
            // 15.2 seconds.
            File file = new File(audioFileName);
            if (onFinishedRecordListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onFinishedRecordListener != null) {
                            onFinishedRecordListener.onFinishedRecord(audioFileName, (float) ((intervalTime / 1000.0)));
                        }

                    }
                });
                return;
            }
        } else {
            // Between the limits the listener is called directly on the calling thread.
            if (onFinishedRecordListener != null)
                onFinishedRecordListener.onFinishedRecord(audioFileName, (float) ((intervalTime / 1000.0)));
        }

    }

    public void cancelRecord(Context context) {
        // Tears the recorder down like finishRecord but deletes the file and fires no callback.
        // isTimeRunning is left as is, so a later tick that reaches the limit finds recorder null
        // and finishRecord returns at once.
        try {
            if (recorder == null) return;
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                if (isprepare) recorder.stop();
            } catch (RuntimeException e) {
                Log.e("Exception", Log.getStackTraceString(e));
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            isprepare = false;
            //删除语音文件
            new File(audioFileName).delete();
            if (pauseMusic) {
                AudioFocusUtils.getInstance(context).releaseFocus();
                pauseMusic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制初始化
     */
    private void recordInit() {
        // Creates the folder if needed, and an empty target file, before prepare.
        File dir = new File(audioPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder = null;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // setMaxDuration makes the recorder stop on its own at the limit, independent of the
        // timer.
        recorder.setMaxDuration(MAX_LENGTH);
        recorder.setOutputFile(audioFileName);
        File file = new File(audioFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // A prepare failure is reported through onRecordError and leaves recorder null, so
            // finishRecord and cancelRecord return early.
            e.printStackTrace();
            Log.e("error", "MediaRecorder prepare()报错" + e.getMessage());
            if (onFinishedRecordListener != null) {
                onFinishedRecordListener.onRecordError(e);
            }
            recorder.release();
            recorder = null;
            isprepare = false;
        } catch (IllegalStateException e) {
            // An illegal state rebuilds the recorder with the same settings and retries once; a
            // second IOException just clears it without notifying.
            recorder.release();
            recorder = null;
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(MAX_LENGTH);
            recorder.setOutputFile(audioFileName);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e1) {
                recorder.release();
                recorder = null;
                isprepare = false;

                e1.printStackTrace();
            }

        }
    }

    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {

            while (isInit) {
                if (isTimeRunning) {
                    timeCount++;
                    if (timeCount > 200) {
                        finishRecord();
                        continue;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            isInit = false;
        }
    };

    /**
     * Clearing timer lets the next startRecord create and schedule a fresh one, since a cancelled
     * Timer rejects new tasks.
     */
    public void onDestroy() {
        isInit = false;
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Probes microphone access by starting a 44.1 kHz stereo 16-bit AudioRecord; if it isn't in
     * the recording state afterwards, access is treated as denied.
     */
    public boolean isHasPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // 根据录音状态判断是否有音频权限
        int i = audioRecord.getRecordingState();

        if (i != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    /**
     * Takes seconds: setMaxLength(30) gives 30000 ms, a timer limit of 60 ticks and a 30 s
     * recorder cap for later takes.
     */
    public static void setMaxLength(int maxLength) {
        MAX_LENGTH = maxLength * 1000;
    }

    public void setOnFinishRecordListener(OnFinishedRecordListener listener) {
        this.onFinishedRecordListener = listener;
    }

    /**
     * Callbacks for a take: onFinishedRecord gets the file path and length in seconds,
     * onCancelRecord a string resource id, onRecordError the prepare failure.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, float seconds);

        void onCancelRecord(int res);

        void onRecordError(IOException e);
    }
}
