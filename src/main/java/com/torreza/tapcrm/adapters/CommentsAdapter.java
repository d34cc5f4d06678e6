/*
 * Shows a list of record comments in a RecyclerView, one row per map, each read from its
 * "last_comment" entry. For CRM version 7, tag markers embedded in the comment text are rewritten
 * into #name or @name tokens. Each tag met while binding is also stored in a list shared by the
 * whole adapter. Two clickable link patterns search that list when a token is tapped and open the
 * tagged record's detail screen. For other versions the comment text is shown plain. The row
 * header shows how long ago the comment was made and who made it, and the avatar depends on
 * whether the current user wrote it.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrefen.simplelinkabletext.Link;
import com.fenrefen.simplelinkabletext.LinkableTextView;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.model.StreamLinkModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Markers that wrap a tag in the comment text: "[" for non-7 versions and "@[" for version 7.
     * The closing marker is written as a literal "]" where it is used.
     */
    private static final String v6Prefix = "[";
    private static final String v6Sufix = "]";

    private static final String v7Prefix = "@[";
    private static final String v7Sufix = "]";
    private LayoutInflater inflater;
    private Context context;
    /**
     * One map per row; the adapter reads only the "last_comment" entry of each map.
     */
    private ArrayList<HashMap<String, ModuleData>> allRecentRecordAl;
    private Localizer localizer;
    private UserPreferences userPreferences;
    /**
     * Hashtag pattern first, mention pattern second; every row that has formatted text gets these
     * links attached.
     */
    public List<Link> links;
    private HashMap<String, String> userMap;
    /**
     * Tags gathered from every row bound so far, with no two sharing an id. The click listeners
     * search it, so a token can only be resolved after its row has been bound. This class only
     * ever adds to it.
     */
    private ArrayList<StreamLinkModel> streamLinkModels;
    private DbAdapter dbAdapter;


    public CommentsAdapter(Context context, DbAdapter dbAdapter, ArrayList<HashMap<String, ModuleData>> allRecentRecordAl) {
        this.context = context;
        this.allRecentRecordAl = allRecentRecordAl;
        this.dbAdapter = dbAdapter;
        inflater = LayoutInflater.from(context);
        localizer = Localizer.getInstance(context);
        userPreferences = UserPreferences.getInstance();
        userMap = new HashMap<>();
        streamLinkModels = new ArrayList<>();

        // The listeners read adapter.streamLinkModels when a link is tapped, not when they are
        // created, so they see tags added by later binds.
        final CommentsAdapter adapter = this;
        Link hashTagLink = new Link(Pattern.compile("(#\\w+)"))
                .setUnderlined(true)
                .setTextStyle(Link.TextStyle.BOLD)
                .setClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String text) {

                        // Removes the '#' so the text can be compared with a tag value, e.g.
                        // "#Acme_Ltd" becomes "Acme_Ltd".
                        String searchTag = text.replace("#", "").trim();
                        if (adapter.streamLinkModels.size() > 0) {
                            for (int i = 0; i < adapter.streamLinkModels.size(); i++) {
                                // Tag values had their spaces replaced by underscores during
                                // formatting, so the same replacement is done here before
                                // comparing. The first match ends the search, and a token with no
                                // match does nothing.
                                if (searchTag.equals(adapter.streamLinkModels.get(i).getValue().replace(" ", "_").trim())) {
                                    // The detail screen opens only if the tagged record's module
                                    // is enabled; otherwise a localized toast is shown instead.
                                    if (AppController.mainSource.getDbHandler().isModuleEnable(adapter.streamLinkModels.get(i).getModule())) {
                                        Intent detailActivity = new Intent(context, NewDetailActivity.class);
                                        detailActivity.putExtra("is_from_notification", true);
                                        detailActivity.putExtra("id", adapter.streamLinkModels.get(i).getId());
                                        detailActivity.putExtra("module_name", adapter.streamLinkModels.get(i).getModule());
                                        context.startActivity(detailActivity);
                                    } else {
                                        Toast.makeText(context, adapter.localizer.getString("msg_no_module_enable"), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                            }
                        }

                    }

                });

        // Mentions use the same lookup as hashtags, but they are coloured red and open a user
        // record.
        Link mentionLink = new Link(Pattern.compile("(@\\w+)"))
                .setUnderlined(true)
                .setTextColor(Color.parseColor("#D00000"))
                .setTextStyle(Link.TextStyle.BOLD)
                .setClickListener(new Link.OnClickListener() {

                    @Override
                    public void onClick(String text) {

                        String searchTag = text.replace("@", "").trim();
                        if (adapter.streamLinkModels.size() > 0) {
                            for (int i = 0; i < adapter.streamLinkModels.size(); i++) {
                                // Unlike the hashtag branch, the tag value is not trimmed before
                                // this comparison.
                                if (searchTag.equals(adapter.streamLinkModels.get(i).getValue().replace(" ", "_"))) {
                                    if (AppController.mainSource.getDbHandler().isModuleEnable(adapter.streamLinkModels.get(i).getModule())) {
                                        Intent detailActivity = new Intent(context, NewDetailActivity.class);
                                        detailActivity.putExtra("is_from_notification", true);
                                        detailActivity.putExtra("id", adapter.streamLinkModels.get(i).getId());
                                        // The enabled check uses the tag's own module, but the
                                        // detail screen is always opened as a Users record.
                                        detailActivity.putExtra("module_name", "Users");
                                        context.startActivity(detailActivity);
                                    } else {
                                        Toast.makeText(context, adapter.localizer.getString("msg_no_module_enable"), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                }
                            }
                        }

                    }

                });
        links = new ArrayList<>();
        links.add(hashTagLink);
        links.add(mentionLink);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        View item_desc = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentsHolder(item_desc);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentsHolder) holder).bindView(position, allRecentRecordAl.get(position));
    }

    @Override
    public int getItemCount() {
        return allRecentRecordAl.size();
    }

    /**
     * Inner class, so it can use the adapter's preferences, localizer, links and tag list while
     * binding.
     */
    class CommentsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_tv)
        LinkableTextView commentTv;

        @BindView(R.id.commented_user)
        TextView commentedUser;

        @BindView(R.id.user_iv)
        CircleImageView userIv;

        CommentsHolder(View item_desc) {
            super(item_desc);
            ButterKnife.bind(this, item_desc);
            // Forces the row visible in case the layout's root starts hidden.
            item_desc.setVisibility(View.VISIBLE);
        }

        /**
         * Reads the comment author, time and text from the row's "last_comment" map and fills the
         * three views. Where each value comes from depends on the CRM version.
         */
        void bindView(int position, HashMap<String, ModuleData> hashMap) {
            try {
                // Version 7 reads the text from "value" and the author id from the map. Other
                // versions read the text from "name" and the author id from the JSON.
                boolean is_v7 = userPreferences.getCrmVersion() == 7;
                String commentdBy;
                String commentedUserName;
                if (is_v7) {
                    // The "data" value of the last_comment map is itself a JSON string, so it has
                    // to be parsed before its fields can be read.
                    JSONObject jsonObject = new JSONObject(hashMap.get("last_comment").map.get("data"));
                    String data = jsonObject.isNull("value") ? "" : jsonObject.getString("value");
                    commentedUserName = hashMap.get("last_comment").map.get("created_by_name");
                    if (commentedUserName == null) commentedUserName = "";
                    commentdBy = hashMap.get("last_comment").map.get("created_by");
                    String dateTime = hashMap.get("last_comment").map.get("date_entered");
                    String duration = "";
                    // Without a date_entered value, the duration stays empty and the header shows
                    // only the author name.
                    if (dateTime != null) {
                        duration = DbAdapter.getDurationAgo(DbAdapter.getDate(dateTime, Utils.getFormat()),
                                DbAdapter.getCurrentDateAndTime());

                    }
                    // Only the text after the last ';' is kept. For example, "a;b; c" becomes "c".
                    // String.split drops trailing empty pieces, so "a;" gives "a".
                    if (data.contains(";"))
                        data = data.split(";")[data.split(";").length - 1].trim();

                    // A missing "tags" key throws JSONException and ends binding here. This list
                    // is local and is separate from the adapter's shared field.
                    ArrayList<StreamLinkModel> streamLinkModels = getTagsModel(jsonObject.getString("tags"));
                    String formattedComment = formattedValueWithMentionAndHashTag(data, streamLinkModels, userPreferences.getCrmVersion() == 7);
                    // If no marker was replaced, the text is set as it is. Otherwise it goes
                    // through HTML conversion and the hashtag/mention links are attached and
                    // built.
                    if (data.equals(formattedComment))
                        commentTv.setText(formattedComment);
                    else {
                        commentTv.setText(Utils.toHtml(formattedComment));
                        commentTv.addLinks(links);
                        // The row's map is stored on the text view as its tag.
                        commentTv.setTag(hashMap);
                        commentTv.build();
                    }
                    // Both parts present gives "<duration> <lbl_by in lower case> <name>". If
                    // either part is blank, the two are joined with no separator.
                    if (!duration.trim().isEmpty() && !commentedUserName.trim().isEmpty()) {
                        commentedUserName = duration + " " + localizer.getString("lbl_by").toLowerCase() + " " + commentedUserName;
                    } else commentedUserName = duration + commentedUserName;
                } else {
                    JSONObject jsonObject = new JSONObject(hashMap.get("last_comment").map.get("data"));
                    String data = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                    commentedUserName = hashMap.get("last_comment").map.get("created_by_name");
                    // Non-7 versions take the author id from the comment JSON; a missing
                    // "created_by" key throws here.
                    commentdBy = jsonObject.getString("created_by");

                    // A name from the map is preferred; the JSON's created_by_name is used only
                    // when that one is null or empty.
                    if (!jsonObject.isNull("created_by_name")) {
                        if (commentedUserName == null || commentedUserName.isEmpty()) {
                            commentedUserName = jsonObject.getString("created_by_name");
                        }
                    }

                    String dateTime = jsonObject.isNull("date_entered") ? null : jsonObject.getString("date_entered");
                    String duration = "";
                    if (dateTime != null) {
                        duration = DbAdapter.getDurationAgo(DbAdapter.getDate(dateTime, Utils.getFormat()),
                                DbAdapter.getCurrentDateAndTime());
                    }

                    if (data.contains(";"))
                        data = data.split(";")[data.split(";").length - 1].trim();

                    commentTv.setText(data.trim());
                    if (!duration.trim().isEmpty() && !commentedUserName.trim().isEmpty()) {
                        commentedUserName = duration + " " + localizer.getString("lbl_by").toLowerCase() + " " + commentedUserName;
                    } else commentedUserName = duration + commentedUserName;
                }
                // The current user's own comments show their profile image; all other comments
                // show the default dp drawable.
                if (userPreferences.getUserId().equals(commentdBy)) {
                    Utils.setUserImage(context, userIv);
                } else {
                    userIv.setImageResource(R.drawable.dp);
                }
                commentedUser.setText(commentedUserName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the model to the shared list unless a model with the same id is already there; the
     * first model seen for an id is kept.
     */
    private void addModeltoTmpList(StreamLinkModel streamLinkModel) {
        if (streamLinkModels.size() > 0) {
            boolean is_add = false;
            for (int i = 0; i < streamLinkModels.size(); i++) {
                if (streamLinkModels.get(i).getId().equals(streamLinkModel.getId())) {
                    is_add = true;
                    break;
                }
            }

            if (!is_add) {
                streamLinkModels.add(streamLinkModel);
            }
        } else {
            streamLinkModels.add(streamLinkModel);
        }
    }

    private String formattedValueWithMentionAndHashTag(String content, ArrayList<StreamLinkModel> streamLinkModels, boolean is_v7) {
        String cPrefix = is_v7 ? v7Prefix : v6Prefix;
        for (int i = 0; i < streamLinkModels.size(); i++) {
            StreamLinkModel streamLinkModel = streamLinkModels.get(i);
            String dataToFind = cPrefix + streamLinkModel.getModule() + ":" + streamLinkModel.getId() + ":" + streamLinkModel.getValue() + "]";
            String dataToReplace = streamLinkModel.getModule().equals("Users") ? "@" + streamLinkModel.getValue() : "#" + streamLinkModel.getValue();
            // Underscores make a multi-word value one \w+ run, so the link patterns match the
            // whole token.
            dataToReplace = dataToReplace.replace(" ", "_");
            content = content.replace(dataToFind, dataToReplace);
            // Each tag is also recorded in the adapter's shared list, which is what the click
            // listeners search.
            addModeltoTmpList(streamLinkModel);
        }
        return content;
    }


    /**
     * Turns the tags JSON array into models with id, module, value and a version-7 marker string.
     */
    private ArrayList<StreamLinkModel> getTagsModel(String tagsJson) {
        ArrayList<StreamLinkModel> streamLinkModels = new ArrayList<>();
        // A null value, an empty string or "[]" returns an empty list without parsing. A
        // JSONException ends the loop and returns the models parsed before it.
        if (tagsJson != null && !tagsJson.equals("[]") && !tagsJson.isEmpty()) {
            try {
                JSONArray tagJsonArray = new JSONArray(tagsJson);
                for (int i = 0; i < tagJsonArray.length(); i++) {
                    StreamLinkModel streamLinkModel = new StreamLinkModel();
                    JSONObject tagJsonObject = tagJsonArray.getJSONObject(i);
                    streamLinkModel.setId(tagJsonObject.getString("id"));
                    streamLinkModel.setModule(tagJsonObject.getString("module"));
                    streamLinkModel.setValue(tagJsonObject.getString("name"));
                    // The combined string always uses the version-7 "@[" prefix.
                    String combinedString = v7Prefix + streamLinkModel.getModule() + ":" + streamLinkModel.getId() + ":" + streamLinkModel.getValue() + "]";
                    streamLinkModel.setCombinedString(combinedString);
                    streamLinkModels.add(streamLinkModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return streamLinkModels;
    }

}
