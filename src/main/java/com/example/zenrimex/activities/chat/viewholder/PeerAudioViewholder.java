/*
 * Binds a voice message received from someone else: time label, sender, a bubble width scaled to
 * the duration and an unplayed badge. The badge is hidden when the message id is in chatUnplays,
 * the list passed in by the adapter. The first tap on an unplayed clip appends its id to a
 * comma-separated string saved through PermissionSpHelper under CHAT_VIDEO_LIST, then plays the
 * clip through MediaManager. A long press opens a delete-only popup.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.managers.MediaManager;
import com.example.zenrimex.bean.ChatMessage;
import com.example.zenrimex.video_call_vendor.zenrimex.PermissionSpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeerAudioViewholder extends BaseViewholder {
    TextView text_content;
    ImageView Anim_voice;
    LinearLayout lin;
    public ImageView ivUnplayed;
    /**
     * The constructor replaces this empty list with the caller's list and reads its size at once,
     * so that argument cannot be null.
     */
    private List<String> chatUnplays = new ArrayList<>();


    public PeerAudioViewholder(Context context, Activity activity, View view, List<String> chatUnplays, UserInfo userInfo) {
        super(context, activity, view, userInfo);
        this.chatUnplays = chatUnplays;

        text_content = view.findViewById(R.id.text_content);
        Anim_voice = view.findViewById(R.id.ic_voice);
        lin = view.findViewById(R.id.voice_lin);
        ivUnplayed = view.findViewById(R.id.iv_chat_unplayed);
        LogUtils.i("chatUnplays", "PeerAudioViewholder -- chatUnplays长度" + chatUnplays.size());

    }

    @Override
    public void setData(List<ChatMessage> list, int i) {
        setTime(list, i);
        ChatMessage message = list.get(i);//找到了这条数据
        // The false flag makes the popup delete-only, with no copy entry.
        initChooseWindow(lin, i, false);

        boolean isSelf = setSender(message);// 获取到这条数据是自己的数据
        LogUtils.i("chatUnplays", "setData -- chatUnplays长度" + chatUnplays.size());
        //列表中已有这条语音的id时不显示未读标记

        if (chatUnplays.contains(message.getId())) {
            ivUnplayed.setVisibility(View.GONE);
        } else {
            ivUnplayed.setVisibility(View.VISIBLE);
        }

        // The width is widthPixels / 70 in integer math, times duration plus 6. On a 1080-pixel
        // screen 1080 / 70 is 15, so a 4-second clip gets 15 * 10 = 150 pixels.
        text_content.setWidth((int) (context.getResources().getDisplayMetrics().widthPixels / 70 * (message.getDuration() + 6)));
        text_content.setText((int) message.getDuration() + "\"");

        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = message.getContent();
                // Only the saved string grows here; chatUnplays itself is not changed, and the
                // badge is hidden directly on this view.
                if (ivUnplayed.getVisibility() == View.VISIBLE) {
                    //未读语音首次播放时把id记入已播放列表
                    String chat_video_id = PermissionSpHelper.init(context).getString("CHAT_VIDEO_LIST");
                    PermissionSpHelper.init(context).putString("CHAT_VIDEO_LIST", chat_video_id + "," + message.getId());

                }
                ivUnplayed.setVisibility(View.GONE);

                Log.i("aaa", "path:" + path);

                // isSelf comes from setSender for this bound message.
                MediaManager.getInstance().playSound(context, path, isSelf, Anim_voice);
            }
        });
        lin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chooseActionWindow.showPosition();
                return true;
            }
        });
    }

    /**
     * Plays a file synchronously: prepare blocks until the source is ready, and an IOException is
     * only printed.
     */
    private void initMediaPlayer(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }
}
