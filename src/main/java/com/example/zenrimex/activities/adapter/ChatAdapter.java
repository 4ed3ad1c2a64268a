/*
 * Shows a chat history, choosing one of eight row layouts for each message from who sent it and
 * its type code. getItemViewType compares the sender with the local user's openid and maps the
 * type to an ITEM_TYPE ordinal. onCreateViewHolder turns that ordinal back into the matching
 * layout and view holder. Binding hands the whole message list and the position to the holder.
 * Holder actions go to the ResendCallBack set through setResendCallback, and holders for the
 * user's own messages also receive that callback directly.
 */
package com.example.zenrimex.activities.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.chat.viewholder.BaseSelfViewholder;
import com.example.zenrimex.activities.chat.viewholder.BaseViewholder;
import com.example.zenrimex.activities.chat.viewholder.PeerAudioViewholder;
import com.example.zenrimex.activities.chat.viewholder.PeerEmojiViewholder;
import com.example.zenrimex.activities.chat.viewholder.PeerImageViewholder;
import com.example.zenrimex.activities.chat.viewholder.PeerTextViewholder;
import com.example.zenrimex.activities.chat.viewholder.SelfAudioViewholder;
import com.example.zenrimex.activities.chat.viewholder.SelfEmojiViewholder;
import com.example.zenrimex.activities.chat.viewholder.SelfImageViewholder;
import com.example.zenrimex.activities.chat.viewholder.SelfTextViewholder;
import com.example.zenrimex.bean.ChatMessage;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<BaseViewholder> {

    private Context context;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list, read directly. getItemCount and getItemViewType index into it, so it must
     * be non-null, and changes to it must be followed by a notify call.
     */
    private List<ChatMessage> messages;
    private ResendCallBack callBack;
    /**
     * Passed only to peer audio holders. It must be non-null because the constructor reads its
     * size.
     */
    private List<String> chatUnplays;
    private UserInfo userInfo;

    /**
     * Each constant's ordinal is the view type, and unknown message types map to 0, which is
     * PEER_TEXT. Moving another constant to the front would change how those messages are drawn.
     */
    private enum ITEM_TYPE {
        PEER_TEXT,
        SELF_TEXT,
        PEER_IMAGE,
        SELF_IMAGE,
        PEER_AUDIO,
        SELF_AUDIO,
        PEER_EMOJI,
        SELF_EMOJI
    }

    public ChatAdapter(Context context, Activity activity, List<ChatMessage> messages, List<String> chatUnplays, UserInfo userInfo) {
        this.layoutInflater = LayoutInflater.from(context);
        this.activity = activity;
        this.context = context;
        this.messages = messages;
        this.chatUnplays = chatUnplays;
        this.userInfo = userInfo;
        LogUtils.i("chatUnplays", "ChatAdapter -- chatUnplays长度" + chatUnplays.size());
    }

    @NonNull
    @Override
    public BaseViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses getItemViewType's mapping, with one layout and holder class per constant. A
        // view type outside these eight returns null.
        if (viewType == ITEM_TYPE.PEER_TEXT.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_peer_text, parent, false);

            return new PeerTextViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.SELF_TEXT.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_self_text, parent, false);
            return new SelfTextViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.PEER_IMAGE.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_peer_image, parent, false);
            return new PeerImageViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.SELF_IMAGE.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_self_image, parent, false);
            return new SelfImageViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.PEER_AUDIO.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_peer_audio, parent, false);
            // Only the peer audio holder receives chatUnplays.
            return new PeerAudioViewholder(context, activity, contentView, chatUnplays,  userInfo);
        } else if (viewType == ITEM_TYPE.SELF_AUDIO.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_self_audio, parent, false);
            return new SelfAudioViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.PEER_EMOJI.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_peer_emoji, parent, false);
            return new PeerEmojiViewholder(context, activity, contentView, userInfo);
        } else if (viewType == ITEM_TYPE.SELF_EMOJI.ordinal()) {
            View contentView = layoutInflater.inflate(R.layout.item_chat_message_self_emoji, parent, false);
            return new SelfEmojiViewholder(context, activity, contentView, userInfo);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewholder baseViewholder, int position) {

        baseViewholder.itemView.setTag(position);
        baseViewholder.setData(messages, position);
        // A new listener is attached on every bind. It reads getAdapterPosition when it fires, so
        // it reports the row's current place even after rows are inserted above it, and it passes
        // the action code to onLongClick.
        baseViewholder.setOnSendClick(new BaseViewholder.OnSendClick() {
            @Override
            public void isOK(int mver, int action) {
                callBack.onLongClick(baseViewholder.getAdapterPosition(), action);
            }
        });
        // Only holders for the user's own messages get the callback.
        if (baseViewholder instanceof BaseSelfViewholder) {
            ((BaseSelfViewholder) baseViewholder).setCallBack(callBack);
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Type codes map as 1 text, 2 image, 3 audio and 4 emoji, and peers' 10005 is also drawn
        // as text. Any other code returns 0, which is PEER_TEXT, so a self message with type 10005
        // or 7 is drawn as peer text.
        int msgType = messages.get(position).getType();
        // The one-to-one branch applies when the message has no group id and a user is known. The
        // group branch uses the same mapping, so both give the same view type for the same sender
        // and type. With no user, every message is treated as a peer's.
        if (messages.get(position).getGroupid() == null && userInfo != null) {//单人聊天
            // A message is the user's own when its sender id equals the user's openid. The sender
            // id must be non-null whenever an openid is set, since equals is called on it.
            if (userInfo.getUserOpenid() != null && messages.get(position).getSenderID().equals(userInfo.getUserOpenid())) {
                switch (msgType) {
                    case 1:
                        return ITEM_TYPE.SELF_TEXT.ordinal();
                    case 2:
                        return ITEM_TYPE.SELF_IMAGE.ordinal();
                    case 3:
                        return ITEM_TYPE.SELF_AUDIO.ordinal();
                    case 4:
                        return ITEM_TYPE.SELF_EMOJI.ordinal();
                    default:
                        return 0;
                }
            } else {
                switch (msgType) {
                    case 1:
                    case 10005:
                        return ITEM_TYPE.PEER_TEXT.ordinal();
                    case 2:
                        return ITEM_TYPE.PEER_IMAGE.ordinal();
                    case 3:
                        return ITEM_TYPE.PEER_AUDIO.ordinal();
                    case 4:
                        return ITEM_TYPE.PEER_EMOJI.ordinal();
                    default:
                        return 0;
                }
            }
        } else { //群聊
            if (userInfo != null && userInfo.getUserOpenid() != null && messages.get(position).getSenderID().equals(userInfo.getUserOpenid())) {
                switch (msgType) {
                    case 1:
                        return ITEM_TYPE.SELF_TEXT.ordinal();
                    case 2:
                        return ITEM_TYPE.SELF_IMAGE.ordinal();
                    case 3:
                        return ITEM_TYPE.SELF_AUDIO.ordinal();
                    case 4:
                        return ITEM_TYPE.SELF_EMOJI.ordinal();
                    default:
                        return 0;
                }
            } else {
                switch (msgType) {
                    case 1:
                    case 10005:
                        return ITEM_TYPE.PEER_TEXT.ordinal();
                    case 2:
                        return ITEM_TYPE.PEER_IMAGE.ordinal();
                    case 3:
                        return ITEM_TYPE.PEER_AUDIO.ordinal();
                    case 4:
                        return ITEM_TYPE.PEER_EMOJI.ordinal();
                    default:
                        return 0;
                }
            }
        }
    }
    /**
     * Must be set before any holder fires an action, because the bind-time listeners call it
     * without a null check.
     */
    public void setResendCallback(ResendCallBack callBack) {
        this.callBack = callBack;
    }
}
