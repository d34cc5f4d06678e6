/*
 * Builds a bottom bar of icon-and-label items from a map of label to drawable, inflating one item
 * per entry in the map's iteration order. setUpBottomView fills five parallel lists (item views,
 * icons, labels, counters, keys), so one index addresses the same item in each list, and it tags
 * every item with that index for the click callback. Up to 5 entries on a phone, or 10 on a
 * tablet, share the width equally; more entries go into a horizontal scroller placed between left
 * and right arrow buttons. notifyDataSetChanged rebuilds the whole bar from the last map given.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BottomView extends LinearLayout {

    /**
     * Unlike the other list getters, this returns the list itself even when it is empty, never
     * null.
     */
    public ArrayList<TextView> getCounterViews() {
        return counterViews;
    }

    /**
     * Returns null only while no items have been built; once the list is filled, an index outside
     * 0 to size-1 throws from ArrayList.get, as in the other index getters.
     */
    public LinearLayout getView(int index) {
        if (views.isEmpty()) {
            return null;
        }
        return views.get(index);
    }

    public TextView getCounterView(int index) {

        if (counterViews.isEmpty()) {
            return null;
        }
        return counterViews.get(index);
    }

    /**
     * Inflated item roots in build order; index i here matches index i in keys, textViews,
     * imageViews and counterViews.
     */
    ArrayList<LinearLayout> views;

    /**
     * Returns null rather than an empty list until setUpBottomView has added an entry, so callers
     * must check for null.
     */
    public ArrayList<String> getKeys() {
        if (keys.isEmpty()) {
            return null;
        }
        return keys;
    }

    public String getKey(int index) {
        if (keys.isEmpty()) {
            return null;
        }
        return keys.get(index);
    }

    public ArrayList<TextView> getTextViews() {
        if (textViews.isEmpty()) {
            return null;
        }
        return textViews;
    }

    public TextView getTextView(int index) {
        if (textViews.isEmpty()) {
            return null;
        }
        return textViews.get(index);
    }

    public ArrayList<ImageView> getImageViews() {

        if (imageViews.isEmpty()) {
            return null;
        }
        return imageViews;
    }

    public ImageView getImageView(int index) {
        if (imageViews.isEmpty()) {
            return null;
        }
        return imageViews.get(index);
    }

    /**
     * Running index written into each item's tag during setUpBottomView; it is reset to 0 at the
     * end, so every rebuild numbers its items from 0 again.
     */
    int position = 0;

    ArrayList<TextView> counterViews;
    ArrayList<TextView> textViews;
    ArrayList<String> keys;
    ArrayList<ImageView> imageViews;
    /**
     * The map last passed to setUpBottomView, kept so notifyDataSetChanged can rebuild from it; it
     * starts as an empty LinkedHashMap.
     */
    Map<String, Drawable> map;
    Context context;
    LayoutInflater inflater;
    private LinearLayout containerView;
    private HorizontalScrollView horizontalScrollView;
    private ImageView left;
    private ImageView right;
    /**
     * Latest known width in pixels, updated both on size changes and on non-zero measurements.
     */
    int mWidth;
    boolean isSetBorder;


    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        mWidth = xNew;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Zero-width measurements are skipped, so a pass before layout does not overwrite a width
        // that is already known.
        if (getMeasuredWidth() > 0)
            mWidth = getMeasuredWidth();
    }

    public BottomView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    /**
     * Creates the arrow buttons, scroller, container and empty lists but attaches no child views;
     * nothing shows until setUpBottomView runs.
     */
    private void init(Context context, AttributeSet attrs) {

        // The isSetBorder attribute is read as the border flag, the boolean that turns on the item
        // background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomView, 0, 0);
        isSetBorder = a.getBoolean(R.styleable.BottomView_isSetBorder, false);
        a.recycle();
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.bottom_view_layout, this, false);
        containerView = new LinearLayout(getContext());
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        containerView.setLayoutParams(linearLayoutParams);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        // Both arrows share one params object, 24dp wide and centred.
        LayoutParams imgParams = new LayoutParams((int) Utils.convertDpToPixel(24, context), LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;
        left = new ImageView(context);
        left.setLayoutParams(imgParams);
        right = new ImageView(context);
        right.setLayoutParams(imgParams);
        left.setImageResource(R.drawable.ic_vector_left_indicator);
        right.setImageResource(R.drawable.ic_vector_right_indicator);
        ThemeFunctions.setDrawableColor(left);
        ThemeFunctions.setDrawableColor(right);
        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LayoutParams scrollLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        horizontalScrollView.setLayoutParams(scrollLayout);

        // The left arrow jumps straight back to the start of the row rather than stepping back one
        // page.
        left.setOnClickListener(v -> horizontalScrollView.smoothScrollTo(0, 0));
        right.setOnClickListener(v -> {
            // The right arrow advances by one visible width; for example, a 300px-wide scroller at
            // scrollX 120 targets 420.
            int x = horizontalScrollView.getWidth();
            horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX() + x, 0);
        });
        map = new LinkedHashMap<>();
        this.context = context;
        textViews = new ArrayList<>();
        imageViews = new ArrayList<>();
        keys = new ArrayList<>();
        counterViews = new ArrayList<>();
        views = new ArrayList<>();

    }

    /**
     * Every call first detaches all children and clears the lists, because containerView and the
     * scroller are reused and Android refuses to add a view that still has a parent.
     */
    public void setUpBottomView(Map<String, Drawable> map) {
        removeAllViews();
        containerView.removeAllViews();
        horizontalScrollView.removeAllViews();
        this.map = map;
        setPadding(10, 10, 10, 5);
        setClipToPadding(false);
        textViews.clear();
        imageViews.clear();
        keys.clear();
        counterViews.clear();
        views.clear();

        if (isSetBorder) {
            setBackground(context.getResources().getDrawable(R.drawable.item_backgound));
        }

        // more items than fit on screen are shown in a horizontal scroller with arrows
        int limit;
        boolean hasScroll;
        if (!Utils.isTablet(context)) {
            limit = 5;
        } else {
            limit = 10;
        }
        // The test is strictly greater than: 5 entries on a phone still fit without scrolling,
        // while 6 turn scrolling on.
        if (map.entrySet().size() > limit) {
            hasScroll = true;
        } else {
            hasScroll = false;
        }
        for (Map.Entry<String, Drawable> entry : map.entrySet()) {

            // The item is inflated with containerView only to get matching layout params; it is
            // added to the container explicitly once it has been set up.
            LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.bottom_view_item, containerView, false);
            views.add(convertView);
            ImageView image = convertView.findViewById(R.id.option_imgae);
            Drawable d = entry.getValue();
            d.setTint(ContextCompat.getColor(context, ThemeFunctions.getAccentColor()));
            image.setImageDrawable(d);
            image.setTag(entry.getKey().toString());
            ThemeFunctions.setDrawableAccentColor(image);
            imageViews.add(image);
            TextView textView = convertView.findViewById(R.id.option_title);
            textView.setText(entry.getKey().toString());
            textView.setTextColor(ContextCompat.getColor(context, ThemeFunctions.getAccentColor()));
            textView.setSelected(true);
            textViews.add(textView);
            TextView counterView = convertView.findViewById(R.id.counter);
            counterViews.add(counterView);
            // The key is the same label text shown in the title and stored as the icon's tag.
            keys.add(entry.getKey().toString());

            if (!hasScroll) {
                // A weightSum of 5 per item, with weight 5 on each, splits the width evenly: with
                // 4 items the sum is 20 and each item gets 5/20, a quarter.
                containerView.setWeightSum(5 * map.size());
                convertView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 5f));
            } else {
                // In scroll mode each item has a fixed 70dp width, so the row can be wider than
                // the screen.
                LayoutParams params = new LayoutParams((int) Utils.convertDpToPixel(70, getContext()), LayoutParams.MATCH_PARENT);
                convertView.setLayoutParams(params);
            }
            convertView.setTag(position);
            // The callback reads the position from the clicked view's tag rather than from the
            // shared position field, which has already moved on by the time of the click.
            convertView.setOnClickListener(view -> {

                if (listener != null) {
                    listener.onItemClick(view, (Integer) view.getTag());
                }
            });
            containerView.addView(convertView);
            position++;
        }
        if (hasScroll) {
            LayoutParams scrollLayout = (LayoutParams) horizontalScrollView.getLayoutParams();
            // Weight 1 lets the scroller take the width left between the two fixed 24dp arrows.
            scrollLayout.weight = 1f;
            horizontalScrollView.setLayoutParams(scrollLayout);
            horizontalScrollView.addView(containerView);

            // Explicit indices fix the order: left arrow, scroller, right arrow.
            addView(left, 0);
            addView(horizontalScrollView, 1);
            addView(right, 2);
        } else {
            addView(containerView);
        }

        position = 0;
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Rebuilds from the stored map, so entries the caller has added to or removed from that same
     * map since the last build show up.
     */
    public void notifyDataSetChanged() {
        this.containerView.removeAllViews();
        setUpBottomView(map);
    }

    String counter;

    public String getCounter() {
        return this.counter;
    }

    /**
     * Number of items currently in the row, which equals the map size right after a build.
     */
    public int getContainerChildCount() {
        return containerView.getChildCount();
    }
}
