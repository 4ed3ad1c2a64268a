/*
 * Implements a reusable title bar that inflates its own layout into this RelativeLayout and caches
 * the child views once in init, so every setter afterwards relies on those cached fields. The left
 * and right containers, the close-all button and the jump-news row forward taps to listener fields
 * that callers may set at any time, because each click handler reads its field only when tapped.
 * Setters switch each side between an image and a text label by toggling visibility, and setColor
 * stores the chosen color resource. A static helper separately searches any view tree for a tagged
 * descendant.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.zenrimex.R;
import com.example.zenrimex.utils.ScreenUtil;

/**
 * 自定义标题栏
 *
 */
public class TitlebarView extends RelativeLayout {

    /**
     * Child views looked up once in init; every setter assumes the inflated layout supplied each
     * of these ids.
     */
    private RelativeLayout btnLeft, btnRight, titleLayout,btnCloseSoon;
    private TextView tvLeft, tvRight, tvTitle;
    private ImageView imgLeft, imgRight,ivJumpNews;
    /**
     * Holds a color resource id rather than a color value; zero selects the theme orange default.
     */
    private int backgroundColor = 0;
    private Context context;
    private LinearLayout llJumpNews;
    /**
     * Read by the default left and right handlers at click time, so setting it after init still
     * works; while null, those taps do nothing.
     */
    private  BtnClickListener listener;
    private BtnShutAllClickListener shutAllClickListener;

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TitlebarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Must run before any setter touches the cached views, which is why both constructors call it
     * right after saving the context used for inflation.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);

        titleLayout = (RelativeLayout) findViewById(R.id.rl_titlebar);

        imgLeft = (ImageView) findViewById(R.id.img_titlebar_left);
        imgRight = (ImageView) findViewById(R.id.img_titlebar_right);

        btnLeft = (RelativeLayout) findViewById(R.id.btn_titlebar_left);
        btnRight = (RelativeLayout) findViewById(R.id.btn_titlebar_right);

        tvRight = (TextView) findViewById(R.id.tv_titlebar_right);
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_name);
        tvLeft = (TextView) findViewById(R.id.tv_titlebar_left);
        llJumpNews= (LinearLayout) findViewById(R.id.ll_jump_news);
        ivJumpNews= (ImageView) findViewById(R.id.iv_jump_news);
        btnCloseSoon= (RelativeLayout)findViewById(R.id.btn_close_soon);

        // During construction the field still holds zero, so theme orange is applied here; a later
        // setColor call replaces it.
        titleLayout.setBackgroundColor(backgroundColor == 0 ? getResources().getColor(R.color.ThemeOrange) : getResources().getColor(backgroundColor));

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.leftClick();
                }
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.rightClick();
                }
            }
        });
        btnCloseSoon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shutAllClickListener!=null){
                    shutAllClickListener.shutClick();
                }
            }
        });
        llJumpNews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onJumpNewsListener!=null){
                    onJumpNewsListener.onJumpNewsClick();
                }
            }
        });
    }


    /**
     *  左边按钮
     */
    public void setBtnLeftVisable(boolean visable){
        if (visable){
            btnLeft.setVisibility(VISIBLE);
        }else {
            btnLeft.setVisibility(GONE);
        }
    }

    public void setLeftBtnImage(int resourceId) {
        btnLeft.setVisibility(VISIBLE);
        imgLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(GONE);
        imgLeft.setImageResource(resourceId);
    }

    public void setLeftBtnTv(int resourceId) {
        btnLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(VISIBLE);
        imgLeft.setVisibility(GONE);
        tvLeft.setText(resourceId);
    }

    /**
     * With false only the text is hidden; the right container keeps its current visibility and may
     * stay tappable.
     */
    public void setRightBtnText(boolean isVisable, int resourceId) {
        if (isVisable) {
            btnRight.setVisibility(VISIBLE);
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(resourceId);
            imgRight.setVisibility(GONE);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    public void setRightBtnText(boolean isVisable, String string) {
        if (isVisable) {
            imgRight.setVisibility(View.GONE);
            tvRight.setVisibility(VISIBLE);
            btnRight.setVisibility(VISIBLE);
            tvRight.setText(string);
        } else {
            tvRight.setVisibility(GONE);
        }
    }

    public void setRightBtn(boolean isVisable) {
        if (isVisable) {
            btnRight.setVisibility(VISIBLE);
        } else {
            btnRight.setVisibility(GONE);
        }
    }

    public void setRightTextColor(ColorStateList color) {
        tvRight.setTextColor(color);
    }

    public void setRightBtnImage(int resourceId) {
        btnRight.setVisibility(VISIBLE);
        imgRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        imgRight.setImageResource(resourceId);
    }

    /**
     * Replaces the handler installed in init, so BtnClickListener.leftClick no longer fires for
     * this bar; it also forces the left button visible.
     */
    public void setBtnLeftClickListener(OnClickListener l) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setOnClickListener(l);
    }

    /**
     * Replaces the init handler without touching visibility, so rightClick stops being delivered.
     */
    public void setBtnRightClickListener(OnClickListener l) {
        btnRight.setOnClickListener(l);
    }

    /**
     * Clickability is set explicitly so a title that was not clickable starts receiving taps.
     */
    public void setTitleClickListener(OnClickListener l) {
        tvTitle.setClickable(true);
        tvTitle.setOnClickListener(l);
    }

    public void setTitleClickEnable(boolean enable) {
        tvTitle.setClickable(enable);
    }

    /**
     * Expects a color resource id, since it is resolved through getResources; a raw ARGB value
     * would not resolve as a resource.
     */
    public void setColor(int Id) {
        backgroundColor = Id;
        titleLayout.setBackgroundColor(getResources().getColor(Id));
    }

    public void setTitle(int resourceId) {
        tvTitle.setText(resourceId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int resourceId) {
        tvTitle.setTextColor(getResources().getColor(resourceId));
    }

    /**
     * Reveals the jump-news row, whose taps are forwarded to onJumpNewsListener.
     */
    public void setNewIcon(){
        if (llJumpNews != null){
            llJumpNews.setVisibility(VISIBLE);
        }
    }



    /**
     * Depth-first search over the descendants of v, never v itself; a non-group view yields false.
     * It returns true as soon as any direct child carries the tag, otherwise the result of
     * searching the subtrees.
     */
    public static Boolean getChildIcon(View v){
        Boolean b=false;
        if (v instanceof ViewGroup){
            ViewGroup vp = (ViewGroup) v;
            for (int i=0;i<vp.getChildCount();i++){
                View vq = vp.getChildAt(i);

                // String.valueOf lets tags of any type match as long as their text form equals the
                // literal.
                if (vq.getTag()!=null&&String.valueOf(vq.getTag()).equals("2000")){
                    Log.i("已存在",String.valueOf(vq.getTag()));
                    return true;
                }
                // Once a subtree has reported true, the short-circuit skips searching later
                // subtrees, though later siblings' own tags are still checked in this loop.
                b= b || getChildIcon(vq);
            }
            return b;
        }
        return b;
    }

    /**
     * Stores the listener before showing the button, so even the first tap reaches it.
     */
    public  void showShutAllBtn(BtnShutAllClickListener listener){
        this.shutAllClickListener=listener;
        btnCloseSoon.setVisibility(VISIBLE);
    }

    /**
     * 设置名称居左
     */
    public void setLeftTitle(){
        // Edits the existing params in place: adds rules placing the title right of the left
        // button and vertically centred, with a 10 dp left margin converted to pixels and
        // truncated to an int; rules already present are kept.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        layoutParams.leftMargin=(int) ScreenUtil.dpToPx(context,10.0F);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.btn_titlebar_left);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitle.setLayoutParams(layoutParams);
    }

    /**
     * Shows the right image in place of the text and sets its right margin from a dp count
     * converted to pixels, truncated to an int.
     */
    public void setRightBtnImageWithMargin(int resourceId,int marginDp){
        btnRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        imgRight.setVisibility(VISIBLE);
        imgRight.setImageResource(resourceId);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) imgRight.getLayoutParams();
        layoutParams.rightMargin=(int) ScreenUtil.dpToPx(context,marginDp);
        imgRight.setLayoutParams(layoutParams);
    }

    /**
     * Called off the main thread, the method does nothing.
     */
    public void onDestroy(Context cntx) {
        // Glide's memory cache may only be cleared on the main thread.
        if (Util.isOnMainThread()) {
            Glide.get(cntx).clearMemory();
        }
    }


    /**
     * Returns the right image view rather than the clickable right container.
     */
    public ImageView getBtnRight(){
        return imgRight;
    }



    public interface BtnShutAllClickListener {
        void shutClick();
    }

    public interface BtnClickListener {
        void leftClick();
        void rightClick();
    }

    public void setTitleBarClickListener(BtnClickListener listener){
        this.listener=listener;
    }

    public interface OnJumpNewsListener{
        void onJumpNewsClick();
    }

    /**
     * Read by the jump-news row's handler at click time; while null, taps on the row do nothing.
     */
    private OnJumpNewsListener onJumpNewsListener;

    public void setOnJumpNewsListener(OnJumpNewsListener onJumpNewsListener) {
        this.onJumpNewsListener = onJumpNewsListener;
    }
}
