/*
 * Supplies the pages of a ViewPager, one per MediaData item, each showing that item at full
 * screen. getCount sizes the pager from the list. instantiateItem inflates a page, fills its
 * PhotoView and attaches it to the container. destroyItem detaches the page again. The page View
 * itself is the key object handed back to the pager, so isViewFromObject can match pages by
 * identity. The adapter keeps the caller's list reference and indexes into it directly.
 */
package com.torreza.tapcrm.ui.imagePreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.media.MediaData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class FullScreenPager extends PagerAdapter {
    private Activity context;
    private ArrayList<MediaData> images = new ArrayList<>();

    public FullScreenPager(Activity context, ArrayList<MediaData> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaData mediaData = images.get(position);
        // Inflated without a parent, so the page joins the container only through the addView call
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.full_screen_pager_item, null);
        PhotoView photoView = view.findViewById(R.id.image);
        // Any type other than "document", compared case-insensitively, is loaded as an image from
        // its URL.
        if (!mediaData.getType().equalsIgnoreCase("document")) {
            // Glide shows loading_image while fetching and swaps in no_image if the load fails.
            Glide.with(context)
                    .load(mediaData.getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.loading_image)
                            .error(R.drawable.no_image))
                    .into(photoView);
            photoView.setZoomable(true);
        } else {
            // Documents are not rendered: they get the fixed no_image drawable, with zoom turned
            // off.
            photoView.setImageDrawable(context.getDrawable(R.drawable.no_image));
            photoView.setZoomable(false);
        }
        container.addView(view);
        // This returned View is the object later passed to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the page View as its key object.
        container.removeView((View) object);
    }
}
