/*
 * Shows a record's tags as colored chips under an optional header that has an add icon. setTagData
 * parses a JSON array of tag objects into MyTag items, and addTags turns them into chips.
 * populateViews then wraps the chips into horizontal rows that fit the display width, and while
 * collapsed it puts a "more" chip in place of the first chip that overflows. Tapping a chip opens
 * that tag's detail screen with the record read from the local database. Tapping the add icon
 * opens a selection list that carries the ids of the tags now shown. The bound view fields are set
 * in init, which every constructor calls before anything else can touch them.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsLayout extends LinearLayout
{
    /**
     * Request code passed to startActivityForResult by addTags(), so the hosting activity can
     * recognise the result in onActivityResult.
     */
    public static final int RQ_ADD_TAGS = 401;
    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;
    @BindView(R.id.ivAddTag)
    ImageView ivAddTag;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    /**
     * Despite its name this is a LinearLayout; populateViews makes it vertical and fills it with
     * one horizontal row container per line of chips.
     */
    @BindView(R.id.tagsContainer)
    LinearLayout flexboxLayout;
    @BindView(R.id.root_container)
    LinearLayout rootContainer;
    Context mContext;
    Localizer mLocalizer;
    /**
     * Number of chips shown in view-more mode; stored so the "less" handler can return to the same
     * count.
     */
    private int mCount = 0;
    /**
     * Read at the end of setTagData so the container stays visible for the header even when there
     * are no tags.
     */
    private boolean isShowHeader = false;
    /**
     * Tags currently displayed; set to null at the start of setTagData and set again only by the
     * private addTags, which is why reset() and addTags() check it for null.
     */
    ArrayList<MyTag> mTagsList;
    /**
     * True makes populateViews lay out every chip; false makes it stop at the first chip that
     * overflows. The "more" and "less" chips switch it.
     */
    boolean isExpanded = false;

    public TagsLayout(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public TagsLayout(Context context,
                      AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TagsLayout(Context context,
                      AttributeSet attrs,
                      int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public TagsLayout(Context context,
                      AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Inflates with attachToRoot false and then adds the view itself, so the bound fields point
     * into this view. The binding must run before setHeader because tvHeader is null until then.
     * The default header is the tags module label from the database handler.
     */
    public void init()
    {
        mLocalizer = Localizer.getInstance(mContext);
        View view = LayoutInflater.from(mContext)
                                  .inflate(R.layout.custom_tags_layout, this, false);
        ButterKnife.bind(this, view);
        addView(view);
        setHeader(MainSource.getInstance(mContext)
                            .getDbHandler()
                            .getModuleLabel(Function.getTagsModule()));
    }

    /**
     * The flag is stored as well as applied because setTagData reads it later to decide whether
     * rootContainer stays visible.
     */
    public void showHeader(boolean isShowHeader)
    {
        this.isShowHeader = isShowHeader;
        headerLayout.setVisibility(isShowHeader ? VISIBLE : GONE);
        tvHeader.setVisibility(isShowHeader ? VISIBLE : GONE);
    }

    public void showAdd(boolean isShow)
    {
        ivAddTag.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setHeader(String header)
    {
        tvHeader.setText(header);
    }

    /**
     * Expects a JSON array of objects with optional "name", "tag_color" and "id" keys; a missing
     * key becomes an empty string. For example, a single object with name "VIP" and id "7" gives
     * one chip with an empty colour string. Any parse failure, such as null, non-array text or a
     * non-object element, hides both containers just like an empty array.
     */
    public void setTagData(String strTags)
    {
        ArrayList<MyTag> tagsList = new ArrayList<MyTag>();
        // Cleared first so that empty or malformed input leaves no stale list behind for reset()
        // and addTags().
        mTagsList = null;

        try
        {
            JSONArray tagsArray = new JSONArray(strTags);

            for (int i = 0; i < tagsArray.length(); i++)
            {
                JSONObject obj = tagsArray.getJSONObject(i);

                MyTag tag = new MyTag(obj.optString("name", ""));
                tag.setBgColor(obj.optString("tag_color", ""));
                tag.setId(obj.optString("id", ""));

                tagsList.add(tag);
            }

            if (tagsList.size() > 0)
            {
                flexboxLayout.setVisibility(VISIBLE);
                rootContainer.setVisibility(VISIBLE);
                addTags(tagsList);
            }
            else
            {
                rootContainer.setVisibility(GONE);
                flexboxLayout.setVisibility(GONE);
            }
        }
        catch (Exception e)
        {
            rootContainer.setVisibility(GONE);
            flexboxLayout.setVisibility(GONE);
        }

        // Runs after both branches and after the exception path, so a shown header keeps the
        // container visible even when no tags were parsed.
        if (isShowHeader)
            rootContainer.setVisibility(VISIBLE);
    }

    /**
     * Stores the list before building chips because the "more" and "less" handlers in
     * populateViews rebuild their chips from mTagsList.
     */
    private void addTags(ArrayList<MyTag> tagsList)
    {
        mTagsList = tagsList;
        flexboxLayout.removeAllViews();
        // Parallel to tagsList: the chip for tag i sits at index i.
        View[] allViewArray = new View[tagsList.size()];

        for (int i = 0; i < tagsList.size(); i++)
        {
            final Chip tv = (Chip) LayoutInflater.from(mContext)
                                                 .inflate(R.layout.chip_view_mini_layout, flexboxLayout, false);
            MyTag tag = tagsList.get(i);
            tv.setText(tag.text);
            tv.setChipBackgroundColor(Utils.getChipBackGround(tag.getBgColor()));
            // The lambda captures this iteration's tag, so each chip opens its own record.
            tv.setOnClickListener(view -> showTagDetails(tag));
            allViewArray[i] = tv;
        }

        populateViews(flexboxLayout, allViewArray, mContext);
    }

    // Lays the chips out in rows that fit the screen width; when collapsed, the first overflowing
    // chip is replaced by a "more" chip that expands the list.
    final void populateViews(LinearLayout llMainLayout, View[] tvArray, Context context)
    {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        Display display = ((Activity) context).getWindowManager()
                                              .getDefaultDisplay();

        llMainLayout.removeAllViews();

        // Row width is the display width minus 32dp in pixels. For example, a 1080-pixel display
        // at density 3 gives 1080 - 96 = 984.
        int width = display.getWidth() - (int) Utils.convertDpToPixel(32, context);

        llMainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout parent = new LinearLayout(context);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        parent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        // Running total of the measured chip widths in the current row; the 5-pixel margins are
        // not counted.
        int originalWidth = 0;

        for (int i = 0; i < tvArray.length; i++)
        {
            LinearLayout chillCon = new LinearLayout(context);
            chillCon.setOrientation(LinearLayout.HORIZONTAL);
            chillCon.setGravity(Gravity.CENTER);
            chillCon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // A measure spec of 0 is UNSPECIFIED with size 0, so the measured width is the chip's
            // natural width.
            tvArray[i].measure(0, 0);
            // Height is fixed at 22dp, while the margins of 5 are raw pixels, not dp.
            LayoutParams params = new LayoutParams(tvArray[i].getMeasuredWidth(),
                    (int) Utils.convertDpToPixel(22, context));
            params.setMargins(5, 5, 5, 0);
            chillCon.addView(tvArray[i], params);
            chillCon.measure(0, 0);
            originalWidth = originalWidth + tvArray[i].getMeasuredWidth();

            // A chip is treated as not fitting once the running total reaches the width. With a
            // width of 984 and chips of 400, 400 and 300, the third chip brings it to 1100.
            if (originalWidth >= width)
            {
                // Collapsed: the overflowing chip is taken out of its container and replaced by
                // "more", and the break below drops every later chip.
                if (!isExpanded)
                {
                    chillCon.removeView(tvArray[i]);
                    // Width of the row before the overflowing chip, 800 in the example above.
                    int previousSizeWidth = originalWidth - tvArray[i].getMeasuredWidth();
                    final Chip tv = (Chip) LayoutInflater.from(mContext)
                                                         .inflate(R.layout.chip_view_mini_layout, flexboxLayout,
                                                                 false);
                    tv.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
                    tv.setChipBackgroundColor(Utils.getChipBackGround("#ffffff"));
                    tv.setText(mLocalizer.getString("lbl_more"));
                    tv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Fresh chips are inflated from mTagsList because the earlier ones are
                            // still attached to their row containers.
                            isExpanded = true;
                            View[] allViewArray = new View[mTagsList.size()];

                            for (int i = 0; i < mTagsList.size(); i++)
                            {
                                final Chip tv1 = (Chip) LayoutInflater.from(mContext)
                                                                      .inflate(R.layout.chip_view_mini_layout,
                                                                              flexboxLayout, false);
                                MyTag tag = mTagsList.get(i);
                                tv1.setText(tag.text);
                                tv1.setChipBackgroundColor(Utils.getChipBackGround(tag.getBgColor()));
                                tv1.setOnClickListener(view -> showTagDetails(tag));
                                allViewArray[i] = tv1;
                            }

                            final Chip tv1 = (Chip) LayoutInflater.from(mContext)
                                                                  .inflate(R.layout.chip_view_mini_layout,
                                                                          flexboxLayout, false);
                            tv1.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
                            tv1.setText(mLocalizer.getString("lbl_less"));
                            tv1.setChipBackgroundColor(Utils.getChipBackGround("#ffffff"));
                            tv1.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Sets the flag back to collapsed and rebuilds the chips, so
                                    // the layout returns to showing "more" at the first overflow.
                                    isExpanded = false;
                                    View[] allViewArray = new View[mTagsList.size()];

                                    for (int i = 0; i < mTagsList.size(); i++)
                                    {
                                        final Chip tv = (Chip) LayoutInflater.from(mContext)
                                                                             .inflate(
                                                                                     R.layout.chip_view_mini_layout,
                                                                                     flexboxLayout, false);
                                        MyTag tag = mTagsList.get(i);
                                        tv.setText(tag.text);
                                        tv.setChipBackgroundColor(Utils.getChipBackGround(tag.getBgColor()));
                                        tv.setOnClickListener(view -> showTagDetails(tag));
                                        allViewArray[i] = tv;
                                    }

                                    populateViews(llMainLayout, allViewArray, context);
                                }
                            });

                            // Re-laid out in expanded mode; the "less" chip is then appended to
                            // the last row, which is the last child populateViews added.
                            populateViews(llMainLayout, allViewArray, context);
                            LinearLayout ll = (LinearLayout) llMainLayout.getChildAt(llMainLayout.getChildCount() -
                                    1);
                            ll.addView(tv1);
                        }
                    });
                    tv.measure(0, 0);
                    LayoutParams params1 = new LayoutParams(tv.getMeasuredWidth(),
                            (int) Utils.convertDpToPixel(22, context));
                    params1.setMargins(5, 5, 5, 0);
                    chillCon.addView(tv, params1);
                    chillCon.measure(0, 0);
                    // Checks whether "more" itself fits after the earlier chips. For example, 800
                    // + 200 = 1000 is at least 984, so the child at index i - 1 is removed from
                    // the current row; i > 0 makes sure that index exists.
                    int newWidth = previousSizeWidth + tv.getMeasuredWidth();

                    if (newWidth >= width && i > 0)
                    {
                        parent.removeViewAt(i - 1);
                    }

                    parent.addView(chillCon);
                    // Stops laying out; the row holding "more" is still added to llMainLayout
                    // after the loop.
                    break;
                }
                else
                {
                    // Expanded: the full row is committed, a new row starts with this chip, and
                    // the running width restarts at this chip's width.
                    llMainLayout.addView(parent);
                    parent = new LinearLayout(context);
                    parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                    parent.setGravity(Gravity.START);
                    parent.addView(chillCon,
                            new LinearLayout.LayoutParams(chillCon.getMeasuredWidth(), chillCon.getMeasuredHeight()));
                    originalWidth = chillCon.getMeasuredWidth();
                }
            }
            else
            {
                parent.addView(chillCon);
            }
        }

        // Adds the last, partly filled row, so llMainLayout always ends with the row that the
        // "less" chip is appended to.
        llMainLayout.addView(parent);
    }

    /**
     * Lists every tag directly in flexboxLayout with no row wrapping, then adds a "less" text view
     * that returns to view-more mode using the stored mCount.
     */
    private void addTagsWithViewLessOption(ArrayList<MyTag> tagsList)
    {
        flexboxLayout.removeAllViews();

        for (int i = 0; i < tagsList.size(); i++)
        {
            final Chip tv = (Chip) LayoutInflater.from(mContext)
                                                 .inflate(R.layout.chip_view_mini_layout, flexboxLayout, false);
            MyTag tag = tagsList.get(i);
            tv.setText(tag.text);
            tv.setChipBackgroundColor(Utils.getChipBackGround(tag.getBgColor()));
            tv.setOnClickListener(view -> showTagDetails(tag));
            flexboxLayout.addView(tv);
        }

        final TextView tv = (TextView) LayoutInflater.from(mContext)
                                                     .inflate(R.layout.view_more_text_view_layout, flexboxLayout,
                                                             false);
        tv.setText(mLocalizer.getString("lbl_less"));
        tv.setOnClickListener(view -> addTagsWithViewMoreOption(tagsList, mCount));
        flexboxLayout.addView(tv);
    }

    /**
     * Shows the first mCount tags, then a "more" text view. When mCount exceeds the list size, get
     * throws and the loop stops, so mCount 5 with 3 tags shows 3 chips. A count of 0 shows only
     * "more". The parameter shadows the field, and the first line stores it.
     */
    private void addTagsWithViewMoreOption(ArrayList<MyTag> tagsList,
                                           final int mCount)
    {
        this.mCount = mCount;
        flexboxLayout.removeAllViews();

        for (int i = 0; i < mCount; i++)
        {
            try
            {
                final Chip tv = (Chip) LayoutInflater.from(mContext)
                                                     .inflate(R.layout.chip_view_mini_layout, flexboxLayout, false);
                MyTag tag = tagsList.get(i);
                tv.setText(tag.text);
                tv.setChipBackgroundColor(Utils.getChipBackGround(tag.getBgColor()));
                tv.setOnClickListener(view -> showTagDetails(tag));
                flexboxLayout.addView(tv);
            }
            catch (Exception e)
            {
                break;
            }
        }

        final TextView tv = (TextView) LayoutInflater.from(mContext)
                                                     .inflate(R.layout.view_more_text_view_layout, flexboxLayout,
                                                             false);
        tv.setText(mLocalizer.getString("lbl_more"));
        tv.setOnClickListener(view -> addTagsWithViewLessOption(tagsList));
        flexboxLayout.addView(tv);
    }

    /**
     * Opens NewDetailActivity for this tag's id in the tags module. The record is read
     * synchronously from the local database through AppController.mainSource and attached under
     * the lower-cased module name.
     */
    final void showTagDetails(MyTag tag)
    {
        Intent intent = new Intent(mContext, NewDetailActivity.class);
        intent.putExtra("is_from_notification", true);
        intent.putExtra("module_name", Function.getTagsModule());
        intent.putExtra("id", tag.getId());

        ModuleData md = AppController.mainSource.getDbAdapter()
                                                .getRecordDetail(Function.getTagsModule(), tag.getId(),
                                                        AppController.mainSource.getDbHandler());

        intent.putExtra(Function.getTagsModule().toLowerCase(), md);

        mContext.startActivity(intent);
    }

    /**
     * Does nothing unless the last setTagData call supplied at least one tag, because mTagsList is
     * cleared there and only set by addTags.
     */
    public void reset(int mCount)
    {
        if (mTagsList != null)
        {
            flexboxLayout.removeAllViews();
            addTagsWithViewMoreOption(mTagsList, mCount);
        }
    }

    /**
     * Bound to the add icon by the binding class. It collects the ids of the displayed tags, which
     * is an empty list when none are shown, into "selected_ids".
     */
    @OnClick(R.id.ivAddTag)
    public void addTags()
    {
        ArrayList<String> idList = new ArrayList<String>();

        if(mTagsList != null)
        {
            for(int i=0; i<mTagsList.size(); i++)
            {
                idList.add(mTagsList.get(i).getId());
            }
        }
        // The launch below casts mContext to AppCompatActivity and throws if it is any other type;
        // the result returns to that activity with RQ_ADD_TAGS.
        Intent intent = new Intent(mContext, LinkRecordListActivity.class);
        intent.putExtra("module_name", Function.getTagsModule());
        intent.putExtra("selected_ids", idList);

        ((AppCompatActivity) mContext).startActivityForResult(intent, RQ_ADD_TAGS);
    }
}
