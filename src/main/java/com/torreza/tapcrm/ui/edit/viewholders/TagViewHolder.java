/*
 * Shows a record's tags as removable chips in a wrapping flex layout, under a header labelled with
 * the tags module's name and next to an add button. The field value is a JSON array of objects
 * with name, tag_color and id keys. bindView parses it into MyTag objects and inflates one chip
 * per tag. Closing a chip removes that tag and rewrites the field value from the tags that remain.
 * The add button launches LinkRecordListActivity for the tags module with the current tag ids
 * under request code RQ_ADD_TAGS, so the result is delivered to the hosting activity's
 * onActivityResult.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagViewHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;
    @BindView(R.id.ivAddTag)
    ImageView ivAddTag;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.tagsContainer)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.root_container)
    LinearLayout rootContainer;
    private Context mContext;
    /**
     * The tag list last rendered. The add button reads ids from it, and chip removal edits this
     * same list object. It stays null until a non-empty, parseable value has been bound.
     */
    private ArrayList<MyTag> mTagsList;

    public TagViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * Request code passed to startActivityForResult when the tag picker is opened.
     */
    public static final int RQ_ADD_TAGS = 0x191;

    /**
     * Order matters: the views are made visible first, then the tags are rendered, then the header
     * text is looked up from the module label in the database.
     */
    public void bindView(ModelEditData modelEditData) {
        showHeader(true);
        showAdd(true);
        setTagData(modelEditData);

        setHeader(MainSource.getInstance(mContext).getDbHandler().getModuleLabel(Function.getTagsModule()));

    }

    private void showHeader(boolean show) {
        rootContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        headerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        tvHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showAdd(boolean show) {
        ivAddTag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setHeader(String title) {
        tvHeader.setText(title);
    }


    private void setTagData(ModelEditData tagModelData) {
        String tags = tagModelData.getValue();
        // A null or empty value hides the chip container and skips parsing, so no chips are built.
        if (TextUtils.isEmpty(tags)) {//check if the tag data was there
            flexboxLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<MyTag> tagsList = new ArrayList<>();
        try {
            // A missing key becomes "" through optString. Malformed JSON or a non-object element
            // throws JSONException, which hides the container without rebuilding its chips.
            JSONArray tagsArray = new JSONArray(tags);
            for (int i = 0; i < tagsArray.length(); i++) {
                JSONObject tagJson = tagsArray.getJSONObject(i);
                MyTag myTag = new MyTag(tagJson.optString("name", ""));
                myTag.setBgColor(tagJson.optString("tag_color", ""));
                myTag.setId(tagJson.optString("id", ""));
                tagsList.add(myTag);
            }
            flexboxLayout.setVisibility(View.VISIBLE);
            addTags(tagsList, tagModelData);
        } catch (JSONException e) {
            e.printStackTrace();
            flexboxLayout.setVisibility(View.GONE);
        }
    }


    private void addTags(ArrayList<MyTag> tagsList, ModelEditData tagModelData) {
        mTagsList = tagsList;
        // Holders are recycled, so old chips must be removed; without this, each bind would add
        // its tags next to those from the previous record.
        flexboxLayout.removeAllViews();

        for (int i = 0; i < tagsList.size(); i++) {
            // Inflated with attachToRoot false so the layout params come from the flexbox, and the
            // chip is added explicitly at the end of the loop.
            final Chip chip = (Chip) LayoutInflater.from(mContext).inflate(R.layout.chip_view_medium_layout, flexboxLayout, false);

            MyTag myTag = tagsList.get(i);
            chip.setText(myTag.text);

            chip.setChipBackgroundColor(Utils.getChipBackGround(myTag.getBgColor()));
            chip.setCloseIconVisible(true);
            chip.setCloseIconTint(Utils.getIconTintList(null));
            // Closing a chip removes the chip and its tag, then serializes the remaining tags into
            // a fresh JSON array with the same three keys. For example, tags A, B and C with B
            // closed leave a value holding only A and C. Because tagsList is also mTagsList, the
            // next picker launch no longer passes B's id.
            chip.setOnCloseIconClickListener(v -> {
                flexboxLayout.removeView(chip);
                tagsList.remove(myTag);

                JSONArray newTagsArray = new JSONArray();
                for (int index = 0; index < tagsList.size(); index++) {
                    MyTag newTag = tagsList.get(index);
                    JSONObject newTagJson = new JSONObject();
                    try {
                        newTagJson.put("name", newTag.text);
                        newTagJson.put("tag_color", newTag.getBgColor());
                        newTagJson.put("id", newTag.getId());
                        newTagsArray.put(newTagJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                tagModelData.setValue(newTagsArray.toString());

            });
            flexboxLayout.addView(chip);
        }

    }

    /**
     * Collects the ids of the currently shown tags so the picker can preselect them. If nothing
     * has been rendered yet, an empty list is sent.
     */
    @OnClick(R.id.ivAddTag)
    void addTags() {
        ArrayList<String> ids = new ArrayList<>();
        if (mTagsList != null) {
            for (int i = 0; i < mTagsList.size(); i++) {
                ids.add(mTagsList.get(i).getId());
            }
        }
        // mContext must be an AppCompatActivity, or the cast below throws ClassCastException.
        Intent intent = new Intent(mContext, LinkRecordListActivity.class);
        intent.putExtra("module_name", Function.getTagsModule());
        intent.putExtra("selected_ids", ids);
        ((AppCompatActivity) mContext).startActivityForResult(intent, RQ_ADD_TAGS);
    }

}
