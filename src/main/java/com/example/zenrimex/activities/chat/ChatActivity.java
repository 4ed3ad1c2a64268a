/*
 * Runs the chat screen for one chat group, showing its messages in a RecyclerView and exchanging
 * all message traffic with the rest of the app through broadcasts. Sends, resends, deletions and
 * history requests are packed by setJyimModuleReceiver into a ChatMessageRetrueBean, turned into
 * JSON and broadcast as CHATDATACALLBACK. Results come back as LOADDATABEAN broadcasts, which
 * ChatReceiver hands to setAddAll to replace, append or prepend entries. The messages list is one
 * object shared by the adapter, the receiver and every callback, so each change to it is followed
 * by an adapter notify call. The bottom input view feeds text, emoji, voice and picture sends into
 * sendMessage.
 */
package com.example.zenrimex.activities.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.ChatAdapter;
import com.example.zenrimex.activities.adapter.ResendCallBack;
import com.example.zenrimex.activities.bean.ChatMessageRetrueBean;
import com.example.zenrimex.activities.bean.LoadDataBean;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.managers.MediaManager;
import com.example.zenrimex.activities.popupwindow.ChooseActionWindow;
import com.example.zenrimex.bean.ChatMessage;
import com.example.zenrimex.bean.ChooseActionBean;
import com.example.zenrimex.dialog.CommonDialog;
import com.example.zenrimex.picker.PhotoPicker;
import com.example.zenrimex.utils.DialogUtils;
import com.example.zenrimex.utils.RxPermissionUtils;
import com.example.zenrimex.utils.ToastUtil;
import com.example.zenrimex.utils.log.LogUtils;
import com.example.zenrimex.video_call_vendor.BaseActivity;
import com.example.zenrimex.video_call_vendor.zenrimex.PermissionSpHelper;
import com.example.video.utils.PermissionUtil;
import com.example.zenrimex.view.ChatBottomView;
import com.example.zenrimex.view.MarqueeView;
import com.example.zenrimex.view.WrapContentLinearLayoutManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity
{
    ChatBottomView chatBottomView;
    SwipeRefreshLayout chat_swipe;
    RecyclerView chat_recy;
    LinearLayout viewTalk;
    ImageView micImage;
    ImageView micImage2;
    TextView recordingHint;
    MarqueeView marqueeView;
    /**
     * Background of micImage, looped while a voice recording is in progress and stopped when the
     * finger lifts.
     */
    private AnimationDrawable animationDrawable;

    private ChatAdapter adapter;
    private List<ChatMessage> messages;
    private List<ChooseActionBean> chooseActionBeans;
    /**
     * Non-empty tokens from the comma-separated CHAT_VIDEO_LIST preference, passed to the adapter.
     */
    private List<String> chatContents = new ArrayList<>();

    private ChooseActionWindow chooseActionWindow;

    private int page_num = 12;
    private ChatReceiver chatReceiver;
    private int groupType;
    private String groupId;
    /**
     * Set to true by jumpInformActivity and reset to false in onResume.
     */
    private boolean isJumpInform = false;

    private UserInfo userInfo;

    /**
     * onCreate reads micImage's background and the other views, so these fields must be bound
     * before that point.
     */
    @Override
    protected void initView() {
        chatBottomView = findViewById(R.id.chatBottonView);
        chat_swipe = findViewById(R.id.chat_swipe);
        chat_recy = findViewById(R.id.chat_recy);
        viewTalk = findViewById(R.id.view_talk);
        micImage = findViewById(R.id.mic_image);
        micImage2 = findViewById(R.id.mic_image2);
        recordingHint = findViewById(R.id.recording_hint);
        marqueeView = findViewById(R.id.marquee_chat);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置返回箭头可用
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        titleInit();
        // Empty pieces are dropped, so a stored value of "a,,b" yields the two entries a and b.
        String chatContent = PermissionSpHelper.init(this).getString("CHAT_VIDEO_LIST");
        if (chatContent != null) {
            String[] chatStr = chatContent.split(",");
            for (String string : chatStr) {
                if (!TextUtils.isEmpty(string)) {
                    chatContents.add(string);
                }
            }
        }
        // The cast requires the mic image's background to be an AnimationDrawable; non-one-shot
        // makes it repeat until stop is called.
        animationDrawable = (AnimationDrawable) micImage.getBackground();
        animationDrawable.setOneShot(false);
        // The intent must carry a UserInfo under "user"; without it the next line throws a
        // NullPointerException.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user");
        groupType = userInfo.getGroupType();
        groupId = userInfo.getChatGroupId();

        // Group type 1 shows the device name as the title; any other value shows the group name.
        titlebarView.setTitle(groupType == 1 ? userInfo.getDevName() : userInfo.getGroupName());
        // recyInit must run before the bottom view callbacks and the receiver are set up, because
        // both read messages and adapter.
        recyInit();
        chatBottomViewInit();
        setChat_swipe();
        initReceiver();

        // Storage permission is only checked on API level 31 and below. The time of a refusal is
        // kept under WRITE_STORAGE_PER_TIME and removed once the permission is held.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            boolean grantedStorage = PermissionUtil.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //有权限了就移除记录
            if (grantedStorage) {
                PermissionSpHelper.init(this).remove("WRITE_STORAGE_PER_TIME");
            }
            else {
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            PermissionSpHelper.init(context).putLong("WRITE_STORAGE_PER_TIME", System.currentTimeMillis());
                            // After a refusal, a false rationale result means the system will not
                            // show the prompt again, so a dialog explaining the storage permission
                            // is shown instead.
                            boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (!shouldRequest) {
                                RxPermissionUtils.showWarmingDialog(ChatActivity.this, getResources().getString(R.string.storage_permission_description), null);
                            }
                        }
                        else {
                            //有权限了就移除记录
                            PermissionSpHelper.init(context).remove("WRITE_STORAGE_PER_TIME");
                        }
                    }
                });
            }
        }
    }

    private void initReceiver() {
        chatReceiver = new ChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOADDATABEAN");
        intentFilter.addAction("com.example.zenrimex.FINISH");
        // Registered as not exported, so broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(this, chatReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int getTitleText() {
        return R.string.chat;
    }

    /**
     * Lazily builds a popup with a single delete action (id 1), reusing the list and window on
     * later calls while re-attaching both listeners. Choosing delete with an empty list shows a
     * toast instead of the confirm dialog.
     */
    private void initChooseWindow() {
        if (chooseActionBeans == null) {
            chooseActionBeans = new ArrayList<>();
            chooseActionBeans.add(new ChooseActionBean(1, getResources().getString(R.string.__picker_delete), R.drawable.chat_delete_right));
        }
        if (chooseActionWindow == null) {
            chooseActionWindow = new ChooseActionWindow(this, titlebarView.getBtnRight(), chooseActionBeans);
        }
        chooseActionWindow.setListener(new ChooseActionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ChooseActionBean chooseActionBean) {
                if (chooseActionBean.getActionId() == 1) {
                    if (messages.size() == 0) {
                        Toast.makeText(context, getResources().getString(R.string.no_chat_history), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showDeleteDialog();
                }
            }
        });
        chooseActionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                exchangeChooseWindow(false);
            }
        });
    }

    /**
     * Both branches leave the delete icon on the right button; hiding also dismisses the popup, so
     * chooseActionWindow must already exist.
     */
    private void exchangeChooseWindow(boolean isShow) {
        if (isShow) {
            titlebarView.setRightBtnImage(R.drawable.chat_delete_right);
        }
        else {
            chooseActionWindow.dismiss();
            titlebarView.setRightBtnImage(R.drawable.chat_delete_right);
        }
    }

    /**
     * Starts whatever activity handles the implicit ACTION_INFORM action.
     */
    private void jumpInformActivity() {
        isJumpInform = true;
        Intent intent = new Intent();
        intent.setAction("ACTION_INFORM");
        startActivity(intent);
    }

    /**
     * Seeds the list with messages carried in userInfo. The adapter keeps this same list object,
     * so later changes to messages only need a notify call to show.
     */
    private void recyInit() {
        messages = new ArrayList<>();
        if (userInfo.getMessages() != null && userInfo.getMessages().size() > 0) {
            messages.addAll(userInfo.getMessages());
        }
        adapter = new ChatAdapter(context, this, messages, chatContents, userInfo);
        adapter.setResendCallback(new ResendCallBack() {
            @Override
            public void send(ChatMessage chatMessage) {
                // A resend goes out as type 1 with qType 0, so the bean's type is copied from the
                // message.
                setJyimModuleReceiver(chatMessage, 0, 1);
            }

            @Override
            public void onLongClick(int position, int type) {
                LogUtils.i("position == " + position + "   type===" + type);
                // Long-click type 0 maps to broadcast type 3, which copies the message type. Type
                // 1 maps to type 2 with qType 1, giving bean type 0; since qType is not 0 the list
                // is not cleared, and the single entry is removed locally below instead.
                setJyimModuleReceiver(messages.get(position), 1, type == 0 ? 3 : 2);
                if (type == 1) {
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        chat_recy.setLayoutManager(layoutManager);
        chat_recy.setAdapter(adapter);
        if (messages.size() > 0) {
            chat_recy.scrollToPosition(messages.size() - 1);
            // When the last message is a picture (type 2, as sendMessage uses for photos), a
            // second scroll to the end runs 750 ms later through mScrollHandler.
            if (messages.get(messages.size() - 1).getType() == 2) {
                mScrollHandler.sendEmptyMessageDelayed(0, 750);
            }
        }
    }

    /**
     * Pulling down asks for history older than the first message: type 0 with qType 1 sets the
     * bean's qType to 1. The spinner keeps turning until a LOADDATABEAN arrives; with no messages
     * it stops at once.
     */
    private void setChat_swipe() {
        chat_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (messages.size() > 0) {
                    setJyimModuleReceiver(messages.get(0), 1, 0);
                }
                else {
                    chat_swipe.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The left button finishes the screen, and the right button opens the delete-all confirmation
     * directly.
     */
    public void titleInit() {
        titlebarView.setColor(R.color.white);
        titlebarView.setTitleColor(R.color.c_3a3a3a);
        titlebarView.setLeftBtnImage(R.drawable.icon_return_white2);
        titlebarView.getBtnRight().setVisibility(View.VISIBLE);

        titlebarView.setBtnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2Main();
            }
        });
        titlebarView.setRightBtnImage(R.drawable.chat_delete_right);
        titlebarView.setBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Confirming sends type 2 with qType 0 built from the newest message, which sets the bean's
     * type to 1 and then clears the local list. With no messages, nothing is sent.
     */
    private void showDeleteDialog() {
        DialogUtils.showNormalDialog(context, getResources().getString(R.string.__picker_delete), getResources().getString(R.string.do_you_want_to_delete_all_chat_records), new CommonDialog.OnDialogPostiveClick() {
            @Override
            public void postiveClick(String editTextValue, CommonDialog commonDialog, int requst) {
                if (messages != null && messages.size() > 0) {
                    setJyimModuleReceiver(messages.get(messages.size() - 1), 0, 2);
                }
            }
        }, null);
    }

    private void chatBottomViewInit() {
        chatBottomView.setActivity(this);
        chatBottomView.setMaxInputLength(userInfo.getLimitTextLength());
        chatBottomView.setLimitSpeechDuration(userInfo.getLimitSpeechDuration());
        chatBottomView.setEmojiIdBeanList(userInfo.getEmojiConfig());
        //0关闭 1开启，默认是开启的
        chatBottomView.setEmojiIdVisibility(userInfo.getEmojiSwitch() == null || userInfo.getEmojiSwitch() == 1);
        chatBottomView.setCallBack(new ChatBottomView.ChatViewCallBack() {
            @Override
            public void onSendText(String string) {
                // Text is type 1; the message is not added to the list here, it only shows once a
                // LOADDATABEAN delivers it.
                sendMessage(1, string, 0);
            }

            @Override
            public void onSelectPic() {
                // From API level 33 only CAMERA is requested; below that, storage is requested
                // too. RxPermissions emits true only when every requested permission is granted.
                String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                new RxPermissions(ChatActivity.this).request(permissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Picks one photo with a camera option; the chosen paths arrive in
                            // onActivityResult.
                            PhotoPicker.builder()
                                    .setPhotoCount(1)
                                    .setShowCamera(true)
                                    .setPreviewEnabled(true)
                                    .start(ChatActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onInputSoundMoveToCancle() {
                recordingHint.setText(getString(R.string.release_to_cancel));
                recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                micImage.setVisibility(View.GONE);
                micImage2.setVisibility(View.VISIBLE);
                viewTalk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInputSoundTounch() {
                // Any voice playback is released before recording starts.
                if (MediaManager.getInstance().isPlayNow()) {
                    MediaManager.getInstance().release();
                }
                animationDrawable.start();
                viewTalk.setVisibility(View.VISIBLE);
                recordingHint.setText(getString(R.string.move_up_to_cancel));
                recordingHint.setBackgroundColor(Color.TRANSPARENT);
                micImage.setVisibility(View.VISIBLE);
                micImage2.setVisibility(View.GONE);
            }

            @Override
            public void onInputSoundUp() {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                // runOnUiThread runs the hide immediately on the main thread or posts it there
                // from any other thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewTalk.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onInputSoundMoveToGone() {
                recordingHint.setText(getString(R.string.move_up_to_cancel));
                recordingHint.setBackgroundColor(Color.TRANSPARENT);
                micImage.setVisibility(View.VISIBLE);
                micImage2.setVisibility(View.GONE);
                viewTalk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSendRecord(String recordPath, float time) {
                Log.i("ceshi", "发送语音类型: " + recordPath);
                Log.i("ceshi", "发送语音时长: " + time);
                // Voice notes are type 3, with the recording's path as content and its length as
                // duration.
                sendMessage(3, recordPath, time);
            }

            @Override
            public void onRecordError(IOException e) {
                ToastUtil.toastShort(ChatActivity.this, R.string.deny_permission_error);
            }

            @Override
            public void onChatBottomItemClick(String number) {
                Log.i("ceshi", "表情包点击发送: " + number);
                // Emoji are type 4, and the clicked id string is the content.
                sendMessage(4, number, 0);
            }
        });
    }

    /**
     * Builds an outgoing message from userInfo and the current group and broadcasts it as type 1
     * with send state 0. The timestamp is stored both in seconds and in milliseconds, so a send
     * time of 12345678 ms gives a timestamp of 12345.
     */
    private void sendMessage(int type, String content, float recordTime) {
        long sendTime = System.currentTimeMillis();
        Log.i("aaa", "send:" + sendTime);
        ChatMessage mChatMessage = new ChatMessage();
        mChatMessage.setSenderID(userInfo.getUserOpenid());
        mChatMessage.setSenderType(1);
        mChatMessage.setGroupid(groupId);
        mChatMessage.setGroupType(groupType);
        mChatMessage.setType(type);
        mChatMessage.setContent(content);
        mChatMessage.setDuration(recordTime);
        mChatMessage.setTimestamp(sendTime / 1000);
        mChatMessage.setTimestamp_d(sendTime);
        mChatMessage.setRelationship_image_id(userInfo.getUserRelationship_image_id() + "");
        mChatMessage.setRelationship(userInfo.getUserRelationship());
        mChatMessage.setSendState(0);
        setJyimModuleReceiver(mChatMessage, 0, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ceshi", "聊天页面 onActivityResult: " + requestCode);
        // Picture results under request code 233 or 666 are sent one message per path; a missing
        // intent or path list sends nothing.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<String> picturePaths = null;
            if (data != null) {
                picturePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (picturePaths == null) {
                return;
            }
            for (int index = 0; index < picturePaths.size(); index++) {
                sendMessage(2, picturePaths.get(index), 0);
            }
        }
        else if(requestCode==1119){
            if (data == null) {
                data = new Intent();
            }
            data.setAction("com.example.zenrimex.FINISH_VIDEO");
            data.setPackage(getPackageName());
            sendBroadcast(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bottom view and title bar, and unregisters the receiver that initReceiver
        // registered.
        chatBottomView.onDestroy();
        titlebarView.onDestroy(this);
        if (chatReceiver != null) {
            unregisterReceiver(chatReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen leaves the foreground.
        MediaManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isJumpInform = false;
    }

    /**
     * Delayed re-scroll to the end. It checks the list again because the messages may be cleared
     * during the 750 ms wait.
     */
    @SuppressLint("HandlerLeak")
    private Handler mScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (chat_recy != null && messages.size() > 0) {
                chat_recy.scrollToPosition(messages.size() - 1);
            }
            return false;
        }
    });

    /**
     * type chooses the bean's fields: type 0 copies qType into the bean; type 2 sets the bean type
     * to 0 when qType is 1 and to 1 otherwise; any other type copies the message's own type. For
     * example, a delete-all call with type 2 and qType 0 yields bean type 1.
     */
    private void setJyimModuleReceiver(ChatMessage chatMessage, int qType, int type) {

        ChatMessageRetrueBean chatMessageRetrueBean = new ChatMessageRetrueBean();
        ChatMessageRetrueBean.RetrueBean bean = new ChatMessageRetrueBean.RetrueBean();
        bean.setChatGroupId(groupId);
        bean.setGroupType(groupType);
        bean.setContent(chatMessage.getContent());
        bean.setDuration(chatMessage.getDuration());
        bean.setMsgId(chatMessage.getId());
        // The seconds timestamp is narrowed to int for the bean.
        bean.setMsgTime((int) chatMessage.getTimestamp());
        if (type == 0) {
            bean.setqType(qType);
        }
        else if (type == 2) {
            bean.setType(qType == 1 ? 0 : 1);
        }
        else {
            bean.setType(chatMessage.getType());
        }
        chatMessageRetrueBean.setCode(200);
        chatMessageRetrueBean.setType(type);
        chatMessageRetrueBean.setData(bean);
        Intent intent = new Intent("CHATDATACALLBACK");
        // Limiting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(getPackageName());
        intent.putExtra("ChatMessageRetrueBean", JSON.toJSONString(chatMessageRetrueBean));
        sendBroadcast(intent);
        // The list is cleared only after broadcasting; by then the bean has already copied the
        // fields it needs from chatMessage.
        if (type == 2 && qType == 0) {
            messages.clear();
            adapter.notifyDataSetChanged();
        }
    }

    //mode 0为收到更新所有消息 1为有新消息更新的消息 2为历史消息更新
    private void setAddAll(List<ChatMessage> messageList, int mode, boolean isScrollEnd) {
        // A null or empty batch changes nothing in any mode, so an empty history reply leaves the
        // list as it was.
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        // Mode 0 replaces the whole list and then rebinds every row.
        if (mode == 0) {
            messages.clear();
            messages.addAll(messageList);
            adapter.notifyDataSetChanged();
            if (isScrollEnd) {
                chat_recy.scrollToPosition(this.messages.size() - 1);
                if (messages.get(messages.size() - 1).getType() == 2) {
                    mScrollHandler.sendEmptyMessageDelayed(0, 750);
                }
            }
        }
        else if (mode == 1) {
            messages.addAll(messageList);
            // Insertion starts where the old list ended: with 10 existing and 3 new messages the
            // size becomes 13, so rows 10 to 12 are announced.
            adapter.notifyItemRangeInserted(this.messages.size() - messageList.size(), messageList.size());
            if (isScrollEnd) {
                chat_recy.scrollToPosition(this.messages.size() - 1);
                if (messages.get(messages.size() - 1).getType() == 2) {
                    mScrollHandler.sendEmptyMessageDelayed(0, 750);
                }
            }
        }
        else if (mode == 2) {
            // The batch is reversed and then put at the front, so an incoming [c, b, a] ends up as
            // [a, b, c, existing...].
            Collections.reverse(messageList);
            messages.addAll(0, messageList);
            adapter.notifyItemRangeInserted(0, messageList.size());
            if (isScrollEnd) {
                // Scrolls to the last inserted row, the one just above the previous top; with 5
                // history items that is position 4.
                chat_recy.scrollToPosition(messageList.size() - 1);
            }
        }
    }

    //按返回键事件处理,如果点击的非返回键直接跳过,注意
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and the key is consumed; all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back2Main();
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void back2Main() {
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including one triggered by broadcast, reports result code 1118 to the
        // caller.
        setResult(1118);
        super.finish();
    }

    /**
     * Receives this screen's two broadcasts, handled on the main thread as for any receiver
     * registered without a handler.
     */
    public class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is dereferenced directly, so only intents with an action set are handled.
            if (action.equals("LOADDATABEAN")) {
                // Any load result stops the refresh spinner, not only replies to history requests.
                chat_swipe.setRefreshing(false);
                LoadDataBean loadDataBean = (LoadDataBean) intent.getSerializableExtra("LoadDataBean");
                LogUtils.i("loadIMData===" + JSON.toJSONString(loadDataBean));
                // The bean's type picks the setAddAll mode, and a follow value of 0 scrolls to the
                // newest message.
                setAddAll(loadDataBean.getMessages(), loadDataBean.getType(), loadDataBean.getFollow() == 0);
            }
            else if (action.equals("com.example.zenrimex.FINISH")) {
                // Lets another component close this chat screen.
                finish();
            }
        }
    }
}
