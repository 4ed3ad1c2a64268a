/*
 * Binds one outgoing image or sticker message to a single ImageView in a recycled list row. After
 * the shared row steps, type 4 shows a bundled sticker resource; any other type loads a local file
 * when one exists at the content path, else hands the content string to Picasso as a remote
 * source. The view's tag records the path last loaded so rebinding the same row skips a second
 * Picasso load, and tapping a photo opens PhotoPickerActivity.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.EmojiGridAdapter;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.photopicker.PhotoPickerActivity;
import com.example.zenrimex.bean.ChatMessage;
import com.example.zenrimex.utils.PicassoTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SelfImageViewholder extends BaseSelfViewholder{
    ImageView image_content;


    public SelfImageViewholder(Context context, Activity activity, View v, UserInfo self) {
        super(context,activity,v,self);
        image_content = v.findViewById(R.id.image_content);
    }

    @Override
    public void setData(List<ChatMessage> list, final int position) {

        setTime(list,position);
        final ChatMessage message = list.get(position);

        setStateResend(message);
        setSender(message);

        // The long-press listener reads chooseActionWindow only when pressed, so it shows the
        // window this two-argument initChooseWindow call prepares for this position.
        initChooseWindow(image_content,position);
        image_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });

        int pos;
        if (message.getType() == 4) {
            // Cancelling the pending Picasso request first keeps a photo load started for an
            // earlier message in this recycled view from landing on top of the sticker.
            Picasso.with(context).cancelRequest(image_content);
            image_content.setOnClickListener(null);
            image_content.setTag(null);
            // The stored bqId is tried first and the content string second; a match at index 3
            // shows resIds[3].
            if (message.getBqId() != null) {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getBqId());
            } else {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getContent());
            }
            // bqId and resIds are parallel arrays that must share their order. A -1 miss clears
            // the view's drawable.
            if (pos >=0){
                image_content.setImageResource(EmojiGridAdapter.resIds[pos]);
            } else {
                image_content.setImageDrawable(null);
            }
            return;
        }else {
            if (message.getMessage_id() == null) {
                // With no message id the content is read only as a local path and reloaded on
                // every bind, with no tag check.
                final Uri uri = Uri.fromFile(new File(message.getContent()));
                if (uri == null) {
                    return;
                }
                // The tag is set to the path so the existing-file branch below can tell this view
                // already holds that image.
                image_content.setTag(message.getContent());
                Picasso.with(context).load(uri).transform(PicassoTransformation.getChat(true, context.getResources(), context)).error(R.mipmap.pic_error).into(image_content);
                image_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPickerActivity.newIntent(context, activity, uri);
                    }
                });

            } else {
                if (message != null) {
                    final Uri uri = Uri.fromFile(new File(message.getContent()));

                    // A missing file sends the content string to Picasso directly, without the
                    // local Uri.
                    if (!new File(message.getContent()).exists()) {
                        getImgFrmNet(message);
                    }else{
                        image_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhotoPickerActivity.newIntent(context, activity, uri);
                            }
                        });
                        // The click listener is already attached above, so skipping the reload on
                        // an unchanged path still leaves the tap working.
                        if (image_content.getTag() != null && image_content.getTag().equals(message.getContent())) {
                            return;
                        }
                        image_content.setTag(message.getContent());
                        Picasso.with(context).load(uri).transform(PicassoTransformation.getChat(true, context.getResources(), context)).error(R.mipmap.pic_error).into(image_content);
                    }

                } else {
                    getImgFrmNet(message);
                }
            }
        }


    }

    /**
     * Loads the content string as given, with the same chat transform and error image, and passes
     * the string, not a Uri, to the viewer on tap.
     */
    private void getImgFrmNet(final ChatMessage message) {

        Picasso.with(context).load(message.getContent()).transform(PicassoTransformation.getChat(true, context.getResources(), context)).error(R.mipmap.pic_error).into(image_content);
        image_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerActivity.newIntent(context, activity, message.getContent());
            }
        });

    }
}
