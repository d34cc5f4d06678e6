/*
 * Click listener that holds seven values captured when it is built and, on each click, hands them
 * with the clicked view to a static DetailView method, so the click behaviour lives in DetailView
 * while this object only carries the values.
 */
package com.torreza.tapcrm.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailViewClickListener implements View.OnClickListener {
  private final DetailView f$0;

private final LinearLayout f$1;

private final TextView f$2;

private final ImageView f$3;

private final TextView f$4;

private final int f$5;

private final LinearLayout f$6;

public DetailViewClickListener(DetailView detailView, LinearLayout linearLayout, TextView textView, ImageView imageView, TextView textView2, int i, LinearLayout linearLayout2) {
    this.f$0 = detailView;
    this.f$1 = linearLayout;
    this.f$2 = textView;
    this.f$3 = imageView;
    this.f$4 = textView2;
    this.f$5 = i;
    this.f$6 = linearLayout2;
  }

@Override
public final void onClick(View view) {
    // Arguments keep constructor order, with the clicked view passed last.
    DetailView._lambda$setRecordDetails$1(this.f$0,this.f$1,this.f$2,this.f$3,this.f$4,this.f$5,this.f$6,view);
  }
}
