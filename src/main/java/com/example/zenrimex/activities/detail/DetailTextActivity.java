/*
 * Shows one string full screen, passed in the intent extra under CONTENT, and closes when the text
 * is tapped. newIntent is the entry point other screens call to start it.
 */
package com.example.zenrimex.activities.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.zenrimex.R;

public class DetailTextActivity extends AppCompatActivity {
    private static final String CONTENT = "CONTENT";
    TextView detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_text);
        detail = findViewById(R.id.detail_tv);
        // A missing extra yields null, which TextView shows as empty text.
        detail.setText(getIntent().getStringExtra(CONTENT));
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailTextActivity.this.finish();
            }
        });
    }

    public static void newIntent(Context context, Activity activity, String content){
        Intent intent = new Intent(context,DetailTextActivity.class);
        intent.putExtra(CONTENT, content);
        context.startActivity(intent);
        // The scale transition must be set right after startActivity on the calling activity, or
        // the default animation is used.
        activity.overridePendingTransition(R.anim.activity_start_in_scale,R.anim.activity_start_out_scale);
    }
}
