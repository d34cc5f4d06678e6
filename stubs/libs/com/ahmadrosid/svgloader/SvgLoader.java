// Stand-in for svgloader (com.ahmadrosid:svgloader, JCenter, not served here): loads the image
// at a url into an ImageView through Glide, with the placeholder while loading and on error
// (Glide has no SVG decoder here, so an SVG shows the error placeholder).
package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SvgLoader {
    private Activity activity;
    private int placeholder, error;

    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SvgLoader setPlaceHolder(int placeholder, int error) {
        this.placeholder = placeholder;
        this.error = error;
        return this;
    }

    public void load(String url, ImageView target) {
        Glide.with(activity).load(url).placeholder(placeholder).error(error).into(target);
    }
}
