/*
 * Queries MediaStore once in onCreate for the id and file path of every external image, newest
 * first, and stores them in photos. An anonymous adapter shows them in a four-column grid and
 * loads each thumbnail with Picasso. The selected list holds the chosen paths in tap order and is
 * the only selection state; every bind sets the row's marker from it. Only the done button returns
 * that list as the result before finishing.
 */
package com.example.zenrimex.picker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrimex.R;
import com.example.zenrimex.picker.entity.Photo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker that PhotoPicker opens: the phone's pictures in a grid, newest first; a tap selects or
 * deselects (up to the photo count), "done" returns the chosen paths.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    private final ArrayList<Photo> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_picker);
        // Falls back to 9 when setPhotoCount was never called on the builder.
        final int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        // try-with-resources closes the cursor and skips the close when query returns null; the
        // loop guard covers that null case too.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order: _ID, then DATA.
                photos.add(new Photo(cursor.getInt(0), cursor.getString(1)));
            }
        }
        RecyclerView list = findViewById(R.id.rv_photos);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.__picker_item_photo, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final String path = photos.get(position).getPath();
                Picasso.with(PhotoPickerActivity.this).load(Uri.fromFile(new File(path)))
                        .into((ImageView) holder.itemView.findViewById(R.id.iv_photo));
                // Each bind sets the marker from selected, so a recycled view never keeps another
                // photo's marker.
                holder.itemView.findViewById(R.id.v_selected).setSelected(selected.contains(path));
                holder.itemView.setOnClickListener(v -> {
                    // A successful remove means this path was already chosen, so the tap deselects
                    // it. Otherwise a new selection is allowed only below maxCount: with maxCount
                    // 2 and two photos chosen, tapping a third does nothing, while tapping a
                    // chosen one removes it.
                    if (selected.remove(path) || selected.size() < maxCount) {
                        // The marker still shows the state from before this tap, so a row that was
                        // just removed is not added back, and only an unmarked row is added.
                        if (!v.findViewById(R.id.v_selected).isSelected()) {
                            selected.add(path);
                        }
                        // Rebinds the row so its marker shows the new state.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            // The paths come back in the order they were tapped.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
    }
}
