/*
 * Shows a one-line ad ticker whose items come from setDataSource and whose layout and rules are
 * picked by show(). show() stores the type, rule flag and listeners, initData fills mShowResource
 * from localSource, and initMarqueeStatus then hides the view or builds the TextSwitcher and
 * starts rotating titles. Clicking the text records a look flag for the current item in
 * mLocalSignAds and passes that item to the click listener. Closing records a close flag for every
 * shown item, hides the view and notifies the visibility and close listeners.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.zenrimex.R;
import com.example.zenrimex.bean.AdItemBean;
import com.example.zenrimex.bean.MarqueeAdConfigBean;
import com.example.zenrimex.utils.TextSwitcherAnimation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
* 跑马灯 控件
* */
public class MarqueeView extends LinearLayout {

    /**
     * Values accepted by show() and setType(). Home shows the broadcast icon; chat and locale show
     * the close area instead.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_CHAT = 2;
    public static final int TYPE_LOCALE = 3;
    /**
     * Held weakly; it is read through get() for inflation, for item text views and for the
     * animation helper.
     */
    private WeakReference<Context> mContext;
    private RelativeLayout rlCloseMarquee;
    private ImageView ivBroad;
    private TextSwitcher marquee;
    private TextView itemView;

    private TextSwitcherAnimation textSwitcherAnimation;
    private TextView tvOpenMarquee;
    private LinearLayout marqueeRoot, llLeft;
    private OnClickMarqueeItemListener onClickMarqueeItemListener;
    private OnCloseMarqueeListener onCloseMarqueeListener;
    /**
     * When true, filterData can hide every item based on the records; when false, the whole source
     * is shown.
     */
    private boolean needRule = true;
    private int type;
    private OnVisibleResult onVisibleResult;
    /**
     * Last visibility sent to OnVisibleResult; it is set to false on close or when nothing is
     * shown.
     */
    private boolean showViewAble = false;
    /**
     * Per-id look and close records kept only in memory; entries are added or updated, never
     * removed.
     */
    private List<MarqueeAdConfigBean> mLocalSignAds;
    /**
     * localSource is the full list given to setDataSource; mShowResource is what the current
     * show() call displays, and positionIndex indexes into it.
     */
    private List<AdItemBean> localSource, mShowResource;
    private List<String> titles = new ArrayList<>();
    private int positionIndex;
    private MarqueeAdConfigBean selectedItem;

    @Retention(RetentionPolicy.SOURCE)
    @interface MARQUEE_POS {
    }


    /**
     * Any value other than the three constants only stores the type and leaves the views as they
     * are; returns this for chaining.
     */
    public MarqueeView setType(int type) {
        this.type = type;
        switch (type) {
            case TYPE_HOME:
                ivBroad.setVisibility(View.VISIBLE);
                rlCloseMarquee.setVisibility(View.GONE);
                break;
            case TYPE_CHAT:
            case TYPE_LOCALE:
                ivBroad.setVisibility(View.GONE);
                rlCloseMarquee.setVisibility(View.VISIBLE);
                marqueeRoot.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
        return this;
    }

    public boolean isNeedRule() {
        return needRule;
    }

    public MarqueeView setNeedRule(boolean needRule) {
        this.needRule = needRule;
        return this;
    }

    public MarqueeView setOnClickMarqueeItemListener(OnClickMarqueeItemListener onClickMarqueeItemListener) {
        this.onClickMarqueeItemListener = onClickMarqueeItemListener;
        return this;
    }

    public MarqueeView setOnCloseMarqueeListener(OnCloseMarqueeListener onCloseMarqueeListener) {
        this.onCloseMarqueeListener = onCloseMarqueeListener;
        return this;
    }

    public MarqueeView(Context context) {
        super(context);
        mContext = new WeakReference<>(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = new WeakReference<>(context);
        init();
    }

    String key = "";

    /**
     * Inflates the layout into this view and wires the close button, the open label and the
     * switcher itself. The close button leads to dealClose; the other two lead to dealOpen.
     */
    private void init() {
        mLocalSignAds = new ArrayList<>();
        localSource = new ArrayList<>();
        mShowResource = new ArrayList<>();
        View inflate = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_marquee, this);
        rlCloseMarquee = inflate.findViewById(R.id.rl_marquee_close);
        ivBroad = inflate.findViewById(R.id.iv_marquee_broad);
        marquee = inflate.findViewById(R.id.text_switcher);
        tvOpenMarquee = inflate.findViewById(R.id.tv_open_marquee);
        marqueeRoot = inflate.findViewById(R.id.marquee_root);
        llLeft = inflate.findViewById(R.id.ll_marquee_left);
        rlCloseMarquee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dealClose();
            }
        });
        tvOpenMarquee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dealOpen();
            }
        });
        marquee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dealOpen();
            }
        });
    }

    /**
     * The animation helper's marker is used as the index of the current title, so it must match
     * the order of titles built from mShowResource.
     */
    private void dealOpen() {
        if (textSwitcherAnimation != null) {
            positionIndex = textSwitcherAnimation.getMarker();
        }
        AdItemBean item = null;
        if (mShowResource != null && mShowResource.size() != 0) {
            item = mShowResource.get(positionIndex);
        }
        // Looks up an existing record by id and sets its look flag; if there is none, it appends a
        // new record for the id.
        if (item != null) {
            Pair<MarqueeAdConfigBean, Integer> integerPair = getRecordItem(item.getId());
            if (integerPair == null) {//没有记录
                mLocalSignAds.add(new MarqueeAdConfigBean(item.getId(), true, false));
            } else {//记录存在
                mLocalSignAds.get(integerPair.second).setLook(true);
            }
        }
        new Gson().toJson(mLocalSignAds, new TypeToken<List<MarqueeAdConfigBean>>() {
        }.getType());
        if (onClickMarqueeItemListener != null) {
            onClickMarqueeItemListener.onClickItem(mShowResource.get(positionIndex));
        }
    }

    /**
     * Every shown item gets its close flag set, by updating a found record or appending a new one,
     * before the view hides itself.
     */
    private void dealClose() {
        if (mShowResource != null) {
            for (int i = 0; i < mShowResource.size(); i++) {
                Pair<MarqueeAdConfigBean, Integer> integerPair = getRecordItem(mShowResource.get(i).getId());
                if (integerPair != null) {
                    mLocalSignAds.get(integerPair.second).setClose(true);
                } else {
                    mLocalSignAds.add(new MarqueeAdConfigBean(mShowResource.get(i).getId(), false, true));
                }
            }
        }
        new Gson().toJson(mLocalSignAds, new TypeToken<List<MarqueeAdConfigBean>>() {
        }.getType());

        // The visibility listener is notified before setVisibility(GONE), and the close listener
        // after it.
        showViewAble = false;
        if (onVisibleResult != null) {
            onVisibleResult.onVisible(showViewAble);
        }
        setVisibility(GONE);
        if (onCloseMarqueeListener != null) {
            onCloseMarqueeListener.onCloseMarquee();
        }
    }

    /**
     * Linear search by id that returns the first matching record with its list index, so the
     * caller can update it in place. It returns null for an empty list or an unknown id.
     */
    private Pair<MarqueeAdConfigBean, Integer> getRecordItem(String id) {
        if (mLocalSignAds != null && mLocalSignAds.size() != 0) {
            int index = 0;
            for (MarqueeAdConfigBean configBean : mLocalSignAds) {
                if (configBean.getId().equals(id)) {
                    return new Pair<>(configBean, index);
                }
                index++;
            }
        }
        return null;
    }

    //类型，是否需要遵守规则，跑马灯点击监听，跑马灯关闭监听，跑马灯显示隐藏监听
    public void show(int type, boolean needRule, OnClickMarqueeItemListener clickMarqueeItemListener, OnCloseMarqueeListener closeMarqueeListener, OnVisibleResult visibleResult) {
        this.type = type;
        this.needRule = needRule;
        this.onClickMarqueeItemListener = clickMarqueeItemListener;
        this.onCloseMarqueeListener = closeMarqueeListener;
        this.onVisibleResult = visibleResult;

        // initData must run first, because initMarqueeStatus reads the mShowResource list that it
        // fills.
        initData();

        initMarqueeStatus();

    }

    //初始化跑马灯 状态
    private void initMarqueeStatus() {
        // With nothing to show, the view is hidden and the listener still gets false at the end.
        if (mShowResource == null || mShowResource.size() == 0) {
            setVisibility(GONE);
            showViewAble = false;
        } else {
            setVisibility(VISIBLE);
            showViewAble = true;
            // Titles are rebuilt from scratch in mShowResource order, so a title's index matches
            // its item.
            titles.clear();
            for (int i = 0; i < mShowResource.size(); i++) {
                titles.add(mShowResource.get(i).getTitle());
            }
            setType(type);
            // The factory is only installed while the switcher has no current view, so repeated
            // show() calls reuse the existing text views.
            if (marquee.getCurrentView() == null) {

                marquee.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        itemView = new TextView(mContext.get());
                        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        itemView.setTextSize(14);
                        itemView.setTextColor(mContext.get().getResources().getColor(R.color.font_color));
                        // Single-line marquee ellipsis with the view selected makes long titles
                        // scroll; a repeat limit of -1 scrolls without end.
                        itemView.setHorizontallyScrolling(true);
                        itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        itemView.setLines(1);
                        itemView.setMarqueeRepeatLimit(-1);
                        itemView.setFocusable(true);
                        itemView.setSelected(true);
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dealOpen();
                            }
                        });
                        return itemView;
                    }
                });
            }
            // Three titles are rotated by start(); a single title stops any rotation and is only
            // set, so it stays in place.
            if (titles == null) {
                return;
            } else if (titles.size() > 1) {
                if (textSwitcherAnimation == null)
                    textSwitcherAnimation = new TextSwitcherAnimation(mContext.get(), marquee, titles);
                textSwitcherAnimation.create();
                textSwitcherAnimation.setTexts(titles);
                textSwitcherAnimation.start();
            } else {
                if (textSwitcherAnimation == null)
                    textSwitcherAnimation = new TextSwitcherAnimation(mContext.get(), marquee, titles);
                textSwitcherAnimation.stop();
                textSwitcherAnimation.setTexts(titles);
                textSwitcherAnimation.create();
            }
            // The listener is attached after the helper has set the texts, so the view now showing
            // also opens the current item.
            marquee.getCurrentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dealOpen();
                }
            });
        }

        if (onVisibleResult != null) {
            onVisibleResult.onVisible(showViewAble);
        }
    }

    private void initData() {
        // Type 0 means show() was never given a type; the method returns without clearing
        // mShowResource, so earlier items stay.
        if (type == 0) return;
        switch (type) {
            case TYPE_HOME:
                key = "home";
                break;
            case TYPE_CHAT:
                key = "chat";
                break;
            case TYPE_LOCALE:
                key = "locate";
                break;
        }
        if (mLocalSignAds == null) {
            mLocalSignAds = new ArrayList<>();
        }
        // Cleared before both branches, so items from an earlier show() call never carry over.
        mShowResource.clear();
        if (needRule) {
            filterData();
        } else {
            mShowResource.clear();
            if (localSource != null) {
                for (int i = 0; i < localSource.size(); i++) {
                    mShowResource.add(localSource.get(i));
                }
            }
        }

    }

    private void filterData() {
        // When no record exists yet, every source item is copied.
        if (mLocalSignAds == null || mLocalSignAds.size() == 0 && localSource != null) {
            mShowResource.clear();
            for (int i = 0; i < localSource.size(); i++) {
                mShowResource.add(localSource.get(i));
            }
            return;
        }
        // If any record is both looked at and closed, nothing is added and the ticker stays
        // hidden; otherwise every source item is shown.
        if (mLocalSignAds != null) {
            for (int i = 0; i < mLocalSignAds.size(); i++) {
                MarqueeAdConfigBean item = mLocalSignAds.get(i);
                if (item.isClose() && item.isLook()) {
                    return;
                }
            }
        }
        if (localSource != null) for (int i = 0; i < localSource.size(); i++) {
            mShowResource.add(localSource.get(i));
        }

    }


    /**
     * Stores the list as given, without copying; it takes effect only on the next show() call.
     */
    public MarqueeView setDataSource(List<AdItemBean> marqueeList) {
        localSource = marqueeList;
        return this;
    }


    public interface OnClickMarqueeItemListener {
        void onClickItem(AdItemBean adsRecord);
    }

    public interface OnCloseMarqueeListener {
        void onCloseMarquee();
    }

    public interface OnVisibleResult {
        void onVisible(boolean visibleable);
    }
}
