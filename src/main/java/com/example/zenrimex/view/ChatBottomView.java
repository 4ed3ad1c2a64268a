/*
 * Chat input bar inflated from item_chat that switches between a text field, a hold-to-talk voice
 * label and a six-column emoji grid, and reports user actions through ChatViewCallBack. Every
 * constructor runs initialize, which sets up the shared RecordManager, binds the views and wires
 * the listeners. A voice message starts only on a long press, which sets isLongClick.
 * SoundTounchLinstener then tracks the finger and, on release or cancel, either finishes or
 * cancels the recording. The manager's finish listener passes the file on to the callback. Typed
 * text goes through ChineseInputFiler, and TextChange shows or hides the send button. Several
 * handlers use callBack without a null check, and the permission paths need activity, so callers
 * should set both before the user interacts.
 */
package com.example.zenrimex.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.EmojiGridAdapter;
import com.example.zenrimex.activities.bean.EmojiIdBean;
import com.example.zenrimex.activities.managers.RecordManager;
import com.example.zenrimex.utils.KeyBoardUtil;
import com.example.zenrimex.utils.PxdpUtil;
import com.example.zenrimex.utils.RxPermissionUtils;
import com.example.zenrimex.utils.ToastUtil;
import com.example.video.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * View references are filled by initView and stay null until the layout has been inflated.
     */
    ImageView chat_sound_iv;
    ImageView chat_text_iv;
    ImageView add_more_iv;
    ImageView add_more_iv2;
    ImageView add_more_map;
    ImageView add_more_map2;
    RelativeLayout all_rel;
    LinearLayout chat_input_lin;
    LinearLayout chat_audio_lin;
    EditText chat_input_et;
    Button send;
    TextView btn_input_sound;
    TextView onlyRecord_tv;
    RecyclerView recyclerview;
    private enum STATE {
        NORMAL, RECORDING, WANT_TO_CANCLE
    }
    /**
     * Changed only through changeState, which ignores a request for the state it is already in.
     */
    private STATE nowState = STATE.NORMAL;
    /**
     * Static, so it is shared by every instance. The long-click listeners set it, and it is read
     * by the touch listener on release and by the finish listener. Each UP or CANCEL resets it.
     */
    public static boolean isLongClick;
    private ChatViewCallBack callBack;
    private Context context;
    private RecordManager recordMediaManager;
    /**
     * Decides on release whether the recording is cancelled or finished. DOWN clears it, and a
     * move outside wantToCancel's bounds sets it.
     */
    private boolean cancel = false;
    /**
     * Set by setOnlyRecord. changeState updates labels only while this is true.
     */
    private boolean recordOnly;
    private Activity activity;
    /**
     * Remembered so that TextChange can bring the emoji button back once the text field is
     * emptied.
     */
    private boolean emojiIdVisibility = false;

    /**
     * Weighted limit in which each Chinese character counts 2 and every other char counts 1. The
     * default of 30 allows 15 Chinese characters or 30 others.
     */
    private int maxInputLength = 30;
    /**
     * Handed to RecordManager.setMaxLength in initialize and again in the setter.
     */
    private int limitSpeechDuration = 14;


    /**
     * Must run after inflation, because findViewById only finds the inflated children.
     */
    private void initView() {
        chat_input_lin = findViewById(R.id.chat_input_lin);
        chat_audio_lin = findViewById(R.id.chat_audio_lin);
        chat_input_et = findViewById(R.id.et_input_txt);
        add_more_iv = findViewById(R.id.add_more_iv);
        add_more_iv2 = findViewById(R.id.add_more_iv2);
        send = findViewById(R.id.btn_send_txt);
        btn_input_sound = findViewById(R.id.btn_input_sound);
        chat_sound_iv = findViewById(R.id.chat_sound_iv);
        chat_text_iv = findViewById(R.id.chat_text_iv);
        all_rel = findViewById(R.id.id_chat_all);
        onlyRecord_tv = findViewById(R.id.chat_only_record);
        recyclerview = findViewById(R.id.recyclerview);
        add_more_map = findViewById(R.id.add_more_map);
        add_more_map2 = findViewById(R.id.add_more_map2);
    }
    private EmojiGridAdapter adapter;
    /**
     * Still null when the adapter is built. Real data arrives through setEmojiIdBeanList, which
     * goes to the adapter, not to this field.
     */
    private List<EmojiIdBean> emojiIdBeanList = null;

    public ChatBottomView(Context context) {
        super(context);
        initialize(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: field initializers have already run, so setMaxLength receives the default 14.
     * Inflation must come before initView, and initView before the adapter, which needs
     * chat_input_et.
     */
    private void initialize(Context context) {
        this.context = context;
        recordMediaManager = RecordManager.getInstance(context);
        RecordManager.setMaxLength(limitSpeechDuration);
        LayoutInflater.from(getContext()).inflate(R.layout.item_chat, this);
        initView();
        // The adapter is given the edit text, a flag of 1 and the still-null list.
        adapter = new EmojiGridAdapter(context, chat_input_et, 1, emojiIdBeanList);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 6);
        //可以调节列表方向的
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setAdapter(adapter);

        chat_sound_iv.setOnClickListener(this);
        chat_text_iv.setOnClickListener(this);
        send.setOnClickListener(this);
        // setFilters replaces any filters the edit text already had, so only the length and emoji
        // check applies.
        InputFilter[] filters = {new ChineseInputFiler()};
        chat_input_et.setFilters(filters);
        add_more_iv.setOnClickListener(this);
        add_more_iv2.setOnClickListener(this);
        add_more_map.setOnClickListener(this);
        add_more_map2.setOnClickListener(this);
        chat_input_et.addTextChangedListener(new TextChange());
        chat_input_et.setOnClickListener(this);
        // The same label also gets a long-click listener below. The touch listener returns false,
        // so the view's own handling still runs and can detect the long press.
        btn_input_sound.setOnTouchListener(new SoundTounchLinstener());
        adapter.setOnItemClickListener(new EmojiGridAdapter.EmojiAdapterOnItemClickListener() {
            @Override
            public void onEmojiItemClick(String EmojiId) {
                callBack.onChatBottomItemClick(EmojiId);
            }
        });
        btn_input_sound.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without permission, a warning dialog is shown and no recording starts.
                // isLongClick stays false, so the coming release cancels instead of sending.
                if (!recordMediaManager.isHasPermission()) {
                    RxPermissionUtils.showWarmingDialog(activity, context.getString(R.string.permission_msg_record_audio), null);
                    return false;
                }
                // Recording begins only here, after a long press. A short tap never starts one.
                recordMediaManager.startRecord(context);
                isLongClick = true;
                LogUtils.i("onLongClick", isLongClick + "");
                return false;
            }
        });
        onlyRecord_tv.setOnTouchListener(new SoundTounchLinstener());
        onlyRecord_tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!recordMediaManager.isHasPermission()) {
                    RxPermissionUtils.showWarmingDialog(activity, context.getString(R.string.permission_msg_record_audio), null);
                    return false;
                }
                recordMediaManager.startRecord(context);
                isLongClick = true;
                LogUtils.i("ceshi", "setOnLongClickListener" + isLongClick);
                return false;
            }
        });
        recordMediaManager.setOnFinishRecordListener(new RecordManager.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, float audioTime) {
                // Both the send and the sound-up callbacks are skipped when no callback is set.
                if (callBack != null) {
                    callBack.onSendRecord(audioPath, audioTime);
                    callBack.onInputSoundUp();
                }
                // On release, isLongClick is cleared before finishRecord is called. This cancel
                // therefore runs only when a finish is reported while the press still counts as
                // held.
                if (isLongClick)
                    recordMediaManager.cancelRecord(context);
            }

            @Override
            public void onCancelRecord(int code) {
                try {
                    // The cancel code is passed straight to the toast helper. Any exception it
                    // throws is printed and swallowed.
                    ToastUtil.toastLimit(context, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordError(IOException e) {
                if (callBack != null) callBack.onRecordError(e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.et_input_txt) {
            recyclerview.setVisibility(View.GONE);
            add_more_map.setImageResource(R.mipmap.chat_map);
            chat_input_et.requestFocus();
        } else if (id == R.id.chat_text_iv) {
            chat_input_lin.setVisibility(VISIBLE);
            chat_audio_lin.setVisibility(GONE);
            chat_input_et.requestFocus();
            emoticon = false;
            recyclerview.setVisibility(View.GONE);
            add_more_map.setImageResource(R.mipmap.chat_map);
        } else if (id == R.id.chat_sound_iv) {
            // With no activity set, a voice-button tap is ignored completely, since both
            // permission paths need it.
            if (activity == null) {
                return;
            }
            // If permission is already granted, the view switches to voice mode at once. Otherwise
            // it switches only inside the RxPermissions result.
            if (PermissionUtil.isGranted(activity, "android.permission.RECORD_AUDIO")) {
                chat_input_lin.setVisibility(GONE);
                chat_audio_lin.setVisibility(VISIBLE);
                recyclerview.setVisibility(View.GONE);
                emoticon = false;
                add_more_map2.setImageResource(R.mipmap.chat_map);
                KeyBoardUtil.hideKeyBoard(context, chat_input_et);
            } else {
                new RxPermissions(activity)
                        .request("android.permission.RECORD_AUDIO")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean value) throws Exception {
                                if (!value) {
                                    // 没有获取到权限
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                                        // 解释原因，并且引导用户去应用权限管理中开户权限
                                        RxPermissionUtils.showWarmingDialog(activity, "使用该功能需要麦克风权限，请前往系统设置开启权限", null);
                                    }
                                } else {
                                    chat_input_lin.setVisibility(GONE);
                                    chat_audio_lin.setVisibility(VISIBLE);
                                    recyclerview.setVisibility(View.GONE);
                                    emoticon = false;
                                    add_more_map.setImageResource(R.mipmap.chat_map);
                                    KeyBoardUtil.hideKeyBoard(context, chat_input_et);
                                }
                            }
                        });
            }
            // Runs right away in both paths, even before an asynchronous permission result comes
            // back.
            chat_input_et.clearFocus();
        } else if (id == R.id.add_more_iv || id == R.id.add_more_iv2) {
            callBack.onSelectPic();
        } else if (id == R.id.btn_send_txt) {
            // Text is trimmed, so whitespace-only input is not sent, but the field is cleared
            // either way.
            String text = chat_input_et.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (callBack != null) {
                    callBack.onSendText(text);
                }
            }
            chat_input_et.setText("");
        } else if (id == R.id.add_more_map) {
            // Both emoji buttons flip the same emoticon flag and update both icons, so they always
            // show the same state.
            emoticon = !emoticon;
            if (emoticon) {
                chat_input_et.requestFocus();
                KeyBoardUtil.hideKeyBoard(context, chat_input_et);

            } else {
                // Leaving emoji mode brings the keyboard back and keeps any typed text.
                KeyBoardUtil.showKeyBoard(context, chat_input_et);
            }
            chat_input_lin.setVisibility(VISIBLE);
            chat_audio_lin.setVisibility(GONE);
            add_more_map.setImageResource(emoticon ? R.mipmap.icon_keyboard : R.mipmap.chat_map);
            add_more_map2.setImageResource(emoticon ? R.mipmap.icon_keyboard : R.mipmap.chat_map);
            recyclerview.setVisibility(emoticon ? View.VISIBLE : View.GONE);
        } else if (id == R.id.add_more_map2) {
            emoticon = !emoticon;
            if (emoticon) {
                chat_input_et.requestFocus();
                KeyBoardUtil.hideKeyBoard(context, chat_input_et);
            } else {
                chat_input_et.setText("");
                KeyBoardUtil.showKeyBoard(context, chat_input_et);
            }
            add_more_map.setImageResource(emoticon ? R.mipmap.icon_keyboard : R.mipmap.chat_map);
            add_more_map2.setImageResource(emoticon ? R.mipmap.icon_keyboard : R.mipmap.chat_map);
            chat_input_lin.setVisibility(VISIBLE);
            chat_audio_lin.setVisibility(GONE);
            recyclerview.setVisibility(emoticon ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Another way to ask for the record permission, using RxPermissionUtils. A grant switches to
     * the voice layout; a denial shows the warning dialog.
     */
    public void requetPermission() {
        RxPermissionUtils.requestReocrdPermission(activity, new RxPermissionUtils.OnPermisstionRejectListener() {
            @Override
            public void onPermissionReject(boolean permisstion) {
                if (!permisstion) {
                    RxPermissionUtils.showWarmingDialog(activity, context.getString(R.string.permission_msg_record_audio), null);
                } else if (permisstion) {
                    chat_input_lin.setVisibility(GONE);
                    chat_audio_lin.setVisibility(VISIBLE);
                    KeyBoardUtil.hideKeyBoard(context, chat_input_et);
                }
            }
        });
    }

    /**
     * Hides the whole input bar and shows only the record label. It also turns on the label
     * updates in changeState.
     */
    public void setOnlyRecord() {
        recordOnly = true;
        all_rel.setVisibility(GONE);
        onlyRecord_tv.setVisibility(VISIBLE);
    }

    /**
     * Repeated MOVE events that ask for the current state do nothing. In record-only mode, the
     * first move into the cancel zone calls onInputSoundMoveToCancle twice: once here and once in
     * the touch listener.
     */
    private void changeState(STATE state) {
        if (state != nowState) {
            nowState = state;
            if (recordOnly) {
                switch (state) {
                    case NORMAL:
                        if (recordOnly) {
                            onlyRecord_tv.setText(getResources().getString(R.string.btn_press_talk));
                            onlyRecord_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                        } else {
                            btn_input_sound.setText(getResources().getString(R.string.btn_press_talk));
                            btn_input_sound.setBackgroundResource(R.drawable.border_white);
                        }
                        break;
                    case RECORDING:
                        if (recordOnly) {
                            onlyRecord_tv.setText(getResources().getString(R.string.btn_up_send));
                            onlyRecord_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.BtnOrange_press));
                        } else {
                            btn_input_sound.setBackgroundResource(R.drawable.border_gray);
                            btn_input_sound.setText(getResources().getString(R.string.btn_up_send));
                        }
                        break;
                    case WANT_TO_CANCLE:
                        callBack.onInputSoundMoveToCancle();

                        if (recordOnly) {
                            onlyRecord_tv.setText(getResources().getString(R.string.btn_press_talk));
                            onlyRecord_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                        } else {
                            btn_input_sound.setBackgroundResource(R.drawable.border_white);
                            btn_input_sound.setText(getResources().getString(R.string.btn_press_talk));
                        }
                        break;
                }
            }

        }


    }

    private class SoundTounchLinstener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // x and y are relative to the touched label, and wantToCancel bounds them by that
            // label's width and height.
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A press only prepares the state and notifies the callback. The recording
                    // itself waits for the long-click listener.
                    cancel = false;
                    changeState(STATE.RECORDING);
                    callBack.onInputSoundTounch();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (wantToCancel(v, x, y)) {
                        changeState(STATE.WANT_TO_CANCLE);
                        callBack.onInputSoundMoveToCancle();
                        cancel = true;
                    } else {
                        // onTouchCode starts at -100, so the first in-bounds move fires
                        // onInputSoundMoveToGone. After that it holds ACTION_MOVE, and the
                        // callback fires again only on coming back from the cancel zone.
                        if (onTouchCode != action || cancel) {
                            onTouchCode = action;
                            callBack.onInputSoundMoveToGone();
                        }
                        changeState(STATE.RECORDING);
                        cancel = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // An interrupted gesture ends like a release but never sends.
                    cancel = true;
                // CANCEL has no break, so it runs this release code with cancel already set.
                case MotionEvent.ACTION_UP:
                    changeState(STATE.NORMAL);
                    callBack.onInputSoundUp();
                    // A release without a long press forces cancel, so cancelRecord is called even
                    // though no recording was started.
                    if (!isLongClick) {
                        cancel = true;
                    }
                    isLongClick = false;
                    if (cancel) {
                        recordMediaManager.cancelRecord(context);
                    } else {
                        recordMediaManager.finishRecord();
                    }
                    break;
            }
            // Returning false leaves the event to the view, which keeps long-click detection
            // working.
            return false;
        }
    }

    /**
     * Matches only if the whole string is made of one or more characters in U+4E00 to U+9FA5. An
     * empty string returns false. The pattern is compiled again on every call, once per character
     * of the candidate text.
     */
    public static boolean isInChinese(CharSequence str) {
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning null accepts the edit unchanged. Returning an empty string drops the whole
     * inserted chunk.
     */
    class ChineseInputFiler implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The current text is only logged. The checks use dest and source.
            String text = chat_input_et.getText().toString();//文本框输入或删除之前的内容
            LogUtils.d("TextChange", "文本框文本====>" + text);

            String inputText = source.toString();// 本次输入或删除的字符
            LogUtils.d("TextChange", "本次输入或删除的文本====>" + inputText);

            // The old text with the range dstart..dend replaced by source[start..end) is counted.
            String combinText = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());//合成中文的完成后的文字
            LogUtils.d("TextChange", "两者组合的文本====>" + combinText);


            char[] chars = combinText.toCharArray();

            // Only the inserted chars are scanned; for a pure deletion start equals end and the
            // loop is skipped. Surrogate halves and OTHER_SYMBOL characters cause the whole chunk
            // to be rejected.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                // 过滤表情符号
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }// 过滤特殊字符
            // Weighs the text as it would be after the edit. For example, 10 Chinese characters
            // plus 11 Latin letters weigh 20 + 11 = 31, which is over the default 30, so the edit
            // is refused.
            int totalLength = 0; //当前字符总长度，汉字表示2个字符
            for (int i = 0; i < chars.length; i++) {
                if (isInChinese(String.valueOf(chars[i]))) {
                    totalLength += 2;
                } else {
                    totalLength += 1;
                }
            }
            LogUtils.d("TextChange", "当前输入字符总长度====>:" + totalLength);
            if (totalLength > maxInputLength) {
                // The alert gets half the limit and the full limit, for example 15 and 30.
                ToastUtil.toastLong(context,String.format(context.getString(R.string.text_length_limit_alert), maxInputLength / 2, maxInputLength));
                return "";
            }
            return null;
        }
    }

    private int onTouchCode = -100;

    /**
     * There is no horizontal margin: x must stay between 0 and the width. Vertically, 60dp of
     * slack is allowed above and below. At a density of 3 that is 180px, so a 150px-tall label
     * keeps recording for y from -180 to 330.
     */
    private boolean wantToCancel(View v, int x, int y) {
        if (x < 0 || x > v.getWidth()) {
            return true;
        }
        if (y < -getDistanceToCancle() || y > v.getHeight() + getDistanceToCancle()) {
            return true;
        }

        return false;
    }

    private int getDistanceToCancle() {
        return PxdpUtil.dip2px(context, 60);
    }

    /**
     * Releases the shared record manager. The host must call this; the view does not call it
     * itself.
     */
    public void onDestroy() {
        recordMediaManager.onDestroy();
    }

    /**
     * The manager exists after construction, so the new limit reaches RecordManager at once and
     * applies to later recordings.
     */
    public void setLimitSpeechDuration(int limitSpeechDuration) {
        this.limitSpeechDuration = limitSpeechDuration;
        if (recordMediaManager != null) RecordManager.setMaxLength(limitSpeechDuration);
    }

    public void setEmojiIdBeanList(List<EmojiIdBean> emojiIdBeanList) {
        if (adapter != null) {
            adapter.setListData(emojiIdBeanList);
        }
    }

    /**
     * Hides or shows both emoji buttons and remembers the choice for TextChange.
     */
    public void setEmojiIdVisibility(boolean state) {
        emojiIdVisibility = state;
        add_more_map.setVisibility(state?VISIBLE:GONE);
        add_more_map2.setVisibility(state?VISIBLE:GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallBack(ChatViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only later edits see the new limit. Text already in the field is not checked again.
     */
    public void setMaxInputLength(int maxInputLength) {
        this.maxInputLength = maxInputLength;
    }

    /**
     * True while the emoji grid is shown. Switching to the text field or to voice mode sets it
     * back to false.
     */
    private boolean emoticon = false;

    public interface ChatViewCallBack {
        void onSelectPic();

        void onSendText(String text);

        void onSendRecord(String audioPath, float audioTime);

        void onChatBottomItemClick(String emojiId);

        void onRecordError(IOException e);

        void onInputSoundTounch();

        void onInputSoundMoveToGone();

        void onInputSoundUp();

        void onInputSoundMoveToCancle();
    }

    /**
     * Only afterTextChanged affects the UI. The other two methods just build a string and throw it
     * away.
     */
    class TextChange implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text shows the send button and hides the emoji button. Empty text hides send and
            // shows the emoji button only if setEmojiIdVisibility enabled it. add_more_iv is
            // hidden in both cases.
            if (s.toString().length() > 0) {
                send.setVisibility(View.VISIBLE);
                add_more_iv.setVisibility(View.GONE);
                add_more_map.setVisibility(View.GONE);
            } else {
                send.setVisibility(View.GONE);
                add_more_iv.setVisibility(View.GONE);
                add_more_map.setVisibility(emojiIdVisibility?View.VISIBLE:View.GONE);
            }
        }
    }
}
