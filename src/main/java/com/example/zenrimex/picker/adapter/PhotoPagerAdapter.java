/*
 * ViewPager adapter that shows one photo per path string and loads each image through Glide.
 * instantiateItem inflates a page, turns the path into a URI and requests the image only when the
 * context can still load images. A tap on the photo sends a back press to the host activity.
 * destroyItem detaches the page and clears its Glide load, and getItemPosition makes every page
 * rebuild after a data change.
 */
package com.example.zenrimex.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.example.zenrimex.R;
import com.example.zenrimex.picker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this list with the caller's list without copying it, so any changes
     * the caller makes show up here once notifyDataSetChanged runs.
     */
    private List<String> paths = new ArrayList<>();
    private RequestManager mGlide;

    public PhotoPagerAdapter(RequestManager requestManager, List<String> paths) {
        this.paths = paths;
        mGlide = requestManager;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by their root view, because instantiateItem returns the same view it
        // adds to the container.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container, false);
        ImageView imageView = itemView.findViewById(R.id.iv_pager);

        String path = paths.get(position);
        Uri uri;
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        // When the context can no longer load images, the load is skipped and the page still
        // appears with an empty ImageView.
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            // Images are limited to 800x800 with no transform or animation. The placeholder shows
            // while the image loads, and the broken-image icon shows if it fails.
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .dontTransform()
                    .override(800, 800)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp);
            // setDefaultRequestOptions changes the defaults of the shared RequestManager, not only
            // this request. thumbnail(0.1f) first shows a copy at a tenth of the size.
            mGlide.setDefaultRequestOptions(options)
                    .load(uri)
                    .thumbnail(0.1f)
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an activity that is not already finishing gets the back press, so taps made
                // while it is closing are ignored.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        View view = (View) object;
        container.removeView(view);
        mGlide.clear(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // no page keeps a removed or moved path.
        return POSITION_NONE;
    }
}
