/*
 * A main-thread Handler reposts a single Runnable every three seconds; each run advances marker
 * modulo the list size and shows that text. Call create first to show the first text, then start
 * and stop to run and pause the cycle. start clears any pending post first, so repeated starts
 * never double the pace.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * Shows the texts one after another in a TextSwitcher, one every few seconds; the marker is the
 * index of the text on show.
 */
public class TextSwitcherAnimation {
    private static final long DELAY_MILLIS = 3000;
    private final Context context;
    private final TextSwitcher textSwitcher;
    private List<String> texts;
    private int marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A null or empty list ends the cycle without a repost; start must be called again to
            // resume it.
            if (texts == null || texts.isEmpty()) {
                return;
            }
            // Wraps around: with three texts the marker goes 0, 1, 2, 0. After setTexts with a
            // shorter list, the modulo brings an old marker back in range, for example marker 5
            // with three texts becomes 0.
            marker = (marker + 1) % texts.size();
            textSwitcher.setText(texts.get(marker));
            handler.postDelayed(this, DELAY_MILLIS);
        }
    };

    public TextSwitcherAnimation(Context context, TextSwitcher textSwitcher, List<String> texts) {
        this.context = context;
        this.textSwitcher = textSwitcher;
        this.texts = texts;
    }

    /** Shows the first text. */
    public void create() {
        marker = 0;
        if (texts != null && !texts.isEmpty()) {
            textSwitcher.setCurrentText(texts.get(0));
        }
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void start() {
        stop();
        handler.postDelayed(next, DELAY_MILLIS);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }

    public int getMarker() {
        return marker;
    }
}
