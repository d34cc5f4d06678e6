/*
 * Supplies one ViewPager page per tour entry, each page showing the entry's description and image.
 * instantiateItem inflates and fills a page, adds it to the container and returns the view itself
 * as the page key. destroyItem removes that view again. isViewFromObject matches by identity,
 * which works only because the key is the view.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.TourModel;
import com.torreza.tapcrm.resource.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TourPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<TourModel> tourModels;

    public TourPagerAdapter(Activity activity,  ArrayList<TourModel> tourModels) {
        this.activity = activity;
        this.tourModels = tourModels;
    }

    @Override
    public int getCount() {
        return tourModels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tour_pager, container, false);
        TextView tourDesc = view.findViewById(R.id.tour_desc);
        tourDesc.setText(tourModels.get(position).getDescription());
        // On tablets the description is set to 16 in setTextSize's default unit, scaled pixels; on
        // other devices the layout's size stands.
        if (Utils.isTablet(activity))
            tourDesc.setTextSize(16);
        ImageView imageView = view.findViewById(R.id.tour_iv);
        // Glide loads the entry's drawable resource id, showing a copy at a tenth of full size
        // first.
        Glide.with(activity)
                .load(Integer.valueOf(tourModels.get(position).getImageRecource()))
                .thumbnail(0.1f)
                .into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
