// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, JCenter, not served here): the crop view; the crop screen shows the image
// whole, so only the guideline option the callers pass exists.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Guidelines { ON }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
