/*
 * Binds a received image message with the same sticker-or-picture split as the emoji holder. A
 * type 4 sticker is found by its id in EmojiGridAdapter.bqId and shown from resIds. Any other type
 * is loaded from content with Picasso and opens full screen on tap. Its long-press popup comes
 * from the two-argument initChooseWindow, so it offers copy as well as delete.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.EmojiGridAdapter;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.photopicker.PhotoPickerActivity;
import com.example.zenrimex.bean.ChatMessage;
import com.example.zenrimex.utils.PicassoTransformation;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class PeerImageViewholder extends BaseViewholder{
    ImageView image_content;
    public PeerImageViewholder(Context context, Activity activity, View view, UserInfo userInfo) {
        super(context, activity, view, userInfo);
        image_content = view.findViewById(R.id.image_content);
    }

    @Override
    public void setData(List<ChatMessage> list, int i) {
        setTime(list, i);
        ChatMessage message = list.get(i);//找到了这条数据

        setSender(message);// 获取到这条数据是自己的数据
        // This overload gives a copy and delete menu that reports the tapped index as is.
        initChooseWindow(image_content, i);
        if (message.getType() == 4) {
            int pos;
            if (message.getBqId() != null) {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getBqId()); // 这个地方根据bqId为索引 去加载相应的表情包的索引 这个索引对应着的是指定的表情包的ID
            } else {
                pos = Arrays.asList(EmojiGridAdapter.bqId).indexOf(message.getContent());// 表情ID为内容 根据表情ID索引表情包
            }
            // indexOf gives -1 for an unknown sticker id, and the view then keeps its previous
            // image.
            if (pos >= 0 ){
                image_content.setImageResource(EmojiGridAdapter.resIds[pos]);
            }
            // Only the tap listener is cleared for a sticker; a long-press listener set by an
            // earlier bind of this holder stays attached.
            image_content.setOnClickListener(null);
            return;
        } else {
            // 先用图片未找到显示
            image_content.setImageResource(R.mipmap.pic_error);
            // The error image set just above is shown until the load finishes, and again if it
            // fails.
            Picasso.with(context).load(message.getContent()).transform(PicassoTransformation.getChat(false,context.getResources(),context)).error(R.mipmap.pic_error).into(image_content);
            image_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//查看照片
                    if (message.getType() != 4) {
                        PhotoPickerActivity.newIntent(context, activity, message.getContent());
                    }
                }
            });

        }

        // Set only for pictures, because the sticker branch has already returned.
        image_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });
    }
}
