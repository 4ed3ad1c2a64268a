/*
 * Base RecyclerView holder for one chat row, binding what every message type shares: sender avatar
 * and name, a time label and a long-press action popup. The subclasses implement setData and call
 * setTime, setSender and one of the initChooseWindow overloads from it. A remote avatar address is
 * checked on a background thread, which swaps in a redirect target and posts the address to a
 * Handler. The Handler loads it with Picasso only if avatarRequest still equals the value captured
 * when the lookup started, so a recycled row never gets an older row's avatar. Popup choices reach
 * the adapter through the OnSendClick interface.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.UserInfo;
import com.example.zenrimex.activities.popupwindow.ChooseActionWindow;
import com.example.zenrimex.bean.ChatMessage;
import com.example.zenrimex.bean.ChooseActionBean;
import com.example.zenrimex.utils.ChatTimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewholder extends RecyclerView.ViewHolder {
    /**
     * Built in the constructor with no Looper argument, so it delivers on the thread that
     * constructed the holder, and avatar images load there.
     */
    private MyHandler myhandler;
    /**
     * Bind counter that each setSender call raises; MyHandler drops avatar results tagged with an
     * older value.
     */
    private int avatarRequest;

    public RoundedImageView img_avatar;
    public TextView text_name,text_time;
    protected Context context;
    protected Activity activity;
    /**
     * Created on the first initChooseWindow call and reused by later binds of this holder.
     */
    protected ChooseActionWindow chooseActionWindow;
    /**
     * Menu entries are built once per holder, so the first initChooseWindow call decides whether
     * they include copy.
     */
    private List<ChooseActionBean> chooseActionBeans;
    public OnSendClick onSendClick;
    protected UserInfo userInfo;
    /**
     * 存一个头像数组
     */
    private int[] relationShipHeadersSelecteds = new int[]{
            R.drawable.icon_click_father_head_portrait,
            R.drawable.icon_click_mother_head_portrait,
            R.drawable.icon_click_grandfa_head_portrait,
            R.drawable.icon_click_grandma_head_portrait,
            R.drawable.icon_click_grandfa_head_portrait_1,
            R.drawable.icon_click_grandma_head_portrait_1,
            R.drawable.icon_click_uncle_head_portrait,
            R.drawable.icon_click_anut_head_portrait,
            R.drawable.icon_mine_head_child,

    };
    private String[] relationShipHeadersSelected = new String[]{ "Father", "Mom", "Grandpa", "Grandma", "Grandpa","Grandmother", "Uncle", "Aunt","Other"};

    public BaseViewholder(Context context, Activity activity, View view, UserInfo userInfo) {
        super(view);
        this.context = context;
        this.activity = activity;
        this.userInfo = userInfo;
        img_avatar = view.findViewById(R.id.img_avatar);
        text_name = view.findViewById(R.id.text_name);
        text_time = view.findViewById(R.id.chat_time);
        myhandler=new MyHandler();
    }

    /**
     * Binds the message at index i of list; each subclass shown here calls setTime, setSender and
     * initChooseWindow from it before filling its own views.
     */
    public abstract void setData(List<ChatMessage> list, int i);

    /**
     * @param message
     * @return 是否自己说的
     */
    protected boolean setSender(ChatMessage message) {
        //是自己还是对面
        boolean isSelf = false;
        // Raising the counter here voids any avatar lookup still running for the message this
        // holder showed before.
        avatarRequest++;

        // A message counts as the user's own only when its sender id equals the user's openid; a
        // null sender id is treated as a peer's.
        if(message.getSenderID() != null){
             isSelf = message.getSenderID().equals(userInfo.getUserOpenid()) ? true : false;

        }else{
            isSelf = false;

        }
        String senderName = null;
        String avatar_url = null;
        if(isSelf){

            // For the user's own messages the name shown is the message's relationship text.
            senderName = message.getRelationship();

            String relationship_image = message.getSenderAvatar();//取到用户自己选择的对应是哪个用户的头像
            // A sender avatar address wins; without one, a bundled image is picked by the
            // relationship index.
            if(relationship_image != null){
                initAvatarUrl(relationship_image);
            }else {
                //如果都没有选头像，只能用默认的
                if(message.getRelationship_image_idInt() >= 0 && message.getRelationship_image_idInt() <=9){
                    // Index mapping: 0 and 1 both pick slot 0, and n from 2 to 9 picks slot n-1,
                    // so 9 picks slot 8, the last of the nine drawables. Values outside 0 to 9
                    // load nothing.
                    int imageIndex = 0;
                    if(message.getRelationship_image_idInt() != 0){
                        imageIndex = message.getRelationship_image_idInt() - 1;
                    }
                    Picasso.with(context)
                            .load(relationShipHeadersSelecteds[imageIndex])
                            .error(R.drawable.icon_mine_head_child)
                            .into(img_avatar);
                }

            }

        }else{
            //消息不是自己发送的

            if(message.getSenderType() == 2){

                if(userInfo != null){
                    senderName = userInfo.getDevName();
                    avatar_url = message.getSenderAvatar();
                }
                if(avatar_url != null){
                    initAvatarUrl(avatar_url);
                }

            }else{
                if(userInfo != null){
                    senderName = userInfo.getDevName();
                    avatar_url = message.getSenderAvatar();
                }
                if(avatar_url != null){
                    initAvatarUrl(avatar_url);

                }else{
                    if(message.getRelationship_image_idInt() >= 0 && message.getRelationship_image_idInt() <=9){
                        int imageIndex = 0;
                        if(message.getRelationship_image_idInt() != 0){
                            imageIndex = message.getRelationship_image_idInt() - 1;
                        }
                        // Square corners are set only for the bundled image of a peer message; the
                        // other avatar paths leave the radius unchanged here.
                        img_avatar.setCornerRadius(0);
                        Picasso.with(context)
                                .load(relationShipHeadersSelecteds[imageIndex])
                                .error(R.drawable.icon_mine_head_child)
                                .into(img_avatar);
                    }else{
                        // avatar_url is null on this path, so the background task started here
                        // ends without loading anything.
                        initAvatarUrl(avatar_url);

                    }
                }
            }

        }
        //设置对方的名称
        if(message.getRelationship() != null && !message.getRelationship().equals("")){
            //已经设置了是什么关系
            if(!isSelf){
                //对方
                text_name.setText(message.getRelationship());
            }else {
                //本人
                text_name.setText(senderName);
            }
        }else{
            // When the relationship text is set, both arms above show it, because senderName for
            // own messages is that same text. Otherwise the name is senderName, which for a peer
            // message is the device name from userInfo.
            text_name.setText(senderName);
        }

        return isSelf;
    }

    /**
     * Relies on call order: setSender raises avatarRequest before calling this, so the captured
     * value identifies the current bind.
     */
    private void initAvatarUrl(String avatar_url) {
        //在子线程中解析头像地址的重定向，再交给Handler用Picasso加载
        final int request = avatarRequest;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageUrl = avatar_url ;

                //如果头像地址不为null并且是http
                if (imageUrl != null && imageUrl.startsWith("http")) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(avatar_url);
                        // HttpURLConnection follows redirects by default, so a 301 or 302 usually
                        // reaches this code only when it is not followed, such as a switch between
                        // http and https; in that case the Location header replaces the address.
                        connection = (HttpURLConnection) url.openConnection();
                        int responseCode = connection.getResponseCode();
                        // Any other status, errors included, still posts the original address for
                        // Picasso to try.
                        String newUrl = imageUrl;
                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            newUrl = connection.getHeaderField("Location");
                        }
                        Message obtain = new Message();
                        // 301 here is only the message tag that MyHandler checks, not the HTTP
                        // status.
                        obtain.what = 301;
                        obtain.arg1 = request;
                        obtain.obj = newUrl;
                        myhandler.sendMessage(obtain);

                    } catch (MalformedURLException e) {
                        // On a malformed address or a network failure nothing is posted, so the
                        // avatar view keeps what it already showed.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The connection is released whether or not the lookup succeeded.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        }).start();

    }


    /**
     * Row i shows a time label only if the next message, item i+1, is more than 180 seconds later;
     * the last item never shows one. Timestamps are in seconds: with time1 = 1000 and time2 = 1200
     * the gap is 200, so the label shows message i's time, passed on as 1000000 milliseconds.
     */
    protected void setTime(List<ChatMessage> list, int i) {
        if (list.size() < i + 2) {
            text_time.setVisibility(View.GONE);
            return;
        }
        ChatMessage msg1 = list.get(i);
        double time1 = msg1.getTimestamp();
        ChatMessage msg2 = list.get(i + 1);
        double time2 = msg2.getTimestamp();
        if (time2 - time1 > 3 * 60) {
            text_time.setVisibility(View.VISIBLE);
            String newChatTime = ChatTimeUtil.getNewChatTime(context, (long)(time1 * 1000));

            text_time.setText(newChatTime);
        } else {
            text_time.setVisibility(View.GONE);
        }
    }



    /**
     * Builds or reuses the long-press menu anchored on windowSitView; with isText false it holds
     * only delete. Only the listener is replaced on each bind, so it reports the current position,
     * while the entries and the anchor stay as first created.
     */
    protected void initChooseWindow(View windowSitView, int item, boolean isText) {
        if (chooseActionBeans == null) {
            chooseActionBeans = new ArrayList<>();
            if (isText) {
                chooseActionBeans.add(new ChooseActionBean(1, context.getResources().getString(R.string.copy)));
            }
            chooseActionBeans.add(new ChooseActionBean(1, context.getResources().getString(R.string.__picker_delete)));
        }
        if (chooseActionWindow == null) {
            chooseActionWindow = new ChooseActionWindow(context, windowSitView, chooseActionBeans, true);
        }

        // With copy and delete the tapped index is reported; a lone delete entry reports index 1.
        // onSendClick must be set before a tap.
        chooseActionWindow.setListener(new ChooseActionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int index, ChooseActionBean bean) {
                // 回调接口
                onSendClick.isOK(item, chooseActionBeans.size() > 1 ? index : 1);
            }
        });

        chooseActionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseActionWindow.dismiss();
            }
        });
    }

    /**
     * Variant whose menu, when this call builds it, holds copy then delete and reports the tapped
     * index unchanged: 0 is copy and 1 is delete.
     */
    protected void initChooseWindow(View windowSitView, int item){
        if(chooseActionBeans == null){
            chooseActionBeans = new ArrayList<>();
            chooseActionBeans.add(new ChooseActionBean(1,context.getResources().getString(R.string.copy)));
            chooseActionBeans.add(new ChooseActionBean(1,context.getResources().getString(R.string.__picker_delete)));

        }

        if(chooseActionWindow == null){
            //动作条
            chooseActionWindow = new ChooseActionWindow(context, windowSitView, chooseActionBeans, true);
        }

        chooseActionWindow.setListener(new ChooseActionWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int index, ChooseActionBean bean) {

                // 回调接口
                onSendClick.isOK(item,index);
            }
        });

        chooseActionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseActionWindow.dismiss();
            }
        });

    }

    public void setOnSendClick(OnSendClick onSendClick) {
        this.onSendClick = onSendClick;
    }

    /**
     * Receives menu picks as isOK(item, index), where item is the adapter position bound when the
     * listener was set.
     */
    public interface OnSendClick {
        void isOK(int item, int index);
    }

    /**
     * Loads into img_avatar only a tag-301 message whose arg1 still equals avatarRequest, so
     * results from an earlier bind are ignored; if Picasso fails, the child head image is shown
     * instead.
     */
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==301 && msg.arg1 == avatarRequest){
                Picasso.with(context).load(msg.obj.toString()).error(R.drawable.icon_watch_head_portrait_child).into(img_avatar);
            }
        }
    }
}
