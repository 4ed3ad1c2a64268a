/*
 * Binds one outgoing chat message to a single ImageView in a recycled list row. setData runs the
 * shared row steps from the base class, then picks a source: a bundled sticker for type 4, a local
 * file path, or the content string loaded remotely when the message has an id but no file exists
 * at that path. The view's tag holds the path last loaded, so rebinding the same path skips
 * Picasso.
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

public class SelfEmojiViewholder extends BaseSelfViewholder{
    ImageView image_content;


    public SelfEmojiViewholder(Context context, Activity activity, View v, UserInfo self) {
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
        // window this initChooseWindow call prepares for the current position.
        initChooseWindow(image_content,position,false);
        image_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });

        int pos;
        // Type 4 is a built-in sticker: the stored bqId is tried first, then the content string,
        // against EmojiGridAdapter.bqId; a match at index 2 shows resIds[2], while a miss gives -1
        // and sets no image.
        if (message.getType() == 4) {
            if (message.getBqId() != null) {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getBqId());
            } else {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getContent());
            }
            // Clearing the tag keeps a later reuse of this view for a photo from hitting the skip
            // check below, and clearing the click listener stops a sticker from opening the photo
            // viewer.
            image_content.setTag(null);
            image_content.setOnClickListener(null);
            if (pos >=0){
                image_content.setImageResource(EmojiGridAdapter.resIds[pos]);
            }
            return;
        }else {
            // Without a message id the content is used only as a local file path and is reloaded
            // on every bind, with no tag check.
            if (message.getMessage_id() == null) {
                final Uri uri = Uri.fromFile(new File(message.getContent()));
                if (uri == null) {
                    return;
                }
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

                    // When no file exists at the path, the content string goes to Picasso
                    // directly, and the tag is cleared so a later bind with the file present
                    // reloads it.
                    if (!new File(message.getContent()).exists()) {
                        image_content.setTag(null);
                        getImgFrmNet(message);
                    }else{
                        image_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhotoPickerActivity.newIntent(context, activity, uri);
                            }
                        });
                        // The click listener is attached before this early return, so a rebind
                        // that skips the reload can still open the viewer.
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
     * Loads the content string itself rather than a file Uri, with the same transform and error
     * image, and passes that string to the viewer on tap.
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
