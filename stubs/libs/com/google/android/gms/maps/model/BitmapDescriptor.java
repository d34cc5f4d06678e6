// Stand-in for play-services-maps (com.google.android.gms:play-services-maps, which needs Google Play services on the
// device): a marker's image: a bitmap, a drawable resource, or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resource;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resource, float hue) {
        this.bitmap = bitmap;
        this.resource = resource;
        this.hue = hue;
    }

    /** What the stand-in map draws for it; the default pin is one solid dot in its hue. */
    Drawable toDrawable(Context context) {
        if (bitmap != null) return new BitmapDrawable(context.getResources(), bitmap);
        if (resource != 0) return ContextCompat.getDrawable(context, resource);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
        dot.setStroke(2, Color.WHITE);
        dot.setSize(36, 36);
        return dot;
    }
}
