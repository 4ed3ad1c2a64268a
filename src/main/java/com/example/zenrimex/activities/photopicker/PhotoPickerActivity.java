/*
 * Shows one picture full screen. newIntent turns a path into a Uri, passes it under the PATH extra
 * and starts the screen with a scale animation; onCreate loads that Uri with Picasso and shows
 * pic_error if the load fails.
 */
package com.example.zenrimex.activities.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zenrimex.R;
import com.example.zenrimex.view.TouchImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Full-screen view of one chat picture (a URL, a file path or a Uri). Tapping the picture closes
 * the screen.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    private static final String PATH = "PATH";
    TouchImageView pick_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        new PhotoPickerActivity_ViewBinding(this);
        Uri uri = getIntent().getParcelableExtra(PATH);
        Picasso.with(this).load(uri).error(R.mipmap.pic_error).into(pick_img);
    }

    void img_click() {
        finish();
    }

    public static void newIntent(Context context, Activity activity, String path) {
        // Any string starting with "http", https included, is parsed as a URL; anything else, such
        // as "/sdcard/x.jpg", becomes a file Uri.
        newIntent(context, activity, path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    public static void newIntent(Context context, Activity activity, Uri uri) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(PATH, uri);
        context.startActivity(intent);
        // Called right after startActivity so the scale animation applies to this transition.
        activity.overridePendingTransition(R.anim.activity_start_in_scale, R.anim.activity_start_out_scale);
    }
}
