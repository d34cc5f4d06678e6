/*
 * Shows a paged, pull-to-refresh activity feed, either for the whole user or, when fromDetail is
 * set and "moduleName"/"moduleData" arguments are supplied, for one record. Pages come from
 * getActivityStream, which sends CRM version 4 detail views to a Volley call and everything else
 * to ApiParser; both callbacks merge results into activityStreamList, which the adapter shares,
 * and update offset and hasMoreData. A full-screen comment dialog posts new entries or replies,
 * and on version 7 it also supports @user and #record tags chosen through RelateFieldsActivity
 * plus one file attachment held in attachedFilepath and attachedFileName. An attachment runs
 * through uploadFileMultiPart and createActivityAttachment, ending in onSuccessMessage, which
 * closes the dialog and reloads the list. Tapping an email link fetches that email and opens the
 * compose screen for drafts or the detail screen otherwise.
 */
package com.torreza.tapcrm.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrefen.simplelinkabletext.Link;
import com.fenrefen.simplelinkabletext.LinkableEditText;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.AudioNoteActivity;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.ui.survey.survey_form.attachment.signature.SignatureActivity;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.adapters.ActivityStreamAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.MyTagView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.ModelStream;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.Relate;
import com.torreza.tapcrm.model.StreamLinkModel;
import com.torreza.tapcrm.model.StreamModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.searchableSpinner.SearchableSpinner;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.email.detail.EmailDetailActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Fragment holding the feed list, the comment dialog and the attachment/tag flows; most members
 * are fields shared between asynchronous callbacks, so the order in which callbacks run decides
 * what state the next step sees.
 */
public class ActivityStreamFragment extends BaseFragment {

    private static final String ACTIVITY_PARENT = "Activities";
    /**
     * Overwritten by both the constructor and getInstance, so it refers to the most recently
     * constructed instance, not necessarily the one on screen.
     */
    public static ActivityStreamFragment fragment;
    /**
     * Request codes tell onActivityResult which flow a result belongs to: 216 is the system
     * document chooser, 925 the gallery/camera/audio/signature screens, 9875 the relate picker
     * used for tags.
     */
    private static final int ACT_REQUEST_CODE = 216;
    private static final int ACTIVITY_ATTACHMENT = 925;
    /**
     * Public so other screens can launch record details with this code; a result carrying "error"
     * or "no_permission" makes onActivityResult show a not-found alert.
     */
    public static final int REQ_VIEW_DETAIL = 3216;
    private static final int REQ_RELATED = 9875;
    private static final int REQ_EMAIL_COMPOSE = 6543;
    /**
     * Must be set before onCreateView, because init reads it to decide whether to pull moduleName
     * and moduleData from the arguments and every request reads it to decide whether to scope by
     * record.
     */
    public boolean fromDetail = false;
    /**
     * Editor of the dialog currently open; replaced on each showAddCommentDialog call and read
     * later by addComment, createJsonOfComment and the REQ_RELATED result.
     */
    private LinkableEditText comment;
    @BindView(R.id.searchable_spinner_comment)
    SearchableSpinner mSearchableSpinner;
    /**
     * Stays null until the first comment dialog opens, which is why onActivityResult checks it
     * before adding a tag.
     */
    private MyTagView attachmentTagView;
    private ArrayList<String> menuModuleAl;
    private DbAdapter dbAdapter;
    private ApiParser apiParser;
    private Activity mainActivity;
    private ViewGroup container;
    private LayoutInflater inflater;
    private UserPreferences userPreferences;
    /**
     * init assigns a plain Dialog so backPress can call isShowing before any comment dialog has
     * been built; showAddCommentDialog replaces it each time.
     */
    private Dialog bottomSheetDialog;
    /**
     * An empty path means no attachment; the save button and addComment's success branch both
     * branch on this, and deleting the tag or finishing createActivityAttachment resets it.
     */
    private String attachedFilepath = "";
    private String attachedFileName = "";
    /**
     * Next offset to request, taken from the server's next_offset; startRefresh resets it to 0.
     */
    private int offset = 0;
    /**
     * Starts false, so the scroll listener cannot request a second page before the first response
     * arrives.
     */
    private boolean hasMoreData;
    private LinearLayoutManager manager;
    /**
     * Scratch buffer for one page of comments; cleared at the start of each getActivityComments
     * call and then appended to the item's own list.
     */
    private ArrayList<HashMap<String, ModuleData>> commentsList;
    /**
     * True while a page request started by scrolling is pending; both callbacks set it back to
     * false, which stops the listener firing duplicate requests.
     */
    private boolean isListLoading;
    /**
     * Same instance handed to the adapter, so every change here must be followed by a notify call;
     * while paging it may hold a trailing null that acts as the loading footer.
     */
    private ArrayList<StreamModel> activityStreamList;
    private ActivityStreamAdapter adapter;
    private ModuleData moduleData;
    private String moduleName;
    /**
     * Users and records picked in the current dialog; createJsonOfComment resolves @ and # tokens
     * only against these, and both are cleared whenever a dialog opens.
     */
    private ArrayList<Relate> userList;
    private ArrayList<Relate> recordList;
    private List<Link> links;
    /**
     * Records which picker was launched last, so the REQ_RELATED result knows whether to add to
     * recordList or userList.
     */
    private TagType tagType = TagType.HASH;
    private NoDataView mNoDataView;
    @BindView(R.id.dashlet_header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.dashlet_view_list)
    RecyclerView activityRecordList;
    @BindView(R.id.header_view)
    LinearLayout header;
    @BindView(R.id.dashlet_swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.screen_title)
    TextView dashletTitle;
    @BindView(R.id.back_btn)
    ImageView backBtnIv;
    @BindView(R.id.image_action)
    ImageView action;
    /**
     * Fired at the start of onCreateView, so it has to be registered through
     * setOnStreamLoadListener before the view is created.
     */
    OnStreamLoad listener;
    private Localizer localizer;

    /**
     * Stores each new instance in the static field, including instances the system recreates
     * without getInstance.
     */
    public ActivityStreamFragment() {
        fragment = this;
    }

    /**
     * Creates the fragment and attaches arguments only when given; a fragment used with fromDetail
     * needs arguments, since init reads them without a null check.
     */
    public static ActivityStreamFragment getInstance(Bundle args) {
        fragment = new ActivityStreamFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Inflates the layout, binds views with ButterKnife, then runs init, which creates the
     * adapter; the adapter callbacks and scroll pagination are wired afterwards because they
     * depend on objects init creates.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        if (listener != null) {
            listener.onLoad();
        }

        View mView = inflater.inflate(R.layout.dashlet_container_layout, container, false);
        // Binding must happen before init, which touches the bound views (title, action button,
        // list, header).
        ButterKnife.bind(this, mView);

        init(mView);


        // Routes adapter events: "view more" pages an item's comments, a link opens the linked
        // email, and the comment button opens the dialog as a reply to that item.
        adapter.setListener(new ActivityStreamAdapter.OnActivityClickListener() {
            @Override
            public void onViewMoreClick(StreamModel model, int position) {
                getActivityComments(model, position);
            }

            @Override
            public void onLinkClick(StreamLinkModel model) {
                getEmailLinkDetails(model);
            }

            @Override
            public void onCommentClick(StreamModel model) {
                showAddCommentDialog(model);
            }

            @Override
            public void onItemClick() {

            }
        });

        // Pagination is checked when the scroll state changes rather than on every scrolled pixel,
        // so at most one check runs per gesture phase.
        activityRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Offline, nothing is paged and no footer is added.
                if (Utils.isInternetAvailable(getActivity())) {
                    // A pull-to-refresh is already reloading from offset 0, so loading the next
                    // page at the same time would mix two result sets.
                    if (refreshLayout.isRefreshing()) {
                        return;
                    }
                    if (!hasMoreData) {
                        return;
                    }
                    int totalItemCount = manager.getItemCount();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    Log.d("isListLoading", "" + isListLoading);
                    // The next page loads when the last visible index reaches the end, e.g. 20
                    // items with last visible position 19 gives 20 <= 20, so it fires;
                    // isListLoading blocks repeats until a callback clears it.
                    if (!isListLoading && totalItemCount <= lastVisibleItem + 1 && hasMoreData) {
                        // A null item works as the loading footer; the success and failure
                        // callbacks remove it with remove(null).
                        activityStreamList.add(null);
                        adapter.notifyItemInserted(activityStreamList.size() - 1);
                        isListLoading = true;
                        // Next page from the stored offset, without the blocking loading dialog
                        // since the footer shows progress.
                        getActivityStream(userPreferences.getPaginationLimit(), offset, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        int mThemeColor = ThemeFunctions.getCurrentThemeColor();
        // The same theme color is passed four times so every step of the spinner animation uses
        // it.
        refreshLayout.setColorSchemeResources(mThemeColor, mThemeColor, mThemeColor, mThemeColor);
        refreshLayout.setOnRefreshListener(ActivityStreamFragment.this::startRefresh);
        return mView;
    }

    /**
     * Reloads from offset 0 with a limit at least as large as what is shown, so a refresh keeps
     * everything the user scrolled through: limit 20 with 45 items requests 45, with 12 items
     * requests 20. The response replaces the list only while refreshLayout reports refreshing,
     * which callers ensure by setting it first.
     */
    private void startRefresh() {
        offset = 0;
        // Integer.parseInt throws NumberFormatException if the stored pagination limit is not a
        // plain integer.
        int start = Integer.parseInt(userPreferences.getPaginationLimit());
        getActivityStream(String.valueOf(activityStreamList.size() > start ? activityStreamList.size() : start), offset, false);
    }


    /**
     * On version 4 record-detail views the header with the add button is hidden, so no top-level
     * comment can be started there.
     */
    private void hideCommentActionIfV4() {
        if (fromDetail && userPreferences.getCrmVersion() == 4) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up shared state, the adapter and the editor highlighting rules, then requests the first
     * page; moduleName and moduleData are read first because getActivityStream needs them when
     * fromDetail is set.
     */
    private void init(View mView) {
        if (fromDetail) {
            moduleName = getArguments().getString("moduleName");
            moduleData = (ModuleData) getArguments().getSerializable("moduleData");
        }
        apiParser = ApiParser.getInstance(getActivity());
        dbAdapter = AppController.mainSource.getDbAdapter();
        mNoDataView = mView.findViewById(R.id.no_data_found);
        mNoDataView.setOnClickListener(null);
        userList = new ArrayList<>();
        recordList = new ArrayList<>();

        menuModuleAl = new ArrayList<String>();
        menuModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu");
        mainActivity = getActivity();
        userPreferences = UserPreferences.getInstance();
        manager = new LinearLayoutManager(getActivity());
        localizer = Localizer.getInstance(getActivity());
        activityRecordList.setLayoutManager(manager);
        commentsList = new ArrayList<>();
        activityStreamList = new ArrayList<>();
        action.setVisibility(View.VISIBLE);
        action.setImageResource(R.drawable.mockup_ic_round_plus);
        // The action icon and title are tinted with the text color configured for the Contacts
        // module.
        Utils.changeImageColor(action, Color.parseColor(Utils.getModuleTextColor("Contacts")));
        header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondry));
        // A null model means a new top-level post rather than a reply.
        action.setOnClickListener((View v) -> showAddCommentDialog(null));
        // Passing the same list instance is what lets later list changes followed by notify calls
        // reach the screen.
        adapter = new ActivityStreamAdapter(getActivity(), dbAdapter, activityStreamList, fromDetail);
        activityRecordList.setAdapter(adapter);
        dashletTitle.setText(localizer.getString("lbl_add_comment"));
        dashletTitle.setTextColor(Color.parseColor(Utils.getModuleTextColor("Contacts")));
        backBtnIv.setVisibility(View.GONE);


        // Group 1 captures "#word", including the symbol; the leading space has to be present, so
        // a tag at the very start of the text is not highlighted.
        Link hash = new Link(Pattern.compile(" (#\\w+)")).setUnderlined(false)
                .setTextStyle(Link.TextStyle.BOLD);

        Link at = new Link(Pattern.compile(" (@\\w+)")).setUnderlined(false).setTextColor(Color.parseColor("#D00000")).setTextStyle(Link.TextStyle.BOLD);
        links = new ArrayList<>();
        links.add(hash);
        links.add(at);

        // The blocking loading dialog appears only outside record detail; inside detail the first
        // page loads quietly.
        getActivityStream(userPreferences.getPaginationLimit(), offset, !fromDetail);
        bottomSheetDialog = new Dialog(getActivity());
        mSearchableSpinner.setVisibility(View.GONE);
        // Fixes the header row at 40dp, converted to pixels for the current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Utils.convertDpToPixel(40, getActivity()));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setLayoutParams(params);
        dashletTitle.setTextSize(16);
        // Runs last so it overrides the header setup above for version 4 detail views.
        hideCommentActionIfV4();
    }

    /**
     * Loads one page with the given limit and offset. Version 4 detail views go through
     * getActivityStreamV4; otherwise API call 34 is made through ApiParser, scoped to the record
     * when fromDetail is set. The success callback merges the page and updates paging state.
     */
    private void getActivityStream(String maxLimit, int offset, boolean showLoading) {
        // A negative offset is clamped, e.g. -1 becomes 0, before either branch uses it.
        if (offset < 0) {
            offset = 0;
        }
        if (fromDetail && AppController.mainSource.getUserPreferences().getCrmVersion() == 4) {
            getActivityStreamV4(maxLimit, offset, showLoading);
            return;
        }
        // Offline, the user gets a toast and the empty-state view, and no request is sent.
        if (!Utils.isInternetAvailable(getActivity())) {
            toast(getLocalizer().getString("msg_cant_load_activity_stream_data_without_internet"));
            showNoDataLayout();
            return;
        }
        hideNoDataLayout();
        if (showLoading) {
            showLoadingDialog();
        }
        Params params = new Params();
        params.setPageLimit(maxLimit);
        params.setOffset(offset);
        if (fromDetail) {
            params.setModuleName(moduleName);
            // Scopes the stream to the current record through its "id" entry.
            params.setRecordId(moduleData.map.get("id"));
        }
        apiParser.onPerformApiCall("Getting Activity Stream", "GET", 34, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                // Old items are dropped only now, once the refreshed page has arrived, so the list
                // stays visible during a pull-to-refresh.
                if (refreshLayout.isRefreshing())
                    activityStreamList.clear();
                if (object instanceof ModelStream) {
                    ModelStream model = (ModelStream) object;
                    // Paging state comes from the server: a false flag stops the scroll listener,
                    // and the offset is where the next page starts.
                    hasMoreData = model.isHasMoreData();
                    ActivityStreamFragment.this.offset = model.getNextOffset();
                    activityStreamList.addAll(model.getStreamList());
                    // Removes the loading footer added by the scroll listener; List.remove(Object)
                    // removes only the first null.
                    activityStreamList.remove(null);
                    isListLoading = false;
                    // A full notify is used because items were both added and removed in one step.
                    adapter.notifyDataSetChanged();
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    // The empty-state view reflects the merged list, not just this page.
                    if (activityStreamList.isEmpty()) {
                        showNoDataLayout();
                    } else {
                        hideNoDataLayout();
                    }
                }
                // Runs for any response type, so the dialog closes even when the object is not a
                // ModelStream.
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Object object) {
                // On failure the spinner and footer are cleared and paging is unlocked, so a later
                // scroll can retry.
                refreshLayout.setRefreshing(false);
                activityStreamList.remove(null);
                isListLoading = false;
                adapter.notifyDataSetChanged();
                Constants.handleFailure(object, getActivity());
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same flow as getActivityStream for version 4 record views, but sent through the Volley
     * client; the offset has already been clamped by the caller.
     */
    private void getActivityStreamV4(String maxLimit, int offset, boolean showLoading) {
        if (!Utils.isInternetAvailable(getActivity())) {
            toast(getLocalizer().getString("msg_cant_load_activity_stream_data_without_internet"));
            showNoDataLayout();
            return;
        }
        hideNoDataLayout();
        if (showLoading) {
            showLoadingDialog();
        }
        Params params = new Params();
        params.setPageLimit(maxLimit);
        params.setOffset(offset);
        if (fromDetail) {
            params.setModuleName(moduleName);
            params.setRecordId(moduleData.map.get("id"));
        }
        AppController.mainSource.getVolleyRestCall().fetchActivityStreamV4(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object object) {
                // Same merge rules as the ApiParser callback: clear only while refreshing, then
                // append, drop the footer and update paging state.
                if (refreshLayout.isRefreshing())
                    activityStreamList.clear();
                if (object instanceof ModelStream) {
                    ModelStream model = (ModelStream) object;
                    hasMoreData = model.isHasMoreData();
                    ActivityStreamFragment.this.offset = model.getNextOffset();
                    activityStreamList.addAll(model.getStreamList());
                    activityStreamList.remove(null);
                    isListLoading = false;
                    adapter.notifyDataSetChanged();
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    if (activityStreamList.isEmpty()) {
                        showNoDataLayout();
                    } else {
                        hideNoDataLayout();
                    }
                }
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Object object) {
                refreshLayout.setRefreshing(false);
                activityStreamList.remove(null);
                isListLoading = false;
                adapter.notifyDataSetChanged();
                // Errors are shown through VolleyErrorHelper instead of Constants.handleFailure.
                VolleyErrorHelper.getMessage(getActivity(), object);
                hideLoadingDialog();
            }

            @Override
            public void onNetworkFailure(String msg) {

            }
        });
    }

    /**
     * Also stops the refresh spinner, so a pull that ends with no data does not leave it spinning.
     */
    private void showNoDataLayout() {
        mNoDataView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    private void hideNoDataLayout() {
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * Fetches the next page of comments for the item at position, starting at its own
     * commentOffset, appends them to the item's existing comment list and stores the new offset;
     * only that row is redrawn.
     */
    private void getActivityComments(StreamModel data, int position) {
        if (!Utils.isInternetAvailable(getActivity())) {
            toast(getLocalizer().getString("msg_cant_load_activity_stream_comments_without_internet"));
            return;
        }
        showLoadingDialog();
        Params params = new Params();
        params.setRecordId(data.getId());
        params.setOffset(data.getCommentOffset());
        params.setPageLimit(userPreferences.getPaginationLimit());
        // Cleared so only this page is appended below; earlier pages are already in the item's own
        // list.
        commentsList.clear();
        apiParser.onPerformApiCall("Getting Comments", "GET", 53,
                params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object object) throws JSONException {
                        String json = object.toString();
                        if (!json.isEmpty()) {
                            JSONObject mObject = new JSONObject(json);
                            // Version 7 returns comments under "records"; other versions use
                            // "activity_comments".
                            JSONArray commentsArray = mObject.getJSONArray(userPreferences.getCrmVersion() == 7 ? "records" : "activity_comments");
                            for (int i = 0; i < commentsArray.length(); i++) {
                                // Each array entry is taken as a string and parsed into a map of
                                // ModuleData keyed by field.
                                HashMap<String, ModuleData> commentMap = Utils.parseActivityStreamLastCommentObject(commentsArray.getString(i));
                                commentsList.add(commentMap);
                            }
                            // Appending keeps earlier pages, so repeated "view more" taps grow the
                            // list.
                            ArrayList<HashMap<String, ModuleData>> list = activityStreamList.get(position).getCommentList();
                            list.addAll(commentsList);
                            activityStreamList.get(position).setCommentList(list);
                            // A null or missing next_offset is stored as -1; otherwise the value
                            // becomes the start of the next request.
                            activityStreamList.get(position).setCommentOffset(!mObject.isNull("next_offset") ? mObject.getInt("next_offset") : -1);
                            adapter.notifyItemChanged(position);
                        }
                        // An empty response string changes nothing but still closes the loading
                        // dialog.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(Object object) {
                        Constants.handleFailure(object, getActivity());
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Thin wrappers over the base fragment's loading indicator.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * Reports the screen to analytics each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), "act_stream_screen", getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a new full-screen comment dialog on each call; a null model starts a new post and a
     * non-null model replies to that item. The dialog, editor and attachment tag view replace the
     * shared fields, and tags and attachments are turned on only for CRM version 7.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showAddCommentDialog(StreamModel model) {
        if (!Utils.isInternetAvailable(getActivity())) {
            toast(getLocalizer().getString("msg_cant_add_activity_stream_comments_without_internet"));
            return;
        }
        // Tags from a previous dialog must not be resolved against the new text.
        userList.clear();
        recordList.clear();
        AppController.getInstance().trackScreenView(getActivity(), "activity_stream_comment_screen", getClass().getSimpleName());
        bottomSheetDialog = new Dialog(getActivity(), R.style.FullScreenDialog);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.comment_bottom_sheet_layout, container, false);
        bottomSheetDialog.setContentView(view);
        ImageView saveButton = view.findViewById(R.id.comment_dialog_save_iv);
        ImageView moreButton = view.findViewById(R.id.comment_dialog_attachment_iv);
        // Attachments can only go on new posts; the non-version-7 branch below hides the button
        // again in every case.
        if (model == null) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        attachmentTagView = view.findViewById(R.id.comment_attachment_tag_view);
        View divider = view.findViewById(R.id.comment_dialog_divider);
        comment = view.findViewById(R.id.comment_dialog_et);
        comment.setHint(localizer.getString("lbl_new_comment"));
        // While a finger is down on the editor the parent is told not to intercept touches, so
        // multi-line text can scroll inside the dialog; ACTION_UP gives interception back, and
        // returning false leaves normal editing intact.
        comment.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        view.findViewById(R.id.close_comment_box).setOnClickListener((View v) -> {
            Utils.hideKeyBoard(getActivity(), view);
            bottomSheetDialog.dismiss();
        });
        // Before version 7 there are no attachments, tag pickers or highlighting, only plain text.
        if (userPreferences.getCrmVersion() != 7) {
            divider.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            attachmentTagView.setVisibility(View.GONE);
        } else {
            comment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only the last character is checked. Typing "Hi @" sets the text back to "Hi
                    // " and opens the user picker; the pick later appends " @Name ". The setText
                    // call runs this watcher again, but the trigger character is gone by then, so
                    // it does not loop.
                    if (editable.length() > 0) {
                        String editorText = String.valueOf(editable.charAt(editable.length() - 1));
                        if (editorText.equals("@")) {
                            comment.setText(editable.subSequence(0, editable.length() - 1));
                            showSearchableSpinner(TagType.AT, true);
                        }

                        if (editorText.equals("#")) {
                            comment.setText(editable.subSequence(0, editable.length() - 1));
                            showSearchableSpinner(TagType.HASH, true);
                        }
                    }
                }
            });

            // Applies the # and @ highlighting patterns built in init.
            comment.addLinks(links);
        }
        // Version 7: empty text with no file shows an alert, a file with no text uploads it
        // directly, and any text goes to addComment, whose success continues with the upload if a
        // file is attached. Other versions need non-empty untrimmed text, so spaces alone pass.
        saveButton.setOnClickListener((View v) -> {
            if (userPreferences.getCrmVersion() == 7) {
                String value = comment.getText().toString().trim();
                if (attachedFilepath.isEmpty() && value.isEmpty()) {
                    Toast.makeText(mainActivity, localizer.getString("msg_alert_enter_comment"), Toast.LENGTH_SHORT).show();
                } else if (!attachedFilepath.isEmpty() && value.isEmpty()) {
                    uploadFileMultiPart();
                } else {
                    addComment(model);
                }
            } else {
                if (!comment.getText().toString().isEmpty()) {
                    addComment(model);
                } else {
                    Toast.makeText(mainActivity, localizer.getString("msg_alert_enter_comment"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hides the keyboard however the dialog is closed.
        bottomSheetDialog.setOnDismissListener((DialogInterface dialog) -> Utils.hideKeyBoard(getActivity()));
        // Only the key-up of BACK is consumed; it closes the dialog here instead of passing the
        // key to the activity.
        bottomSheetDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    return true;
                }
            }
            return false;
        });
        moreButton.setOnClickListener((View v) -> {
            Utils.hideKeyBoard(getActivity());
            showAttachmentPopupMenu(v);
        });
        bottomSheetDialog.show();
        Log.d("Focused", "" + comment.requestFocus());
        // Clearing these window flags lets the dialog take input-method focus, so the
        // forced-visible keyboard can attach to the editor.
        bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        bottomSheetDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Posts the comment through API call 52. Before version 7 a SugarFeed record is created,
     * related to the replied item or to the current user's feed; version 7 sends the JSON from
     * createJsonOfComment. On success with no attachment the dialog closes and the list reloads;
     * with an attachment on version 7 the upload chain continues.
     */
    private void addComment(StreamModel model) {
        showLoadingDialog();
        Params params = new Params();
        if (userPreferences.getCrmVersion() != 7) {
            HashMap<String, String> map = new HashMap<>();
            params.setModuleName("SugarFeed");
            // A reply relates to the item's id; a new post relates to the current user as
            // "UserFeed".
            if (model != null) {
                map.put("related_module", "SugarFeed");
                map.put("related_id", model.getId());
            } else {
                map.put("related_module", "UserFeed");
                map.put("related_id", userPreferences.getUserId());
            }
            // The text is prefixed with a bold {this.CREATED_BY} placeholder and sent as the feed
            // name.
            map.put("name", "<b>{this.CREATED_BY}</b> " + comment.getText().toString().trim());
            map.put("assigned_user_id", userPreferences.getUserId());
            params.setAddNew(true);
            params.setSelectedRecordMap(map);
        } else {
            params.setQuery(createJsonOfComment(model));
        }
        apiParser.onPerformApiCall("Add Comment", "POST", 52, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.v("R-", object.toString());
                        // The loading dialog stays up here; the refresh callback or the upload
                        // chain hides it later.
                        if (attachedFilepath.length() == 0) {
                            bottomSheetDialog.dismiss();
                            refreshLayout.setRefreshing(true);
                            startRefresh();
                        } else if (userPreferences.getCrmVersion() == 7) {
                            uploadFileMultiPart();
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        Constants.handleFailure(object, getActivity());
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Builds the version 7 post body: replaces each @ or # token that matches a picked user or
     * record with "@[Module:id:name] " markup and adds a matching entry to data.tags. Any other
     * version, or a JSONException, returns an empty string.
     */
    private String createJsonOfComment(StreamModel model) {
        JSONObject obj;
        try {
            if (userPreferences.getCrmVersion() == 7) {

                obj = new JSONObject();
                obj.put("activity_type", "post");
                obj.put("comment_count", 0);

                JSONObject data = new JSONObject();
                JSONArray tagArray = new JSONArray();
                String mainString = comment.getText().toString();
                // Example: "Hi @John_Doe thanks" with "John Doe" (id u1) in userList finds "@" at
                // 3 and the token "John_Doe", emits "Hi @[Users:u1:John Doe] ", and leaves
                // "thanks" as the rest, giving "Hi @[Users:u1:John Doe] thanks".
                if (comment.getText().toString().trim().contains("@")) {
                    String substrKey = "@";
                    // Count the user tags in the text
                    int countAT = Utils.getCountOfOccurence(mainString, substrKey);
                    StringBuilder replaceString = new StringBuilder();
                    String original = "@";
                    // The loop runs once per "@" counted in the text, and each pass looks at the
                    // first "@" of the text not yet processed.
                    for (int i = 0; i < countAT; i++) {
                        int startHash = mainString.indexOf(original);
                        String leftString = mainString.substring(startHash + 1);
                        int endHash = leftString.indexOf(" ");
                        String endString;
                        // A token runs up to the next space, or to the end of the text when there
                        // is none.
                        if (endHash == -1) {
                            endString = leftString;
                        } else {
                            endString = leftString.substring(0, endHash);
                        }
                        Log.v("R-", "at String : " + endString);
                        if (ifExistInUserList(endString)) {
                            Relate relateObject = getUserIdFromList(endString);
                            if (relateObject != null) {
                                String customTag = "@[Users:" + relateObject.id + ":" + relateObject.name + "] ";
                                Log.v("R-", customTag);
                                replaceString.append(mainString.substring(0, startHash));
                                replaceString.append(customTag);
                                // With no space after the token nothing is left to process;
                                // otherwise processing resumes after the space, which the markup's
                                // trailing space replaces.
                                if (endHash == -1) {
                                    mainString = "";
                                } else {
                                    mainString = leftString.substring(endHash + 1);
                                }
                                Log.v("R-", mainString);

                                JSONObject dataTagObject = new JSONObject();
                                dataTagObject.put("id", relateObject.id);
                                dataTagObject.put("module", "Users");
                                dataTagObject.put("name", relateObject.name);
                                tagArray.put(dataTagObject);

                            }
                        }
                    }
                    // Joins the rewritten prefix with the untouched remainder.
                    mainString = replaceString + mainString;
                }

                // Runs on text the @ pass already rewrote; e.g. "#Acme_Inc" with "Acme Inc"
                // (Accounts, id a1) in recordList becomes "@[Accounts:a1:Acme Inc] ".
                if (comment.getText().toString().trim().contains("#")) {
                    String substrKey = "#";
                    // Count the record tags in the text
                    int countHash = Utils.getCountOfOccurence(mainString, substrKey);
                    StringBuilder replaceString = new StringBuilder();
                    String original = "#";
                    for (int i = 0; i < countHash; i++) {
                        int startHash = mainString.indexOf(original);
                        String leftString = mainString.substring(startHash + 1);
                        int endHash = leftString.indexOf(" ");
                        String endString;
                        if (endHash == -1) {
                            endString = leftString;
                        } else {
                            endString = leftString.substring(0, endHash);
                        }

                        Log.v("R-", "hash String : " + endString);
                        if (ifExistInRecordList(endString)) {
                            Relate relateObject = getRecordIdFromList(endString);

                            if (relateObject != null) {
                                // Record tags use the same "@[" prefix as user tags and differ
                                // only in the module name.
                                String customTag = "@[" + relateObject.moduleName + ":" + relateObject.id + ":" + relateObject.name + "] ";
                                Log.v("R-", customTag);
                                replaceString.append(mainString.substring(0, startHash));
                                replaceString.append(customTag);
                                if (endHash == -1) {
                                    mainString = "";
                                } else {
                                    mainString = leftString.substring(endHash + 1);
                                }
                                Log.v("R-", mainString);

                                JSONObject dataTagObject = new JSONObject();
                                dataTagObject.put("id", relateObject.id);
                                dataTagObject.put("module", relateObject.moduleName);
                                dataTagObject.put("name", relateObject.name);
                                tagArray.put(dataTagObject);
                            }
                        }
                    }
                    mainString = replaceString + mainString;
                }

                // data.value holds the rewritten text, and data.tags lists every resolved mention
                // in order.
                data.put("tags", tagArray);
                data.put("value", mainString);

                obj.put("data", data);

                obj.put("deleted", 0);

                // A reply takes the item as parent and sets from_main; a new post in record detail
                // takes the record as parent; a new post elsewhere gets no parent fields.
                if (model != null) {
                    obj.put("parent_id", model.getId());
                    obj.put("parent_type", model.getModuleName());
                    obj.put("from_main", true);
                } else {
                    if (fromDetail) {
                        obj.put("parent_id", moduleData.map.get("id"));
                        obj.put("parent_type", moduleName);
                    }
                }
                Log.v("R-", obj.toString());
                return obj.toString();
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return "";

    }

    /**
     * Returns the first picked user whose name, with spaces turned into underscores, equals the
     * token, e.g. "John Doe" matches "John_Doe"; null when none does.
     */
    private Relate getUserIdFromList(String name) {

        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).name.replace(" ", "_").equals(name)) {
                return userList.get(i);
            }
        }

        return null;
    }

    /**
     * Same lookup as getUserIdFromList, over picked records.
     */
    private Relate getRecordIdFromList(String name) {

        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).name.replace(" ", "_").equals(name)) {
                return recordList.get(i);
            }
        }

        return null;
    }

    /**
     * Strips any "@" from the token and compares it with each picked user's underscored name;
     * createJsonOfComment checks this before fetching the object.
     */
    private boolean ifExistInUserList(String searchStr) {
        String setString = searchStr.replace("@", "").replace(" ", "_");
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).name.replace(" ", "_").trim().equals(setString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as ifExistInUserList, run against picked records for # tokens.
     */
    private boolean ifExistInRecordList(String searchStr) {
        String setString = searchStr.replace("@", "").replace(" ", "_");
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).name.replace(" ", "_").trim().equals(setString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the comment dialog if it is showing; safe to call after init because init puts a
     * dialog in place.
     */
    public void backPress() {
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Maps each Relate to a spinner entry with its id as key and its name as value; an empty input
     * gives an empty list.
     */
    private ArrayList<ModelKeyValue> getUserListForSpinner(ArrayList<Relate> list) {
        ArrayList<ModelKeyValue> mList = new ArrayList<>();
        if (!list.isEmpty()) {
            for (Relate item : list) {
                ModelKeyValue spinnerItem = new ModelKeyValue();
                spinnerItem.setKey(item.id);
                spinnerItem.setValue(item.name);
                mList.add(spinnerItem);
            }
        }
        return mList;
    }

    /**
     * Keys are the positions in the input list as strings, so the selection handler can turn them
     * back into module names: picking the second of [Accounts, Contacts] yields key "1", i.e.
     * "Contacts". Values are display labels from the database.
     */
    private ArrayList<ModelKeyValue> getModuleListForSpinner(ArrayList<String> list) {
        ArrayList<ModelKeyValue> mList = new ArrayList<>();
        if (!list.isEmpty()) {
            int index = 0;
            for (String module : list) {
                ModelKeyValue spinnerItem = new ModelKeyValue();
                spinnerItem.setKey(String.valueOf(index));
                spinnerItem.setValue(AppController.mainSource.getDbHandler().getModuleLabel(module));
                mList.add(spinnerItem);
                index++;
            }
        }
        return mList;
    }

    /**
     * For # it first offers a searchable list of activity-stream modules, then opens the record
     * picker for the chosen module; for @ it opens the picker on Users directly. tagType is stored
     * before either launch so the result handler knows which list to fill.
     */
    private void showSearchableSpinner(TagType tagType, boolean isCommentBox) {
        if (!isCommentBox) {
            return;
        }
        mSearchableSpinner.setVisibility(View.VISIBLE);
        mSearchableSpinner.setMultiSelection(false);
        ArrayList<String> list = AppController.mainSource.getDbHandler().getActivityStreamModuleList();
        this.tagType = tagType;
        if (tagType == TagType.HASH) {
            ArrayList<ModelKeyValue> moduleList = getModuleListForSpinner(list);
            mSearchableSpinner.setSpinnerTitle(localizer.getString("lbl_search"));
            if (!moduleList.isEmpty()) {
                mSearchableSpinner.setSpinnerData(moduleList);
                mSearchableSpinner.getSelectedValue(modelKeyValue -> {
                    showLog("Selected Module : " + modelKeyValue.getValue());
                    // The key is the position stored by getModuleListForSpinner, so it indexes
                    // back into the same list.
                    goToRelated(list.get(Integer.parseInt(modelKeyValue.getKey())));
                });
                // Returns the cursor to the end of the text after the spinner closes.
                mSearchableSpinner.onDismissListener(dialogInterface -> comment.setSelection(comment.length()));
                mSearchableSpinner.showSpinner();
            } else {
                // With no modules configured there is nothing to tag, so only a toast is shown.
                showToastMsg(localizer.getString("lbl_no_data_found"));
            }
        } else {
            goToRelated("Users");
        }
    }

    /**
     * The picker returns "relateMap" and "module" extras, which the REQ_RELATED branch of
     * onActivityResult turns into a tag.
     */
    private void goToRelated(String selectedModule) {
        Intent relateIntent = new Intent(getActivity(), RelateFieldsActivity.class);
        relateIntent.putExtra("module_name", selectedModule);
        startActivityForResult(relateIntent, REQ_RELATED);
    }

    /**
     * For version 7 responses, turns each entry of "records" into a Relate with id, name and
     * "_module". The name comes from "name", otherwise from "first_name" with "last_name" joined
     * with no space ("Ann" + "Lee" gives "AnnLee"). Other versions give an empty list, and a
     * JSONException returns whatever was collected before it.
     */
    private ArrayList<Relate> getRecordList(Object response) {
        ArrayList<Relate> widgetList = new ArrayList<>();
        String json = response.toString();
        if (userPreferences.getCrmVersion() == 7) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.has("records") && object.getJSONArray("records").length() != 0) {
                    JSONArray jsonArray = object.getJSONArray("records");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String id = jsonArray.getJSONObject(i).getString("id");
                        String name = "";

                        if (!jsonArray.getJSONObject(i).isNull("name") && !jsonArray.getJSONObject(i).getString("name").isEmpty()) {
                            name = jsonArray.getJSONObject(i).getString("name");
                        } else if (!jsonArray.getJSONObject(i).isNull("first_name") && !jsonArray.getJSONObject(i).getString("first_name").isEmpty()) {
                            name = jsonArray.getJSONObject(i).getString("first_name");
                            if (!jsonArray.getJSONObject(i).isNull("last_name"))
                                name = name + jsonArray.getJSONObject(i).getString("last_name");
                        }
                        String moduleName = jsonArray.getJSONObject(i).getString("_module");
                        Relate relateObject = new Relate();
                        relateObject.id = id;
                        relateObject.name = name;
                        relateObject.moduleName = moduleName;
                        widgetList.add(relateObject);
                    }
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return widgetList;
    }

    private void showLog(String msg) {
        Log.v("rv911", msg);
    }

    private void showToastMsg(String msg) {
        Utils.showToast(getActivity(), msg);
    }

    /**
     * Register before the view is created; the callback fires only in onCreateView.
     */
    public void setOnStreamLoadListener(OnStreamLoad listener) {
        this.listener = listener;
    }

    /**
     * Display popup menu dialog for Attachments of Activities, anchored a little below the given button.
     */
    private void showAttachmentPopupMenu(View mPopupButton) {
        Utils.hideKeyBoard(getActivity());
        // A 1x1 transparent view is added to the dialog's decor view and moved 16dp below the
        // tapped button, to serve as the popup's anchor.
        ViewGroup root = (ViewGroup) bottomSheetDialog.getWindow().getDecorView();
        View view = new View(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        view.setBackgroundColor(Color.TRANSPARENT);
        root.addView(view);
        /*
        * Getting Y-co-ordinate of popup button to set the Y-co-ordinate view
        * */
        int density = (int) Utils.convertDpToPixel(16, getActivity());
        int[] location = new int[2];
        mPopupButton.getLocationOnScreen(location);
        view.setX(location[0]);
        view.setY(location[1] + density);

        PopupMenu popupMenu = new PopupMenu(getActivity(), view, Gravity.CENTER);
        try {
            // PopupMenu hides item icons by default; this looks up its private "mPopup" helper by
            // reflection and calls setForceShowIcon(true) on it. If anything in that lookup fails,
            // the exception is printed and the menu shows without icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_attachment, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
            Intent i = null;
            // "Document" opens the system chooser, whose result comes back under ACT_REQUEST_CODE;
            // the other items open an in-app screen that returns a file path in the "data" extra
            // under ACTIVITY_ATTACHMENT.
            switch (item.getItemId()) {
                case R.id.popup_document: {
                    showChooser();
                }
                break;
                case R.id.popup_gallery:
                    i = new Intent(getActivity(), ImageAttachmentActivity.class);
                    break;
                case R.id.popup_camera:
                    i = new Intent(getActivity(), ImageAttachmentActivity.class);
                    i.putExtra("camera", true);
                    break;
                case R.id.popup_audio:
                    i = new Intent(getActivity(), AudioNoteActivity.class);
                    break;
                case R.id.popup_signature:
                    i = new Intent(getActivity(), SignatureActivity.class);
                    break;
            }
            if (i != null)
                startActivityForResult(i, ACTIVITY_ATTACHMENT);

            // Returning true marks every item click as handled.
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A picked document becomes the single attachment. Content URIs matched by
            // isGoogleContentUri are first copied into the app's "other" directory under their
            // display name; other URIs are resolved to a path and checked against the 8 MB limit.
            // Unsupported types show an alert and leave the current attachment in place.
            case ACT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    }
                    try {
                        if (LocalFileUtils.isGoogleContentUri(uri)) {
                            try {
                                String path = null;
                                if (data.getData() != null && getActivity() != null) {
                                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    // Only the first row is read: its display name names the
                                    // copied file, and the size is only logged.
                                    cursor.moveToFirst();
                                    String displayName = new File(cursor.getString(nameIndex)).getName();
                                    Log.d("FileName", cursor.getString(nameIndex));
                                    Log.d("Size", Long.toString(cursor.getLong(sizeIndex)));
                                    cursor.close();

                                    path = Utils.copyInputStreamToFile(getActivity().getContentResolver().openInputStream(data.getData()), new File(LocalFileUtils.getOtherDirectory(getActivity()) + "/" + displayName));
                                    // The copied file is rejected if its path is not a supported
                                    // document type.
                                    if (!LocalFileUtils.isDocument(path)) {
                                        CustomAlertDialog.showAlertDialog(getActivity(), localizer.getString("lbl_alert"),
                                                localizer.getString("msg_file_not_supported"));
                                        return;
                                    }
                                    attachedFilepath = path;
                                    attachedFileName = displayName;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String path = LocalFileUtils.getPath(getActivity(), uri);
                            if (!LocalFileUtils.isDocument(path)) {
                                CustomAlertDialog.showAlertDialog(getActivity(), localizer.getString("lbl_alert"),
                                        localizer.getString("msg_file_not_supported"));
                                return;
                            }
                            if (path != null) {
                                File file = new File(path);
                                // 1024 * 1024 * 8 = 8,388,608 bytes; an existing file larger than
                                // this is rejected before it is attached.
                                if (file.exists() && file.length() > 1024 * 1024 * 8) {
                                    Utils.showErrorDialog(getActivity(), null, localizer.getString("msg_file_validation"));
                                    return;
                                }
                            }
                            attachedFilepath = path;
                            attachedFileName = LocalFileUtils.getFileName(path);
                        }
                        if (attachmentTagView != null) {
                            // Removing all tags first keeps the view showing a single attachment.
                            attachmentTagView.removeAll();
                            MyTag tag = new MyTag(attachedFileName);
                            tag.isDeletable = true;
                            // Deleting the tag clears both fields, so the save button then treats
                            // the post as text-only.
                            attachmentTagView.setOnTagDeleteListener((myTagView, tag1, position) -> {
                                attachedFilepath = "";
                                attachedFileName = "";
                                myTagView.remove(position);
                            });
                            attachmentTagView.addTag(tag);
                        }

                        Constants.displayToast(getActivity(), getResources().getString(R.string.toast_file_selected) + attachedFilepath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            // Result of the gallery, camera, audio or signature screens: the file path arrives in
            // the "data" extra and goes through the same 8 MB check before it replaces the current
            // attachment.
            case ACTIVITY_ATTACHMENT:
                if (resultCode == Activity.RESULT_OK) {
                    String value = data.getStringExtra("data");
                    if (value != null) {
                        File file = new File(value);
                        if (file.exists() && file.length() > 1024 * 1024 * 8) {
                            Utils.showErrorDialog(getActivity(), null, localizer.getString("msg_file_validation"));
                            return;
                        }
                    }
                    attachedFilepath = value;
                    attachedFileName = LocalFileUtils.getFileName(attachedFilepath);
                    if (attachmentTagView != null) {
                        attachmentTagView.removeAll();
                        MyTag tag = new MyTag(attachedFileName);
                        tag.isDeletable = true;
                        attachmentTagView.setOnTagDeleteListener((myTagView, tag1, position) -> {
                            attachedFilepath = "";
                            attachedFileName = "";
                            myTagView.remove(position);
                        });
                        attachmentTagView.addTag(tag);
                    }
                    Constants.displayToast(getActivity(), getResources().getString(R.string.toast_file_selected) + value);
                }
                break;

            // Shows an alert when the detail screen reports an error or missing permission.
            case REQ_VIEW_DETAIL:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("error") || data.hasExtra("no_permission")) {
                        CustomAlertDialog.showAlertDialog(getActivity(),
                                null, localizer.getString("msg_record_details_not_found"));
                    }

                }
                break;

            // Builds a Relate from the picked record and adds it to the list matching tagType,
            // then appends the token that createJsonOfComment will later resolve, e.g. "John Doe"
            // becomes " @John_Doe ". The editor's tag holds the last picked id.
            case REQ_RELATED:
                if (resultCode == Activity.RESULT_OK) {
                    HashMap<String, String> result = (HashMap<String, String>) data.getSerializableExtra("relateMap");
                    String moduleName = data.getStringExtra("module");
                    Relate model = new Relate();
                    model.id = result.get("id");
                    model.name = result.get("name");
                    model.moduleName = moduleName;
                    if (tagType.equals(TagType.HASH)) {
                        comment.setTag(result.get("id"));
                        recordList.add(model);
                        // The appended text ends with a space, so the text watcher does not see a
                        // trailing # or @ and does not reopen a picker.
                        comment.append(" #" + result.get("name").replaceAll(" ", "_") + " ");
                        showLog("Selected Record : " + result.get("name"));
                    } else {
                        userList.add(model);
                        comment.setTag(result.get("id"));
                        comment.append(" @" + result.get("name").replaceAll(" ", "_") + " ");
                        showLog("Selected User : " + result.get("name"));
                    }

                }
                break;
        }

    }

    /**
     * Shows the system chooser over a get-content intent; if no app can handle it the exception is
     * caught and nothing is shown.
     */
    private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent target = LocalFileUtils.createGetContentIntent();

        // Create the chooser Intent
        Intent intent = Intent.createChooser(
                target, getString(R.string.chooser_title));
        try {
            startActivityForResult(intent, ACT_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Uploads the attached file as a Notes record in one multipart request, using the record's
     * module as parent type in detail views and "Activities" otherwise. On a JSON reply it takes
     * files[0].id and posts an "attach" activity for it through createActivityAttachment; any
     * other body shows an alert.
     */
    public void uploadFileMultiPart() {
        showLoadingDialog();
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("name", attachedFileName);
        mMap.put("filename", attachedFileName);
        if (fromDetail) {
            mMap.put("parent_type", moduleName);
        } else {
            mMap.put("parent_type", "Activities");
        }
        mMap.put("assigned_user_id", userPreferences.getUserId());

        Params params = new Params();
        params.setModuleName("Notes");
        params.setSelectedRecordMap(mMap);
        params.setAddNew(true);

        ModelFile mFile = new ModelFile();
        mFile.setFileName(attachedFileName);
        mFile.setFilePath(attachedFilepath);
        ArrayList<ModelFile> fileList = new ArrayList<>();
        fileList.add(mFile);
        params.setFiles(fileList);
        MultipartBody multipartBody = RetroUtils.getMultipartBodyForSaveRecord(params);

        String endPoint = "";
        // Version 7 sends the upload to the endpoint URL plus "mob_setEntryAttachment"; other
        // versions post to the base endpoint URL.
        if (userPreferences.getCrmVersion() == 7) {
            endPoint = userPreferences.getEndPointURL()
                    .concat("mob_setEntryAttachment");
        } else {
            endPoint = userPreferences.getEndPointURL();
        }
        RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class)
                .saveRecordWithMultiPart(endPoint, multipartBody).enqueue(getActivity(),
                new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        hideLoading();
                        Log.d("R-uploadFileMultiPart", String.valueOf(response.code()));
                        // serializing result
                        if (response.body() instanceof JsonObject) {
                            String jsonResponse = new Gson().toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                // Only the first uploaded file is used, matching the single
                                // attachment slot.
                                JSONArray jsonArray = jsonObject.getJSONArray("files");
                                JSONObject object = jsonArray.getJSONObject(0);
                                String id = object.getString("id");

                                createActivityAttachment(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            onAlert(getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_cannot_upload_attachment"), true);
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        Log.d("R-uploadFileMultiPart", "failure");
                        hideLoading();
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    @Override
                    public void onSessionRegenerated() {
                        uploadFileMultiPart();
                    }
                });
    }


    /**
     * Creates a Notes record for the attachment through API call 20 and hands the returned field
     * map to createNoteAttachment. The loading dialog is shown only when the comment text is
     * empty. On failure onSuccessMessage still closes the dialog and reloads the list before the
     * error is shown.
     */
    private void createNote() {
        Params params = new Params();
        params.setAddNew(true);
        HashMap<String, String> selectedRecordMap = new HashMap<>();
        params.setModuleName("Notes");
        if (fromDetail) {
            selectedRecordMap.put("parent_type", moduleName);
        } else {
            selectedRecordMap.put("parent_type", "Activities");
        }
        selectedRecordMap.put("filename", attachedFileName);
        selectedRecordMap.put("name", attachedFileName);
        selectedRecordMap.put("assigned_user_id", userPreferences.getUserId());
        params.setSelectedRecordMap(selectedRecordMap);
        if (comment.getText().toString().isEmpty()) {
            showLoadingDialog();
        }
        apiParser.onPerformApiCall("For create Activity Note", "POST", 20, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) {
                HashMap<String, String> map = new HashMap<>();
                if (object instanceof HashMap) {
                    map = (HashMap<String, String>) object;
                }
                Log.d("SaveActNote", object.toString());
                createNoteAttachment(map);
            }

            @Override
            public void onFailure(Object object) {
                onSuccessMessage();
                hideLoadingDialog();
                Constants.handleFailure(object, getActivity());
            }
        });


    }

    /**
     * Only when the saved note reports a non-blank filename, a file is still attached and the CRM
     * is version 7: uploads the file to the note, then posts the attach activity using the note's
     * "id" from the map. A null upload response skips the activity post and just closes and
     * refreshes.
     */
    private void createNoteAttachment(HashMap<String, String> map) {
        if (map.containsKey("filename") && !map.get("filename").trim().isEmpty() && !attachedFilepath.equals("")) {
            if (userPreferences.getCrmVersion() == 7) {
                ApiParser.getInstance(getActivity()).setNoteAttachment(map, attachedFilepath,
                        "Notes", new ApiParser.InterfaceApiResponse() {
                            @Override
                            public void onSuccess(Object object) throws JSONException {
                                if (object != null) {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    if (jsonObject.has("id")) {
                                        String noteId = jsonObject.getString("id");
                                    }
                                    createActivityAttachment(map.get("id"));
                                } else {
                                    onSuccessMessage();
                                }
                                Log.v("CM-", "setActAttachment " + object.toString());
                            }

                            @Override
                            public void onFailure(Object object) {
                                Constants.handleFailure(object, getActivity());
                                onSuccessMessage();
                                Log.v("CM-", "setActAttachment failure " + object.toString());
                                hideLoadingDialog();

                            }
                        });
            }
        }

    }

    /**
     * Posts an "attach" activity through API call 52 carrying the file name, MIME type and note
     * id, with the record as parent in detail views or "Activities" with an empty parent_id
     * otherwise. Success clears the attachment fields and closes and refreshes through
     * onSuccessMessage.
     */
    private void createActivityAttachment(String noteId) {
        Params params = new Params();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity_type", "attach");
            jsonObject.put("comment_count", "0");

            JSONObject data = new JSONObject();
            data.put("filename", attachedFileName);
            // When getMimeType returns null, JSONObject.put removes the key, so "mimetype" is
            // simply left out.
            data.put("mimetype", getMimeType(attachedFilepath));
            data.put("noteId", noteId);
            data.put("size", "");
            jsonObject.put("data", data);
            jsonObject.put("deleted", "0");

            if (fromDetail) {
                jsonObject.put("parent_type", moduleName);
                jsonObject.put("parent_id", moduleData.getMap().get("id"));
            } else {
                jsonObject.put("parent_type", "Activities");
                jsonObject.put("parent_id", "");
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }
        params.setQuery(String.valueOf(jsonObject));
        apiParser.onPerformApiCall("Add Comment with attachment", "POST", 52, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.v("R-AddCmtWithAttach", object.toString());
                        attachedFilepath = "";
                        attachedFileName = "";
                        onSuccessMessage();
                    }

                    @Override
                    public void onFailure(Object object) {
                        Constants.handleFailure(object, getActivity());
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Shared last step of the posting chains: hides the loading dialog and keyboard, closes the
     * dialog and reloads the feed.
     */
    private void onSuccessMessage() {
        hideLoadingDialog();
        Utils.hideKeyBoard(getActivity());
        bottomSheetDialog.dismiss();
        // Setting refreshing first is what makes the stream callback clear the old items before
        // adding the reloaded page.
        refreshLayout.setRefreshing(true);
        startRefresh();
    }

    /**
     * Takes the extension from the path and looks up its MIME type, e.g. "/files/report.pdf" gives
     * "pdf" and then "application/pdf"; an extension the platform does not know gives null.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Fetches one email record by id through API call 14 and opens it. Version 4 replies are read
     * from the first "entry_list" entry; other versions are parsed against the module's stored
     * field list. Both mark the map as an online, non-relate record before navigating. Offline,
     * the loading indicator is hidden again and nothing happens.
     */
    private void getEmailLinkDetails(StreamLinkModel link) {
        showLoading();
        if (!Utils.isInternetAvailable(getActivity())) {
            hideLoading();
            return;
        }
        Params params = new Params();
        params.setRecordId(link.getId());
        params.setModuleName(link.getModule());
        params.setOffset(0);
        params.setPageLimit(userPreferences.getPaginationLimit());
        params.setShowAll(false);
        params.setShowFavorites(false);
        // The id goes through quoteSqlLiteral so quotes or backslashes in it cannot end the string
        // literal early.
        String query = "emails.deleted = '0' AND emails.id = " + quoteSqlLiteral(link.getId());
        params.setQuery(query);

        ApiParser.getInstance(getActivity()).onPerformApiCall("For fetch " + moduleName + " records "
                , "GET", 14,
                params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object object) throws JSONException {
                ModuleData moduleData = new ModuleData();
                String mainString = object.toString();
                JSONObject jsonObject = new JSONObject(mainString);
                if (userPreferences.getCrmVersion() == 4) {
                    try {
                        if (jsonObject.has("entry_list") && jsonObject.get("entry_list") != null) {
                            JSONArray jsonData = jsonObject.getJSONArray("entry_list");
                            JSONObject objJSONObject = jsonData.getJSONObject(0);
                            HashMap<String, String> hMap = Utils.parseListData(objJSONObject);
                            hMap.put("is_offline_record", "0");
                            hMap.put("is_relate_field", "0");
                            moduleData.setMap(hMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HashMap<String, String> hMap = Utils.parseListDataV7(jsonObject, MainSource.getInstance(mainActivity).getDbHandler().getFields(link.getModule()));
                    hMap.put("is_offline_record", "0");
                    hMap.put("is_relate_field", "0");
                    moduleData.setMap(hMap);
                }
                hideLoading();
                gotoEmailComposeOrEmailDetailsActivity(moduleData);
            }

            @Override
            public void onFailure(Object object) {
                hideLoading();
                Constants.handleFailure(object, getActivity());
            }
        });

    }

    /**
     * Wraps the value in single quotes after doubling backslashes and single quotes, e.g. O'Brien
     * becomes 'O''Brien'; null becomes the text 'null' through String.valueOf.
     */
    private static String quoteSqlLiteral(String value) {
        String text = String.valueOf(value);
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Copies the display-name fields into "to_addrs" and "from_addr" for the next screen, then
     * opens the compose screen for drafts (for a result) or the detail screen for any other
     * status. A missing or null status means no navigation.
     */
    private void gotoEmailComposeOrEmailDetailsActivity(ModuleData details) {
        details.map.put("to_addrs", details.map.get("to_addrs_names"));
        details.map.put("from_addr", details.map.get("from_addr_name"));

        if (details.getMap() == null)
            return;

        if (!details.getMap().containsKey("status")
                || details.getMap().get("status") == null)
            return;

        if (details.map.get("status").equalsIgnoreCase("draft")) {
            Intent intent = new Intent(mainActivity,
                    EmailComposeActivity.class);
            intent.putExtra("details", details);
            startActivityForResult(intent, REQ_EMAIL_COMPOSE);

        } else {
            Intent intent = new Intent(mainActivity,
                    EmailDetailActivity.class);
            intent.putExtra("details", details);
            startActivity(intent);
        }
    }


    /**
     * AT marks a user mention, HASH a record reference; showSearchableSpinner stores which one is
     * in progress.
     */
    enum TagType {
        AT,
        HASH
    }

    /**
     * Callback fired at the start of onCreateView, before the layout is inflated.
     */
    public interface OnStreamLoad {
        void onLoad();
    }

}
