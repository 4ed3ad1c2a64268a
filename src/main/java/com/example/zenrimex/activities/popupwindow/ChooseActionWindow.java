/*
 * Builds a focusable, wrap-content popup whose RecyclerView shows the given actions through
 * ActionItemRecyAdapter, then places it centred over an anchor view. A tap in the adapter becomes
 * a call to the listener with the position and the matching entry of the same list, and then the
 * popup dismisses itself. The click lambda reads the listener field at tap time, so setListener
 * works before or after construction. showPosition needs the anchor already laid out, so that its
 * width and height are known.
 */
package com.example.zenrimex.activities.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.adapter.ActionItemRecyAdapter;
import com.example.zenrimex.bean.ChooseActionBean;

import java.util.List;

/**
 * The list of actions (copy, delete) that pops up over a long-pressed chat row or the title bar's
 * button. A tap reports the entry's position and closes the popup.
 */
public class ChooseActionWindow extends PopupWindow {
    private final View anchor;
    private final List<ChooseActionBean> actions;
    private OnItemClickListener listener;

    public ChooseActionWindow(Context context, View anchor, List<ChooseActionBean> actions) {
        // Defaults visible to true; this class only passes the flag on to ActionItemRecyAdapter.
        this(context, anchor, actions, true);
    }

    public ChooseActionWindow(Context context, View anchor, List<ChooseActionBean> actions, boolean visible) {
        super(LayoutInflater.from(context).inflate(R.layout.action_popup_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.actions = actions;
        // A background drawable, fully transparent here (colour 0), is what lets PopupWindow close
        // on an outside touch on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        RecyclerView list = getContentView().findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(context));
        ActionItemRecyAdapter adapter = new ActionItemRecyAdapter(actions, context, visible);
        adapter.setAtItemClickListener(position -> {
            if (listener != null) {
                // Looks the entry up in the list given to the constructor, which is the list the
                // adapter shows, so positions match. With no listener set, the report is skipped
                // but the popup still closes.
                listener.onItemClick(position, this.actions.get(position));
            }
            dismiss();
        });
        list.setAdapter(adapter);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the popup centred over its anchor. */
    public void showPosition() {
        // Measuring with UNSPECIFIED gives the popup's wrap-content size before it is shown;
        // without this the measured sizes would still be 0 on the first show.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres horizontally: an anchor 300 px wide and a popup 200 px wide give an xOffset of
        // 50.
        int xOffset = (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2;
        // showAsDropDown puts the popup's top at the anchor's bottom, so moving up by half of both
        // heights centres it: an anchor 100 px high and a popup 60 px high give -80, so the popup
        // spans 20 to 80 inside the anchor.
        int yOffset = -(anchor.getHeight() + getContentView().getMeasuredHeight()) / 2;
        showAsDropDown(anchor, xOffset, yOffset, Gravity.START);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ChooseActionBean chooseActionBean);
    }
}
