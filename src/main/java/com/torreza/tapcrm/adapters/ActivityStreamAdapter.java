/*
 * Feeds an activity-stream RecyclerView: each non-null StreamModel becomes a row with a module
 * icon, a time/user subtitle, a linked description and an optional nested comment list, and a null
 * entry becomes a footer row. Descriptions carry tag tokens such as "@[Module:id:name]" that are
 * rewritten to "#name" or "@name". The two shared Link patterns make those words clickable, and
 * every rewritten tag is recorded in streamLinkModels so a tap can be mapped back to its record.
 * For CRM version 7 rows with links or changes, setLink builds a sentence of clickable spans
 * instead. Attachment taps open a local copy through a FileProvider or download it first, with a
 * loading dialog shown around the request.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrefen.simplelinkabletext.Link;
import com.fenrefen.simplelinkabletext.LinkableTextView;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.MyCustomProgressDialog;
import com.torreza.tapcrm.fragments.ActivityStreamFragment;
import com.torreza.tapcrm.model.Relate;
import com.torreza.tapcrm.model.StreamLinkModel;
import com.torreza.tapcrm.model.StreamModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag token delimiters: CRM versions other than 7 wrap a tag as "[Module:id:name]", version 7
     * as "@[Module:id:name]". Both forms close with "]", so v7Sufix also serves as the suffix for
     * the older form.
     */
    private static final String v6Prefix = "[";
    private static final String v6Sufix = "]";
    private static final String v7Prefix = "@[";
    private static final String v7Sufix = "]";
    private Activity context;
    private ArrayList<StreamModel> activityStreamList;
    private LayoutInflater inflater;
    /**
     * View type for null list entries. Stream rows use their own position as view type, and
     * positions are never negative, so -1 cannot collide with a row type.
     */
    private final int FOOTER_VIEW = -1;
    private Localizer localizer;
    private DbAdapter dbAdapter;
    private boolean fromDetail;
    OnActivityClickListener listener;
    /**
     * Position of the most recently bound row. Both link click handlers compare the tapped
     * record's id against the id of the entry at this position, not against the row that was
     * tapped.
     */
    private int curPosition;
    private UserPreferences userPreferences;
    /**
     * Every tag model rewritten by formattedValueWithMentionAndHashTag, kept once per id across
     * all rows this adapter binds. The click handlers search it by display name, and nothing in
     * this class removes entries.
     */
    private ArrayList<StreamLinkModel> streamLinkModels;

    /**
     * The hashtag and mention patterns, shared by every row whose description LinkableTextView
     * builds with addLinks.
     */
    private List<Link> links;
    private MyCustomProgressDialog loadingDialog;
    public ActivityStreamAdapter(final Activity context, DbAdapter dbAdapter, final ArrayList<StreamModel> activityStreamList, boolean fromDetail) {
        super();
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.activityStreamList = activityStreamList;
        this.inflater = LayoutInflater.from(context);
        this.localizer = Localizer.getInstance(context);
        this.fromDetail = fromDetail;
        streamLinkModels = new ArrayList<>();
        userPreferences = UserPreferences.getInstance();

        // On a "#word" tap, the handler strips "#" and finds the first recorded model whose name,
        // with spaces turned into underscores, equals the word. For example, "#Acme_Corp" matches
        // a model named "Acme Corp". Only that first match is handled; the loop stops at it
        // whether or not anything is opened.
        Link hashTag = new Link(Pattern.compile("(#\\w+)")).setUnderlined(true).
                setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString())).setTextStyle(Link.TextStyle.BOLD)
                .setClickListener(text -> {
                    String clickedText = text.replace("#", "").trim();
                    if (streamLinkModels.size() > 0) {
                        for (int i = 0; i < streamLinkModels.size(); i++) {
                            String values = streamLinkModels.get(i).getValue().replace(" ", "_").trim();
                            if (clickedText.equals(values)) {
                                // A tag pointing at the record of the row at curPosition opens
                                // nothing.
                                if (!streamLinkModels.get(i).getId().equals(activityStreamList.get(curPosition).getId())) {
                                    if (AppController.mainSource.getDbHandler().isModuleEnable(streamLinkModels.get(i).getModule())) {
                                        // Email records go to the listener instead of the detail
                                        // screen, so setListener must have been called before such
                                        // a tap.
                                        if (streamLinkModels.get(i).getModule().equalsIgnoreCase("Emails")) {
                                            listener.onLinkClick(streamLinkModels.get(i));
                                        } else {
                                            Intent intent = new Intent(context, NewDetailActivity.class);
                                            intent.putExtra("is_from_notification", true);
                                            intent.putExtra("id", streamLinkModels.get(i).getId());
                                            intent.putExtra("module_name", streamLinkModels.get(i).getModule());
                                            context.startActivityForResult(intent, ActivityStreamFragment.REQ_VIEW_DETAIL);
                                        }
                                    } else {
                                        Toast.makeText(context, localizer.getString("msg_no_module_enable"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                        }
                    }
                });

        // Mention taps use the same name lookup as hashtags, but the detail screen is always
        // opened as module "Users" with the matched id, whatever module the record carries. The
        // id-based lookup avoids trimming so that it matches exactly.
        Link mentionTag = new Link(Pattern.compile("(@\\w+)")).setUnderlined(true)
                .setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString())).setTextStyle(Link.TextStyle.BOLD)
                .setClickListener(text -> {
                    String clickedText = text.replace("@", "").trim();
                    if (streamLinkModels.size() > 0) {
                        for (int i = 0; i < streamLinkModels.size(); i++) {
                            String values = streamLinkModels.get(i).getValue().replace(" ", "_");
                            if (clickedText.equals(values)) {
                                if (!streamLinkModels.get(i).getId().equals(activityStreamList.get(curPosition).getId())) {
                                    if (AppController.mainSource.getDbHandler().isModuleEnable(streamLinkModels.get(i).getModule())) {
                                        Intent intent = new Intent(context, NewDetailActivity.class);
                                        intent.putExtra("is_from_notification", true);
                                        intent.putExtra("id", streamLinkModels.get(i).getId());
                                        intent.putExtra("module_name", "Users");
                                        context.startActivityForResult(intent, ActivityStreamFragment.REQ_VIEW_DETAIL);
                                    } else {
                                        Toast.makeText(context, localizer.getString("msg_no_module_enable"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
        // The order only affects the order in which the patterns are applied by the view; the
        // hashtag pattern cannot match an "@" word and the mention pattern cannot match a "#"
        // word.
        links = new ArrayList<>();
        links.add(hashTag);
        links.add(mentionTag);

    }

    public OnActivityClickListener getListener() {
        return listener;
    }

    public void setListener(OnActivityClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than -1 is a row position from getItemViewType, so every non-footer
        // type inflates the stream row layout.
        if (viewType == FOOTER_VIEW) {
            View view = inflater.inflate(R.layout.list_footer_item, parent, false);
            holder = new FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_activity_stream, parent, false);
            holder = new ActivityStreamHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Footer rows carry no data. Stream rows record their position first so the tag click
        // handlers can compare against that row's record.
        if (!(holder instanceof FooterHolder)) {
            curPosition = position;
            ((ActivityStreamHolder) holder).bindView(activityStreamList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position itself gives every row its own view type, so the RecyclerView
        // only reuses a holder for the same position. Each new holder also reloads the user list
        // in its constructor.
        return activityStreamList.get(position) == null ? FOOTER_VIEW : position;
    }

    @Override
    public int getItemCount() {
        return activityStreamList.size();
    }

    /**
     * Matching is case-insensitive, and an unknown id is returned unchanged as the display name.
     */
    private String getUserNameFromId(ArrayList<Relate> userList, String id) {
        for (int i = 0; i < userList.size(); i++) {
            Relate relate = userList.get(i);
            if (relate.id.equalsIgnoreCase(id)) {
                return relate.name;
            }
        }
        return id;
    }

    private ArrayList<StreamLinkModel> getTagsModel(String tags) {
        ArrayList<StreamLinkModel> mTxtLinkList = new ArrayList<>();
        // Null, empty or "[]" input yields an empty list. A JSONException, such as a missing "id"
        // or "name", stops parsing and returns the models already parsed.
        if (tags != null && !tags.equals("[]") && !tags.isEmpty()) {
            try {
                // Example: [{"id":"5","module":"Accounts","name":"Acme"}] yields one model with
                // combined string "@[Accounts:5:Acme]". A null module becomes "", which gives
                // "@[:5:Acme]".
                JSONArray results = new JSONArray(tags);
                for (int i = 0; i < results.length(); i++) {
                    StreamLinkModel model = new StreamLinkModel();
                    JSONObject object = results.getJSONObject(i);

                    model.setId(object.getString("id"));
                    model.setModule(object.isNull("module") ? "" : object.getString("module"));
                    model.setValue(object.getString("name"));

                    // create String which match with string from desc to get current full string
                    String mCombinedString = v7Prefix + model.getModule() + ":" + model.getId() + ":" + model.getValue() + v7Sufix;
                    model.setCombinedString(mCombinedString);
                    mTxtLinkList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mTxtLinkList;
    }

    public interface OnActivityClickListener {
        void onCommentClick(StreamModel streamModel);


        void onViewMoreClick(StreamModel streamModel, int position);

        void onItemClick();

        void onLinkClick(StreamLinkModel streamLinkModel);
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The whole text becomes a single clickable span that forwards taps to the given listener.
     */
    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableString(listener), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * ClickableSpans only receive taps when the TextView uses a LinkMovementMethod. It is
     * installed only when links are clickable and no such method is already set, so repeated calls
     * leave the view unchanged.
     */
    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Adds the model only when no recorded model has the same id, so the first name seen for an id
     * is the one the click handlers match against.
     */
    private void addModeltoTmpList(StreamLinkModel model) {
        if (streamLinkModels.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < streamLinkModels.size(); i++) {
                if (streamLinkModels.get(i).getId().equals(model.getId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag)
                streamLinkModels.add(model);
        } else {
            streamLinkModels.add(model);
        }
    }

    /**
     * Prefers the first link whose module is "Activities" (case-insensitive), else falls back to
     * the first link. An empty list makes get(0) throw, so callers check for emptiness first.
     */
    public StreamLinkModel getActivityLinkModule(ArrayList<StreamLinkModel> linkModels) {
        for (int i = 0; i < linkModels.size(); i++) {
            StreamLinkModel model = linkModels.get(i);
            if (model.getModule().equalsIgnoreCase("Activities")) {
                return model;
            }
        }
        return linkModels.get(0);
    }

    private class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;

        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    class ActivityStreamHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.module_iv)
        CircleImageView moduleIv;
        @BindView(R.id.view_more)
        TextView viewMoreTv;
        @BindView(R.id.activity_stream_tv)
        LinkableTextView activityStreamTv;
        @BindView(R.id.comment_layout)
        LinearLayout commentContainer;
        @BindView(R.id.comment)
        LinearLayout commentOption;
        @BindView(R.id.comment_list)
        RecyclerView commentRecyclerView;

        @BindView(R.id.user)
        TextView streamUser;
        /**
         * Id and full name of every user from the local database, filled once per holder. Full
         * names are built as "first last" and trimmed.
         */
        ArrayList<Relate> userList = new ArrayList<>();

        ActivityStreamHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


            // Queries the "Users" module with no filter through the shared database handler. This
            // runs for every holder created, which is once per position given the view types used
            // here.
            ArrayList<ModuleData> data = new ArrayList<>();
            dbAdapter.getData(data, "Users", null, AppController.mainSource.getDbHandler());
            for (int i = 0; i < data.size(); i++) {
                Relate relate = new Relate();
                relate.id = data.get(i).map.get("id");
                relate.name = data.get(i).map.get("first_name") + " " + data.get(i).map.get("last_name");
                relate.name = relate.name.trim();
                userList.add(relate);
            }
        }

        void bindView(final StreamModel streamModel) {
            // The comment area starts hidden on every bind and is shown again only when the row
            // has comments to list.
            commentContainer.setVisibility(View.GONE);
            // Detail screens on CRM version 4 hide the comment action. Nothing in this method
            // makes it visible again.
            if (fromDetail && AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
                commentOption.setVisibility(View.GONE);
            }
            if (streamModel != null) {
                moduleIv.setImageDrawable(Utils.getModuleIcon(context, streamModel.getModuleName(), true));
                // Posts and user-feed entries show a person picture without tint: the signed-in
                // user's own image when they created the entry, otherwise the default picture.
                // Other modules keep their module icon tinted with the theme colour.
                if (streamModel.getCommentType().equals("post") || streamModel.getModuleName().equals("UserFeed")) {
                    moduleIv.setColorFilter(0);
                    if (userPreferences.getUserId().equals(streamModel.getCreatedBy())) {
                        Utils.setUserImage(context, moduleIv);
                    } else {
                        moduleIv.setImageResource(R.drawable.dp);
                    }
                } else {
                    ThemeFunctions.setDrawableColor(moduleIv);
                }

                // With both parts present, the subtitle reads time, the lowercased lbl_by text,
                // then the user name, for example "10:00 by Ann". If either part is blank they are
                // joined with no separator, so a blank time gives just "Ann" and a blank user
                // gives just "10:00".
                String stream_sub_title = (!streamModel.getTime().trim().isEmpty() && !streamModel.getUserName().trim().isEmpty())
                        ? streamModel.getTime() + " " + localizer.getString("lbl_by").toLowerCase() + " "
                        : streamModel.getTime();
                stream_sub_title +=streamModel.getUserName();
                streamUser.setText(stream_sub_title);
                // The comment action reaches the listener through the adapter field at tap time,
                // so it uses whatever listener is set when tapped.
                commentOption.setOnClickListener(v -> getAdapter().listener.onCommentClick(streamModel));
                // On version 7, a row with neither links nor a changes payload shows its comment
                // as HTML. Otherwise setLink builds the sentence from the links and the changes
                // JSON.
                if (userPreferences.getCrmVersion() == 7) {
                    if (streamModel.getStreamLinks().isEmpty() && streamModel.getChanges().isEmpty()) {
                        activityStreamTv.setText(Utils.toHtml(streamModel.getCommentString()));
                    } else {
                        setLink(streamModel.getCommentType(), streamModel.getStreamLinks(), streamModel.getChanges(), streamModel.getModuleName());
                    }
                } else {
                    // This branch only runs when the version is not 7, so the ternary below always
                    // passes false and tags are matched in the "[Module:id:name]" form.
                    activityStreamTv.setText("");
                    String desc = formattedValueWithMentionAndHashTag(streamModel.getCommentString(), streamModel.getStreamLinks(),
                            (userPreferences.getCrmVersion() == 7 ? true : false));
                    // An unchanged string means no tag token was found, so the description is
                    // shown as plain HTML without link patterns.
                    if (desc.equals(streamModel.getCommentString())) {
                        activityStreamTv.setText(Utils.toHtml(desc));
                    } else {
                        activityStreamTv.setText(Utils.toHtml(desc));
                        activityStreamTv.addLinks(links);
                        activityStreamTv.build();
                        // If the patterns found nothing to link, the description is set again as
                        // plain HTML so the view shows no partial link styling.
                        if (activityStreamTv.getFoundLinks().size() <= 0) {
                            activityStreamTv.setText(Utils.toHtml(desc));
                        }
                    }
                }
                // The nested list is built only for a positive comment count. Any exception while
                // building it is printed, which can leave the container visible but incomplete.
                if (streamModel.isHasComment()) {
                    try {
                        if (streamModel.getCommentCount() > 0) {
                            commentContainer.setVisibility(View.VISIBLE);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            commentRecyclerView.setLayoutManager(layoutManager);

                            CommentsAdapter commentsAdapter = new CommentsAdapter(context, dbAdapter, streamModel.getCommentList());
                            commentRecyclerView.setAdapter(commentsAdapter);

                            int offset = streamModel.getCommentOffset();
                            // "View more" appears while the offset lies in 0 to count minus 1.
                            // Example: offset 5 with 12 comments shows it; an offset of -1 or of
                            // 12 hides it.
                            if (offset > -1 && offset < streamModel.getCommentCount()) {
                                viewMoreTv.setVisibility(View.VISIBLE);
                                viewMoreTv.setText(localizer.getString("lbl_view_more") + " " + localizer.getString("lbl_comments"));
                                viewMoreTv.setOnClickListener(v -> getAdapter().listener.onViewMoreClick(streamModel, getAdapterPosition()));
                            } else {
                                viewMoreTv.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }

        /**
         * Builds "<initial><link1>[<separator><link2>]<end>." from the comment type. For link and
         * unlink, index 1 is the first link and index 0 the second. "update" and "attach" add no
         * link when the list is empty.
         */
        private void setLink(String commentType, ArrayList<StreamLinkModel> streamLinks, String changes, String module) {
            SpannableString link;
            activityStreamTv.setText("");
            StringBuilder initial = new StringBuilder(" ");
            String end = " ";
            String linkText2 = null;
            String linkText1 = null;
            String seperateString = null;
            JSONObject object;
            // Unknown comment types match no case and leave linkText1 null, so the view keeps the
            // empty text set above.
            switch (commentType) {
                case "post":
                    initial = new StringBuilder(" ");
                    try {
                        object = new JSONObject(changes);
                        // The post's changes JSON carries the text under "value" and its tags
                        // under "tags". The tags are rewritten to "#name" or "@name", and the link
                        // patterns are applied only when something was replaced.
                        String desc = formattedValueWithMentionAndHashTag(object.getString("value"), getTagsModel(object.getString("tags")),
                                (userPreferences.getCrmVersion() == 7 ? true : false));
                        if (desc.equals(object.getString("value").trim())) {
                            activityStreamTv.setText(desc.trim());
                        } else {
                            activityStreamTv.setText(desc.trim());
                            activityStreamTv.addLinks(links);
                            activityStreamTv.build();
                        }
                        // When the post also has a link, the first link is appended after the text
                        // with a space-prefixed type as ending. A parse failure of changes skips
                        // this step as well.
                        if (streamLinks.size() > 0) {
                            StreamLinkModel model = streamLinks.get(0);
                            initial = new StringBuilder(" ");
                            linkText1 = model.getValue();
                            end = " " + model.getType();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case "attach":
                    initial = new StringBuilder(" ");
                    if (!streamLinks.isEmpty()) {
                        final StreamLinkModel streamLinkModel = getActivityLinkModule(streamLinks);
                        initial = new StringBuilder(localizer.getString("lbl_added_file") + " ");
                        linkText1 = streamLinkModel.getValue();
                        end = " " + streamLinkModel.getModule();
                    }
                    break;
                case "create":
                    if (!streamLinks.isEmpty()) {
                        initial = new StringBuilder(localizer.getString("lbl_created") + " ");
                        StreamLinkModel model = streamLinks.get(0);
                        linkText1 = model.getValue();
                        end = " " + model.getType();
                    }
                    break;
                case "unlink":
                    if (streamLinks.size() > 1) {
                        initial = new StringBuilder(localizer.getString("lbl_unlinked") + " ");
                        StreamLinkModel model = streamLinks.get(1);
                        StreamLinkModel model1 = streamLinks.get(0);
                        linkText1 = model.getValue();
                        linkText2 = model1.getValue();
                        seperateString = " " + localizer.getString("lbl_from") + " ";
                        end = " " + model1.getType();
                    }
                    break;
                case "link":
                    if (streamLinks.size() > 1) {
                        initial = new StringBuilder(localizer.getString("lbl_linked") + " ");
                        StreamLinkModel model = streamLinks.get(1);
                        StreamLinkModel model1 = streamLinks.get(0);
                        linkText1 = model.getValue();
                        linkText2 = model1.getValue();
                        seperateString = " " + localizer.getString("lbl_to") + " ";
                        end = " " + model1.getType();
                    }
                    break;
                case "update":
                    initial = new StringBuilder(localizer.getString("lbl_updated") + " ");
                    try {
                        object = new JSONObject(changes);
                        if (!object.isNull("changes")) {
                            JSONObject jsonObject = object.getJSONObject("changes");
                            Iterator<String> iter = jsonObject.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                String fieldLabel = AppController.mainSource.getDbHandler().getFieldLabel(key, module);
                                initial.append(fieldLabel).append(", ");
                            }
                        }
                        // Example: changes {"changes":{"name":…,"phone":…}} gives the lbl_updated
                        // text followed by "Name, Phone, ". Trimmed, it ends in ",", which is cut
                        // off and replaced by the lbl_on text between spaces. With no changed
                        // fields there is no comma and the prefix stays unchanged.
                        if (initial.toString().trim().contains(",")) {
                            if (initial.length() > 0 && initial.toString().trim().substring(initial.toString().trim().length() - 1).equals(",")) {
                                String separateString = " " + localizer.getString("lbl_on") + " ";
                                initial = new StringBuilder(initial.toString().trim().substring(0, initial.toString().trim().length() - 1) + separateString);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!streamLinks.isEmpty()) {
                        StreamLinkModel model = streamLinks.get(0);
                        linkText1 = model.getValue();
                        end = " " + model.getModule();
                    }
                    break;

            }
            // Nothing is appended unless the comment type produced a first link, so the sentence
            // prefix only appears together with its link.
            if (linkText1 != null) {
                activityStreamTv.append(Utils.toHtml(initial.toString()));
                final String secondLinkText = linkText2;
                link = makeLinkSpan(linkText1, view -> {
                    // Attachment taps download the file when the link has no stored path, and
                    // otherwise open the copy at the computed storage path, which is "" if no
                    // local file exists.
                    if (commentType.equals("attach")) {
                        if (getAdapter().getActivityLinkModule(streamLinks).getFilePath().isEmpty()) {
                            getAdapter().downloadAttachment(getAdapter().getActivityLinkModule(streamLinks).getId(), getAdapter().getActivityLinkModule(streamLinks));
                        } else {
                            getAdapter().openAttachedFile(getAdapter().getStorageFile(getAdapter().getActivityLinkModule(streamLinks)));
                        }
                    } else {
                        // For two-link sentences the first visible link is index 1, so the tap
                        // resolves to index 1. With one link it resolves to index 0.
                        if (streamLinks.get(secondLinkText == null ? 0 : 1).getModule().equalsIgnoreCase("Emails")) {
                            getAdapter().listener.onLinkClick(streamLinks.get(secondLinkText == null ? 0 : 1));
                        } else {
                            Intent intent = new Intent(getAdapter().context, NewDetailActivity.class);
                            String linkID, moduleName;
                            if (secondLinkText == null) {
                                linkID = streamLinks.get(0).getId();
                                moduleName = streamLinks.get(0).getModule();
                            } else {
                                linkID = streamLinks.get(1).getId();
                                moduleName = streamLinks.get(1).getModule();
                            }
                            intent.putExtra("is_from_notification", true);
                            intent.putExtra("id", linkID);
                            intent.putExtra("module_name", moduleName);
                            getAdapter().context.startActivityForResult(intent, ActivityStreamFragment.REQ_VIEW_DETAIL);
                        }
                    }
                });
                activityStreamTv.append(link);
                makeLinksFocusable(activityStreamTv);
                // The ending text and the period are appended only for single-link sentences;
                // two-link sentences end with the second link.
                if (linkText2 == null || linkText2.isEmpty()) {
                    activityStreamTv.append(Utils.toHtml(end));
                    activityStreamTv.append(".");
                }
            }
            // The second link always targets index 0 and is preceded by the lbl_from or lbl_to
            // text set in the switch.
            if (linkText2 != null) {
                link = makeLinkSpan(linkText2, view -> {
                    if (streamLinks.get(0).getModule().equalsIgnoreCase("Emails")) {
                        getAdapter().listener.onLinkClick(streamLinks.get(0));
                    } else {
                        Intent intent = new Intent(getAdapter().context, NewDetailActivity.class);
                        intent.putExtra("is_from_notification", true);
                        intent.putExtra("id", streamLinks.get(0).getId());
                        intent.putExtra("module_name", streamLinks.get(0).getModule());
                        getAdapter().context.startActivityForResult(intent, ActivityStreamFragment.REQ_VIEW_DETAIL);
                    }
                });
                activityStreamTv.append(seperateString);
                activityStreamTv.append(link);
                makeLinksFocusable(activityStreamTv);
            }
        }

        private String formattedValueWithMentionAndHashTag(final String desc, ArrayList<StreamLinkModel> tags, boolean mention) {
            String tmpDesc = desc;
            // Only the prefix depends on the mode; both forms close with "]".
            String prefix = mention ? v7Prefix : v6Prefix;
            for (int i = 0; i < tags.size(); i++) {
                StreamLinkModel model = tags.get(i);
                String combinedString = prefix + model.getModule() + ":" + model.getId() + ":"
                        + model.getValue() + v7Sufix;
                // Users become mentions and every other module a hashtag, with spaces turned into
                // underscores so that the \w+ patterns cover the whole name. Example:
                // "@[Users:12:Ann Lee]" becomes "@Ann_Lee".
                final String value = model.getModule().equals("Users") ? "@" + model.getValue() : "#" + model.getValue();
                // The text is trimmed on every pass, and every occurrence of the token is
                // replaced. Each tag is recorded for the click handlers even when its token does
                // not appear in the text.
                tmpDesc = tmpDesc.trim().replace(combinedString, value.trim().replace(" ", "_"));
                addModeltoTmpList(model);
            }
            return tmpDesc;
        }

        /**
         * Gives the lambdas above explicit access to the enclosing adapter's context, listener and
         * attachment helpers.
         */
        private ActivityStreamAdapter getAdapter() {
            return ActivityStreamAdapter.this;
        }

    }

    public void showLoadingDialog() {
        try {

            // One dialog instance is created lazily and reused; each call resets the message and
            // shows it again.
            if (loadingDialog == null) {
                loadingDialog = new MyCustomProgressDialog(context);
                loadingDialog.setDialogMessage(localizer.getString("msg_loading"));
                loadingDialog.show();
            } else {
                loadingDialog.setDialogMessage(localizer.getString("msg_loading"));
                loadingDialog.show();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    public void hideLoadingDialog() {
        try {
            if (loadingDialog == null) {
                return;
            }

            // hide() keeps the dialog instance, so the next showLoadingDialog reuses it rather
            // than creating another.
            if (loadingDialog.isShowingProgressDialog()) {
                loadingDialog.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the attachment of a Notes record by id. On success the returned value is taken as
     * the saved path and stored on the link model, so the next tap on the same link opens the file
     * instead of downloading again.
     */
    private void downloadAttachment(String id, StreamLinkModel model) {
        if (Utils.isInternetAvailable(context)) {
            showLoadingDialog();
            ApiParser.getInstance(context).getNoteAttachment(id, "Notes", new ApiParser.InterfaceApiResponse() {
                @Override
                public void onSuccess(Object object) {

                    if (object != null) {
                        Toast.makeText(context, localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                        model.setFilePath(object.toString());
                        openAttachedFile(model.getFilePath());
                    } else {
                        Toast.makeText(context, localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                    }
                    hideLoadingDialog();
                }

                @Override
                public void onFailure(Object object) {
                    hideLoadingDialog();
                    Constants.handleFailure(object, context);
                }
            });
        } else {
            Toast.makeText(context, localizer.getString("msg_cant_download_attachment_without_internet"), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A file counts as stored locally when it exists at app directory + "/" + app name +
     * "//Notes/" + link name. Otherwise, or on any exception, "" is returned.
     */
    private String getStorageFile(StreamLinkModel model) {
        String filePath = "";
        try {
            String folderPath = LocalFileUtils.getAppDirectory(context);
            File file = new File(folderPath + "/" +
                    context.getString(R.string.app_name) + "//" + "Notes" + "/" + model.getValue());
            if (file.exists()) {
                filePath = folderPath + "/" + context.getString(R.string.app_name) + "//" + "Notes" + "/" +
                        model.getValue();
            }
        } catch (Exception e) {
        }
        return filePath;
    }

    private void openAttachedFile(String filePath) {
        try {
            File file = new File(filePath);
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The MIME type comes from the text after the last "." of the file name, for example
            // "report.pdf" gives "pdf". A name without "." uses the whole name as extension.
            type = mime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));


            if (type != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is shared through the package's ".provider" FileProvider authority, and
                // the viewer is granted temporary read permission for that URI.
                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, type);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
        }
    }
}
