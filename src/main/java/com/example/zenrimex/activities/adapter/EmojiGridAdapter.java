/*
 * Feeds a RecyclerView grid of emoji images for one page of an emoji picker and turns taps into
 * text edits or callbacks. The drawables and their string keys sit in two static parallel arrays,
 * filled either with twelve built-in entries or from a list of EmojiIdBean through setListData.
 * onCreateViewHolder inflates a layout per view type, and onBindViewHolder routes every click to
 * the private mOnItemClickListener. That listener deletes from the bound EditText for the delete
 * item and otherwise passes the key at that position to the listener set by
 * setOnItemClickListener.
 */
package com.example.zenrimex.activities.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.bean.EmojiIdBean;

import java.util.List;
import java.util.Locale;

public class EmojiGridAdapter extends RecyclerView.Adapter<EmojiGridAdapter.ViewHolder> {

    // 表情Item
    private static final int TYPE_EMOTICON = 0;
    // 删除按钮Item
    private static final int TYPE_DELETE = 1;
    // 空Item
    private static final int TYPE_EMPTY = 3;
    // 发送按钮Item
    private static final int TYPE_SUBMIT = 2;

    // 当前页从0开始
    private int pageIndex = 0;
    // 分页每页个数
    private int mPageSize = 24;

    /**
     * 表情ID
     */
    public static int[] resIds;

    /**
     * Keys matched by index to resIds, so bqId[i] names the image resIds[i]; both arrays are
     * static, so they are shared by every instance and replaced for all of them when one is
     * rebuilt.
     */
    public static String[] bqId;

    private Context context;
    private EditText inputText;

    /**
     * The EditText is where delete clicks act, and currentPage only feeds the code numbers built
     * in getItem.
     */
    public EmojiGridAdapter(Context context, EditText inputText, int currentPage, List<EmojiIdBean> emojiIdBeans) {
        this.context = context;
        this.inputText = inputText;
        this.pageIndex = currentPage;
        if (emojiIdBeans == null) {
            // With no list given the built-in set is used: twelve drawables whose order must match
            // the twelve keys below.
            resIds = new int[]{R.drawable.contacts_emoji_1,
                    R.drawable.contacts_emoji_2, R.drawable.contacts_emoji_3,
                    R.drawable.contacts_emoji_4, R.drawable.contacts_emoji_5,
                    R.drawable.contacts_emoji_6, R.drawable.contacts_emoji_7,
                    R.drawable.contacts_emoji_8, R.drawable.contacts_emoji_9,
                    R.drawable.contacts_emoji_10, R.drawable.contacts_emoji_11,
                    R.drawable.contacts_emoji_12,
            };

            bqId = new String[]{"Rabbit_anger", "Rabbit_awkward", "Rabbit_bad_laugh",
                    "Rabbit_cry", "Rabbit_cute", "Rabbit_despise", "Rabbit_happy", "Rabbit_love",
                    "Rabbit_shy", "Rabbit_smile", "Rabbit_surprised", "Rabbit_zibi"
            };
        } else {
            setListData(emojiIdBeans);
        }

    }

    /**
     * The count is the number of images, so positions run from 0 to resIds.length - 1.
     */
    @Override
    public int getItemCount() {
        return resIds.length;
    }

    public String getItem(int position) {
        if (position >= 0 && position < resIds.length) {
            // Codes are numbered across pages starting from 1: page 0, position 0 gives i = 1 and
            // "101"; page 1, position 3 gives 3 + 24 + 1 = 28 and "128". Positions out of range
            // give an empty string.
            int i = position + mPageSize * pageIndex + 1;
            return String.format(Locale.getDefault(), "1%02d", i);
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // With fewer than 24 images the slot right after them is an empty spacer, then delete,
        // then submit; with 24 or more, delete follows the images directly and every later slot is
        // submit. For 12 images: 0-11 emoticon, 12 empty, 13 delete, 14 and up submit.
        if (resIds.length < 24) {
            if (position < resIds.length) {
                return TYPE_EMOTICON;
            } else if (position == resIds.length) {
                return TYPE_EMPTY;
            } else if (position == resIds.length + 1) {
                return TYPE_DELETE;
            } else {
                return TYPE_SUBMIT;
            }
        } else {
            if (position < resIds.length) {
                return TYPE_EMOTICON;
            } else if (position == resIds.length) {
                return TYPE_DELETE;
            } else {
                return TYPE_SUBMIT;
            }
        }
    }

    @Override
    public EmojiGridAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_EMOTICON) {
            View inflate1 = LayoutInflater.from(context).inflate(R.layout.chat_expression_item, null);
            EmojiGridAdapter.ViewHolder holder1 = new EmojiGridAdapter.ViewHolder(inflate1, TYPE_EMOTICON);
            return holder1;
        } else if (viewType == TYPE_DELETE) {
            // 删除按钮复用表情的布局
            View inflate2 = LayoutInflater.from(context).inflate(R.layout.chat_expression_item, null);
            // The delete item passes TYPE_EMOTICON so the holder looks up the same ivExpre image
            // view as an emoji cell.
            EmojiGridAdapter.ViewHolder holder2 = new EmojiGridAdapter.ViewHolder(inflate2, TYPE_EMOTICON);
            return holder2;
        } else if(viewType == TYPE_EMPTY){
            View inflate2 = LayoutInflater.from(context).inflate(R.layout.chat_expression_item_empty, null);
            EmojiGridAdapter.ViewHolder holder2 = new EmojiGridAdapter.ViewHolder(inflate2, TYPE_EMPTY);
            return holder2;
        }else {
            // 发送按钮
            View inflate3 = LayoutInflater.from(context).inflate(R.layout.grid_bt_send_emoji, null);
            EmojiGridAdapter.ViewHolder holder3 = new EmojiGridAdapter.ViewHolder(inflate3, TYPE_SUBMIT);
            return holder3;
        }
    }

    @Override
    public void onBindViewHolder(EmojiGridAdapter.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_EMOTICON) {
            // The holder's itemView field is the child found by id, not the inflated root, which
            // is why it can be cast to ImageView.
            final ImageView ivExpre = (ImageView) viewHolder.itemView;
            ivExpre.setLayoutParams(new LinearLayout.LayoutParams(
                    dip2px(context, 55), dip2px(context, 55))
            );
            ivExpre.setScaleType(ImageView.ScaleType.CENTER);
            // getItemId returns resIds[position] here, the drawable id of this emoji.
            ivExpre.setImageResource((int) getItemId(position));
            // The click goes to the internal listener below, keyed by position so that it can work
            // out the item type again.
            ivExpre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(ivExpre,
                            position);
                }
            });
        } else if (getItemViewType(position) == TYPE_DELETE) {
            final ImageView ivExpre = (ImageView) viewHolder.itemView;
            ivExpre.setLayoutParams(new LinearLayout.LayoutParams(
                    dip2px(context, 50), dip2px(context, 50))
            );
            ivExpre.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivExpre.setImageResource(R.drawable.btn_chat_delete);
            ivExpre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(ivExpre,
                            position);
                }
            });
        } else if(getItemViewType(position) == TYPE_EMPTY){
            // The spacer is sized like the delete button but gets no image and no click handler.
            final ImageView ivExpre = (ImageView) viewHolder.itemView;
            ivExpre.setLayoutParams(new LinearLayout.LayoutParams(
                    dip2px(context, 50), dip2px(context, 50))
            );
            ivExpre.setScaleType(ImageView.ScaleType.CENTER);

        }else {
            // Submit binds only a click handler; its look comes from the grid_bt_send_emoji
            // layout.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView,
                            position);
                }
            });
        }
    }

    /**
     * Inside the image range the drawable resource id doubles as the item id; past it the position
     * itself is returned.
     */
    @Override
    public long getItemId(int position) {
        if (position < resIds.length)
            return resIds[position];
        else
            return position;
    }

    /**
     * 根据dp转化为px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 55 dp at density 1.5 is 82.5 + 0.5 = 83 px, and
        // at density 2 it is 110.5, truncated to 110.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * ViewHolder用于缓存控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows RecyclerView.ViewHolder.itemView and holds the child looked up by id: ivExpre,
         * ivExpreEmpty or btSend, depending on the type passed in.
         */
        View itemView;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_EMOTICON) {
                this.itemView = itemView.findViewById(R.id.ivExpre);
            } else if(type == TYPE_EMPTY){
                this.itemView = itemView.findViewById(R.id.ivExpreEmpty);
            }else {
                this.itemView = itemView.findViewById(R.id.btSend);
            }
        }
    }

    /**
     * A null or empty list leaves the current arrays untouched and triggers no refresh.
     */
    public void setListData(List<EmojiIdBean> listData) {
        if (listData != null && listData.size() > 0) {
            String[] ids = new String[listData.size()];
            int[] imgs = new int[listData.size()];
            for (EmojiIdBean data : listData) {
                // Slots come from indexOf, which finds the first equal element; if two beans are
                // equal, both write the first slot and the later slot keeps its default of null
                // and 0.
                ids[listData.indexOf(data)] = data.getKey();
                imgs[listData.indexOf(data)] = getResource(data.getImg());
            }
            // Both arrays are swapped together so keys and images stay aligned before the grid is
            // redrawn.
            bqId = ids;
            resIds = imgs;
            notifyDataSetChanged();
        }
    }

    public int getResource(String imgString) {
        // Looks the name up among the app's mipmap resources; Android's getIdentifier returns 0
        // when no such resource exists.
        int resId = context.getResources().getIdentifier(imgString, "mipmap", context.getPackageName());

        return resId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Handles every cell click by deriving the type again from the position.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (getItemViewType(position) == TYPE_DELETE) {
                // 判断Input中是否有图片
                Spanned spanStr = inputText.getEditableText();
                // Any image span in the text, such as an inserted emoji, is removed first, taking
                // the whole range of the last span that getSpans returns.
                ImageSpan[] spans = spanStr.getSpans(0,
                        spanStr.length(), ImageSpan.class);
                if (spans != null && spans.length > 0) {
                    // 将表情删除
                    final int spanStart = spanStr.getSpanStart(spans[spans.length - 1]);
                    final int spanEnd = spanStr.getSpanEnd(spans[spans.length - 1]);
                    inputText.getText().delete(spanStart, spanEnd);
                } else {
                    // 获取光标
                    int selectionStart = inputText.getSelectionStart();
                    // Without image spans, one character before the cursor is removed; at position
                    // 0, or with no cursor (-1), nothing happens.
                    if (selectionStart > 0) {
                        inputText.getText().delete(selectionStart - 1, selectionStart);
                    }
                }
            } else {
                // Emoji and submit both send bqId[position] to the outside listener; when none is
                // set the click is dropped.
                if (getItemViewType(position) == TYPE_EMOTICON) {
                    if (onItemClickListener != null)
                        onItemClickListener.onEmojiItemClick(bqId[position]);
                } else if (getItemViewType(position) == TYPE_SUBMIT) {
                    if (onItemClickListener != null)
                        onItemClickListener.onEmojiItemClick(bqId[position]);
                }
            }
        }
    };

    private EmojiAdapterOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(EmojiAdapterOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives the key string of the tapped cell.
     */
    public interface EmojiAdapterOnItemClickListener {
        void onEmojiItemClick(String id);
    }
}
