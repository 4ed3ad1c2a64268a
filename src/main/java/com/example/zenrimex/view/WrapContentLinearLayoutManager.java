/*
 * Adds nothing to LinearLayoutManager, so only its default vertical orientation is in play.
 */
package com.example.zenrimex.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The chat list's vertical layout manager. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
