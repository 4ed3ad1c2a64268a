/*
 * Fills a RecyclerView with action rows. Each row shows a ChooseActionBean's text and, when its
 * source is non-zero, an icon loaded with Picasso. The adapter works on the very list given to its
 * constructor, so refresh and clear change the caller's list as well. A tap reports the row's
 * position to the AtItemClickListener if one is set.
 */
package com.example.zenrimex.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrimex.R;
import com.example.zenrimex.bean.ChooseActionBean;
import com.example.zenrimex.utils.ScreenUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 会话操作列表适配器
 */

public class ActionItemRecyAdapter extends RecyclerView.Adapter<ActionItemRecyAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy. A null list shows no rows.
     */
    private List<ChooseActionBean> types;
    private Context context;
    private AtItemClickListener atItemClickListener;
    private boolean visitibity = true;

    public void setAtItemClickListener(AtItemClickListener atItemClickListener) {
        this.atItemClickListener = atItemClickListener;
    }

    /**
     * 会话操作列表适配器
     *
     * @param context
     */
    public ActionItemRecyAdapter(List<ChooseActionBean> list, Context context) {
        this.types = list;
        this.context = context;
    }

    public ActionItemRecyAdapter(List<ChooseActionBean> list, Context context, boolean visible) {
        this.types = list;
        this.context = context;
        this.visitibity = visible;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.action_list_item, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (types == null || types.size() == 0) {
            return;
        }

        // Only the last row gets extra bottom space: dimension dp_10 passed through
        // ScreenUtil.dpToPx and added to the text's existing bottom margin.
        if (position == types.size() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvActionName.getLayoutParams();
            layoutParams.bottomMargin += ScreenUtil.dpToPx(context, context.getResources().getDimension(R.dimen.dp_10));
            holder.tvActionName.setLayoutParams(layoutParams);
        }
        ChooseActionBean action = types.get(position);
        holder.tvActionName.setText(action.getAction());
        // 0 means no icon. The image view is then cleared.
        if (action.getActionSource() != 0) {
            // The action source is loaded as a resource id.
            Picasso.with(context).load(action.getActionSource()).into(holder.ivActionImg);
        } else {
            // Cancelling first stops an earlier load for this recycled view from filling in an
            // icon after the view is cleared.
            Picasso.with(context).cancelRequest(holder.ivActionImg);
            holder.ivActionImg.setImageDrawable(null);
        }

        // The listener gets the position this row was bound with. The listener field is read at
        // tap time, so a listener set after binding is still used.
        holder.itemView.setOnClickListener(v -> {
            if (atItemClickListener != null) {
                atItemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }


    /**
     * 替换为新数据
     *
     * @param list
     */
    public void refresh(List<ChooseActionBean> list) {
        // This clears the adapter's own list in place, and that list is the one passed to the
        // constructor. The caller's list is emptied too. If list is that same object, it is kept
        // as it is. The constructor list must be non-null, or addAll throws.
        if (list != types) {
            if (types != null && types.size() != 0) {
                types.clear();
            }
            types.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents exactly as refresh(List) does.
     */
    public void refresh(List<ChooseActionBean> list, String mode) {
        if (list != types) {
            if (types != null && types.size() != 0) {
                types.clear();
            }
            types.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the shared list in place, so the caller's list is emptied too. Nothing happens when
     * the list is null.
     */
    public void clear() {
        if (types != null) {
            types.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the action text and icon views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvActionName;
        ImageView ivActionImg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvActionName = itemView.findViewById(R.id.tv_window_action);
            ivActionImg = itemView.findViewById(R.id.iv_window_action);

        }
    }

    public interface AtItemClickListener {
        /**
         * @param position 列表索引位置
         */
        void itemClick(int position);

    }

}
