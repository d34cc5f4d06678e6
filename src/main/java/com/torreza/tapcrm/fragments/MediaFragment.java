/*
 * Shows the media files linked to one parent record in a two-column grid and lets the user add,
 * download, open and delete them. The parent's id comes from the "moduleData" argument:
 * getMediaRelatedData posts it to the API, replaces mediaDataList with the parsed result and
 * refreshes the adapter, which holds that same list instance. New files come from a popup menu,
 * either through ImageAttachmentActivity or the system document picker, and onActivityResult hands
 * the picked paths on, keeping multi-file picks in selectedFilePaths. uploadFile sends one path as
 * a multipart record and createRelationShip links the returned id to the parent; each successful
 * link pops the queue head and uploads the next path until the queue is empty and the list is
 * reloaded. Per-item download, open and unlink actions live in the adapter's ViewHolder and pick
 * their request shape by CRM version.
 */
package com.torreza.tapcrm.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.media.MediaData;
import com.torreza.tapcrm.model.media.ModelMedia;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.GlobalVariable;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.imagePreview.FullscreenActivity;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.torreza.tapcrm.utility.RealFilePathUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Holds the paging flags, the shared lists and the upload queue for one media panel; all server
 * calls go through ApiParser or Retrofit callbacks that update this state and then call
 * refreshListView.
 */
public class MediaFragment extends BaseFragment {

    /**
     * Public request code; onActivityResult in this class only routes RC_ATTACHMENT and
     * RC_DOC_ATTACHMENT.
     */
    public static final int REQ_CHECKIN = 984;
    /**
     * Size limit in bytes: 8 * 1024 * 1024 = 8,388,608. The int product fits in an int before the
     * cast, so the long holds the exact value.
     */
    public static final long MAX_FILE_SIZE = (long) (8 * 1024 * 1024); // 8MB
    private static final int DETAIL_REQUEST_CODE = 500;
    /**
     * Request code for the camera and gallery results returned by ImageAttachmentActivity.
     */
    private static final int RC_ATTACHMENT = 911;
    /**
     * Request code for the system document picker started by showChooser; kept distinct from
     * RC_ATTACHMENT so onActivityResult can tell the result formats apart.
     */
    private static final int RC_DOC_ATTACHMENT = 912;
    /**
     * View type for a real media row; getItemViewType returns it for every non-null list entry.
     */
    private static final int LIST_ITEM_VIEW = 113;
    /**
     * View type for a null list entry, inflated with the footer layout; the two values only need
     * to differ.
     */
    private static final int FOOTER_VIEW = 112;
    /**
     * Static handle that the constructor and getInstance both overwrite, so it refers to the most
     * recently constructed instance.
     */
    public static MediaFragment fragment;
    boolean isListLoading;
    @BindView(R.id.rvMedia)
    RecyclerView rvMedia;
    @BindView(R.id.detail_no_data)
    NoDataView noDataView;
    ApiParser apiParser;
    UserPreferences userPreferences;
    /**
     * Offset sent with fetchRelatedRecord; moved forward from the server's next_offset and reset
     * to 0 after an upload chain ends.
     */
    int listOffset = 0;
    /**
     * Set from the paging fields of a fetchRelatedRecord response; the scroll listener only
     * requests more rows while it is true.
     */
    boolean hasMoreData;
    /**
     * True when the last relationship response carried at least one entry, false when its array
     * was empty.
     */
    boolean isDataAvailable;
    boolean isFromRelatedRecord = false;
    /**
     * Built in setRecordDetails around mediaDataList, so changes to that list show up after
     * notifyDataSetChanged.
     */
    MediaRecyclerViewAdapter mediaRecyclerViewAdapter;
    /**
     * Shared by reference with the adapter; callers mutate it in place instead of reassigning it,
     * and a null element is drawn as the footer row.
     */
    ArrayList<MediaData> mediaDataList;
    LinearLayoutManager layoutManager;
    ProgressDialog mProgressDialog;
    /**
     * Rows parsed from relationship responses; a null element marks a page request in flight and
     * is removed when a response arrives.
     */
    ArrayList<ModuleData> relateRecordAl;
    DbAdapter dbAdapter;
    /**
     * Queue of local file paths still to upload; index 0 is the file currently being sent and is
     * removed only after its relationship link succeeds.
     */
    ArrayList<String> selectedFilePaths;
    Localizer localizer;
    ModuleData moduleData;
    String moduleName;
    /**
     * Maps a media file name to its local path once the file is found on disk or a download
     * finishes.
     */
    private HashMap<String, String> filePathMap;

    public MediaFragment() {
        fragment = this;
    }

    /**
     * Callers must put "moduleName" and a serializable "moduleData" in the bundle, because init
     * reads both from getArguments without a null check.
     */
    public static MediaFragment getInstance(Bundle bundle) {
        fragment = new MediaFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_fragment_layout, container, false);
        // Binding has to run before init, because init and setRecordDetails use rvMedia and
        // noDataView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    public void init() {
        apiParser = ApiParser.getInstance(getActivity());
        // Name of the parent module, sent as the parent module in relationship requests and copied
        // into parsed rows.
        moduleName = getArguments().getString("moduleName");
        // Parent record; its map's "id" is the key for listing, linking and unlinking media.
        moduleData = (ModuleData) getArguments().getSerializable("moduleData");
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();

        selectedFilePaths = new ArrayList<>();
        localizer = Localizer.getInstance(getActivity());
        relateRecordAl = new ArrayList<>();
        filePathMap = new HashMap<>();

        // Created before setRecordDetails so the adapter receives this exact instance.
        mediaDataList = new ArrayList<>();
        setRecordDetails();

        // First load, with the loading dialog requested, for the parent record's id.
        getMediaRelatedData(true, moduleData.map.get("id"));


        // Scroll listener that asks for another page when the user stops near the end of the grid.
        rvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no connection no request is made and no placeholder is added.
                if (!Utils.isInternetAvailable(getActivity())) {
                    return;
                }
                // Example: with 10 items and the last fully visible position 8, 10 <= 8 + 2 holds,
                // so a load starts if hasMoreData is true.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // load the next page when the end of the list is near
                if (!relateRecordAl.contains(null) && totalItemCount <= lastVisibleItem + 2
                        && hasMoreData) {
                    // The null placeholder doubles as an in-flight flag: while it is present,
                    // contains(null) blocks another request, and the response callbacks remove it
                    // again.
                    relateRecordAl.add(null);
                    mediaRecyclerViewAdapter.notifyItemInserted(relateRecordAl.size() - 1);
                    getMediaRelatedData(true, moduleData.map.get("id"));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Requests the media list for moduleId and on success replaces mediaDataList wholesale instead
     * of appending; isShow asks for the loading dialog, which is skipped while the list holds a
     * null placeholder.
     */
    public void getMediaRelatedData(boolean isShow, String moduleId) {

        if (isShow && !mediaDataList.contains(null)) {
            showLoadingDialog();
        }

        Params params = new Params();
        params.setModuleId(moduleId);


        // Goes through ApiParser with a log label, the HTTP method and the numeric operation code
        // 57; the result arrives on one of the two callbacks below.
        apiParser.onPerformApiCall("For Media Related record", "POST", 57,
                params, new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String strResponse = response.toString();
                        if (strResponse != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                // The string is first parsed as a JSONObject, so malformed JSON
                                // throws JSONException and leaves the old list untouched; Gson
                                // then maps it to ModelMedia.
                                ModelMedia meidaData = new Gson().fromJson(jsonObject.toString(), new TypeToken<ModelMedia>() {
                                }.getType());
                                // Clear before addAll so the grid mirrors this response only;
                                // without the clear, reloads after uploads or deletes would
                                // duplicate entries.
                                mediaDataList.clear();
                                mediaDataList.addAll(meidaData.getData());
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                        // Removes the first null placeholder, if any, so the scroll listener may
                        // request again.
                        relateRecordAl.remove(null);
                        refreshListView();
                        hideLoadingDialog();
                    }


                    @Override
                    public void onFailure(Object response) {
                        hideLoadingDialog();
                        relateRecordAl.remove(null);

                        // A "not_found" response is treated as an empty result and skips the
                        // shared failure handler; the view is refreshed in both branches so the
                        // no-data state stays in step with the list.
                        if (response.toString().equals("not_found")) {
                            refreshListView();
                        } else {
                            Constants.handleFailure(response, getActivity());
                            refreshListView();
                        }
                    }
                });


    }


    /**
     * Fetches related rows for moduleId one page at a time starting at listOffset and merges them
     * into relateRecordAl through insertRecordInDatabase; loadingType is sent to the server and
     * also decides whether rows replace or append.
     */
    public void fetchRelatedRecord(boolean isShow, String moduleId, String relate_mod_name
            , String subPanelName, int loadingType) {

        if (isShow && !relateRecordAl.contains(null)) {
            showLoadingDialog();
        }

        // Fixed subpanel description sent with the request; the parent and link names are
        // literals, not taken from the arguments.
        SubPanelData subPanelData = new SubPanelData();
        subPanelData.setModuleName("Media");
        subPanelData.setParentModule("Accounts");
        subPanelData.setRelatedModuleName("media");
        subPanelData.setSetSubPanelDataField("mob_media_accounts");
        subPanelData.setSubPanelName("mob_media_accounts");

        Params params = new Params();
        params.setModuleName(relate_mod_name);
        params.setParentModule(moduleName);
        params.setSubPanelName("mob_media_accounts");
        params.setSubPanelData(subPanelData);

        params.setModuleId(moduleId);
        params.setRelateFiledName(subPanelName);
        // The current page start; the response moves it forward for the next call.
        params.setOffset(listOffset);
        params.setType(loadingType);

        // Uses the "GET" method with operation code 18; parsing below depends on getCrmVersion.
        apiParser.onPerformApiCall("For fetch relationship record", "GET", 18,
                params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String strResponse = response.toString();
                        JSONObject jsonObject;
                        if (strResponse != null) {
                            try {
                                jsonObject = new JSONObject(strResponse);

                                // Version 4 responses carry next_offset, total_count and
                                // entry_list; other versions use next_offset and a "records"
                                // array.
                                if (userPreferences.getCrmVersion() == 4) {
                                    // Only raises the global flag; nothing else in this method
                                    // reacts to an expired session.
                                    if (Utils.isSessionExpired(jsonObject)) {
                                        GlobalVariable.isSessionExpired = true;
                                    }

                                    if (!jsonObject.isNull("next_offset")) {
                                        int next_offset = jsonObject.getInt("next_offset");
                                        // Example: next_offset 20 and total_count 45 give
                                        // listOffset 20 and hasMoreData true; next_offset 40 and
                                        // total_count 40 give false; next_offset -1 keeps
                                        // listOffset and gives false. With no total_count,
                                        // hasMoreData stays as it was.
                                        if (next_offset != -1)
                                            listOffset = next_offset;
                                        if (!jsonObject.isNull("total_count")) {
                                            int total_count = jsonObject.getInt("total_count");
                                            hasMoreData = next_offset > 0 && next_offset < total_count;
                                        }
                                    }

                                    if (jsonObject.has("entry_list")) {
                                        // org.json stores a JSON null as JSONObject.NULL, whose
                                        // equals(null) is true, so this skips an explicit null
                                        // entry_list before getJSONArray could throw.
                                        if (!(jsonObject.get("entry_list").equals(null))) {
                                            if (jsonObject.get("entry_list") != null) {

                                                JSONArray dataArray = jsonObject.getJSONArray("entry_list");

                                                if (dataArray.length() == 0) {
                                                    isDataAvailable = false;
                                                } else {
                                                    isDataAvailable = true;
                                                    for (int i = 0; i < dataArray.length(); i++) {
                                                        HashMap<String, String> map = Utils.parseListData(dataArray.getJSONObject(i));
                                                        // Each row is tagged as online, not a relate field,
                                                        // and with its parent module, parent id and subpanel
                                                        // module before it is merged.
                                                        map.put("is_offline_record", "0");
                                                        map.put("is_relate_field", "0");
                                                        map.put("parent_module_name", moduleName);
                                                        map.put("parent_record_id", moduleId);
                                                        map.put("sub_panel_module_name", relate_mod_name);
                                                        insertRecordInDatabase(map, relateRecordAl, loadingType);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // Field names of the related module from the local database
                                    // handler, used by parseListDataV7 to pick values from each
                                    // record.
                                    ArrayList<String> dynamicField = AppController.mainSource.getDbHandler().getFields(relate_mod_name);
                                    if (!jsonObject.isNull("next_offset")) {
                                        int next_offset = jsonObject.getInt("next_offset");
                                        // -1 means no further page; example: next_offset 20 sets
                                        // hasMoreData true and listOffset 20, while -1 sets false
                                        // and leaves listOffset unchanged.
                                        hasMoreData = next_offset != -1;
                                        if (hasMoreData)
                                            listOffset = next_offset;
                                    }
                                    if (jsonObject.has("records")) {

                                        if (jsonObject.getJSONArray("records").length() == 0) {
                                            isDataAvailable = false;
                                        } else {
                                            isDataAvailable = true;
                                            JSONArray dataArray = jsonObject.getJSONArray("records");
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                HashMap<String, String> map = Utils.parseListDataV7(dataArray.getJSONObject(i), dynamicField);
                                                map.put("is_offline_record", "0");
                                                map.put("is_relate_field", "0");
                                                map.put("parent_module_name", moduleName);
                                                map.put("parent_record_id", moduleId);
                                                map.put("sub_panel_module_name", relate_mod_name);
                                                insertRecordInDatabase(map, relateRecordAl, loadingType);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even after a JSONException, so the placeholder and dialog are
                        // always cleared once a success callback arrives.
                        relateRecordAl.remove(null);
                        refreshListView();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailure(Object response) {
                        hideLoadingDialog();

                        if (response.toString().equals("not_found")) {
                            refreshListView();
                        } else {
                            Constants.handleFailure(response, getActivity());
                            refreshListView();
                        }
                    }
                });
    }


    /**
     * Merges one parsed row into the given in-memory list; no database is touched here. Refresh
     * loads replace any row with the same id, other loads append the row unless its deleted flag,
     * after Utils.changeBoolean, equals "1". Any exception, such as a missing key, is printed and
     * swallowed so the caller's loop goes on with the next row.
     */
    public void insertRecordInDatabase(HashMap<String, String> map, ArrayList<ModuleData> mRecordAl,
                                       int loadingType) {
        try {
            if (loadingType == Function.TYPE_REFRESH) {
                updateRecordFromArrayList(mRecordAl, map);
            } else {
                if (!Utils.changeBoolean(map.get("deleted")).equals("1")) {
                    mRecordAl.add(new ModuleData(map));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first row whose "id" matches, then puts the new row at index 0 only when its
     * "deleted" value is "0". Example: [A, B, C] updated with B marked "0" becomes [B', A, C];
     * marked "1" it becomes [A, C]. A missing "deleted" key throws, which insertRecordInDatabase
     * catches.
     */
    public void updateRecordFromArrayList(ArrayList<ModuleData> mRecordAl,
                                          HashMap<String, String> hashMap) {
        for (int i = 0; i < mRecordAl.size(); i++) {
            if (mRecordAl.get(i).map.get("id").equals(hashMap.get("id"))) {
                mRecordAl.remove(i);
                break;
            }
        }
        if (hashMap.get("deleted").equals("0")) {
            mRecordAl.add(0, new ModuleData(hashMap));
        }
    }

    /**
     * Shows the no-data view only when mediaDataList is empty; a list holding only a null
     * placeholder counts as non-empty.
     */
    public void refreshListView() {
        if (!mediaDataList.isEmpty()) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        // A full refresh is used because list changes elsewhere are not reported with item
        // positions.
        mediaRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void setRecordDetails() {
        mediaRecyclerViewAdapter = new MediaRecyclerViewAdapter(getContext(), mediaDataList);
        // Two columns; GridLayoutManager extends LinearLayoutManager, which is why the field's
        // type still allows findLastCompletelyVisibleItemPosition in the scroll listener.
        layoutManager = new GridLayoutManager(getContext(), 2);
        rvMedia.setLayoutManager(layoutManager);
        rvMedia.setAdapter(mediaRecyclerViewAdapter);

    }

    /**
     * Thin wrapper over BaseFragment's showLoading, kept so callbacks in this class share one
     * entry point.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    /**
     * Counterpart of showLoadingDialog, delegating to BaseFragment's hideLoading.
     */
    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * ButterKnife binds this handler to the floating action button in the inflated layout.
     */
    @OnClick(R.id.fabMediaFragment)
    public void fabCLick(View view) {
        showAttachmentPopupMenu(view);
    }


    /**
     * Shows the attachment menu just below the tapped view by anchoring it to a 1x1 transparent
     * view placed on the content root at the view's screen coordinates plus 16dp.
     */
    private void showAttachmentPopupMenu(View view) {

        // Requires the view's context to be an AppCompatActivity; any other context makes this
        // cast throw.
        AppCompatActivity activity = (AppCompatActivity) view.getContext();

        // workaround: create an anchor view
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View anchor = new View(activity);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(1, 1);
        anchor.setLayoutParams(param);
        anchor.setBackgroundColor(Color.TRANSPARENT);
        container.addView(anchor);

        // offset anchor to adjust view location
        int offsetPx = (int) Utils.convertDpToPixel(16, activity);
        int location[] = new int[2];
        // Screen coordinates are used because setX and setY place the anchor inside the
        // full-screen content container, not inside the button's own parent.
        view.getLocationOnScreen(location);
        anchor.setX(location[0]);
        anchor.setY(location[1] + offsetPx);

        PopupMenu popupMenu = new PopupMenu(activity, anchor, Gravity.CENTER);

        // Reflection finds PopupMenu's private "mPopup" helper and calls its
        // setForceShowIcon(true) so menu icons are drawn; if the field or method is missing the
        // exception is printed and the menu shows without forced icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_attachment, popupMenu.getMenu());
        // The shared menu resource also has audio and signature items, which this screen drops
        // before showing it.
        popupMenu.getMenu().removeItem(R.id.popup_audio);
        popupMenu.getMenu().removeItem(R.id.popup_signature);
        // Camera and gallery both open ImageAttachmentActivity under RC_ATTACHMENT, with the
        // "camera" extra selecting capture; the document item starts its own picker, so intent
        // stays null and nothing more is launched here.
        popupMenu.setOnMenuItemClickListener(item -> {
            Intent intent = null;
            switch (item.getItemId()) {
                case R.id.popup_camera:
                    intent = new Intent(activity, ImageAttachmentActivity.class);
                    intent.putExtra("camera", true);
                    intent.putExtra("allowMultiSelect", true);
                    break;
                case R.id.popup_gallery:
                    intent = new Intent(activity, ImageAttachmentActivity.class);
                    intent.putExtra("allowMultiSelect", true);
                    break;
                case R.id.popup_document:
                    showChooser(activity);
                    break;
            }
            if (intent != null) {
                startActivityForResult(intent, RC_ATTACHMENT);
            }
            // Returning true marks the click as handled.
            return true;
        });
        popupMenu.show();
    }

    /**
     * Opens the system picker for any MIME type, limited to openable content and allowing several
     * files; when no app can handle it the ActivityNotFoundException is swallowed and nothing
     * happens.
     */
    private void showChooser(AppCompatActivity activity) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(target, RC_DOC_ATTACHMENT);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Accepts picker results only when the result is RESULT_OK, then turns each returned item into
     * a local path and starts the upload chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK) return;
        ArrayList<String> mSelectedFiles = null;
        switch (requestCode) {
            case RC_ATTACHMENT: {
                if (intent != null) {
                    String path;
                    // ImageAttachmentActivity can answer in three forms, tried in order: a data
                    // URI, a serialized path list under "mdata", or a single path string under
                    // "data".
                    Uri uri = intent.getData();
                    try {
                        if (uri != null) {
                            path = RealFilePathUtils.getMyRealPath(getContext(), uri);
                            if (path != null) {
                                uploadFile(path);
                            }
                        } else if (intent.getExtras() != null && intent.getExtras().getSerializable("mdata") != null) {
                            // The picked list replaces the queue; only its first path is uploaded
                            // here, and createRelationShip uploads the rest one by one.
                            mSelectedFiles = (ArrayList<String>) intent.getExtras().getSerializable("mdata");
                            if (mSelectedFiles != null) {
                                selectedFilePaths = mSelectedFiles;
                                uploadFile(selectedFilePaths.get(0));
                                if (selectedFilePaths.size() == 1) {
                                    // One file gets a message naming its path; several files get
                                    // the generic multi-upload message.
                                    onAlert("", getResources().getString(R.string.toast_file_selected) + selectedFilePaths.get(0), false);
                                } else {
                                    onAlert("", getLocalizer().getString("lbl_upload_multiple"), false);
                                }
                            }
                        } else {
                            String path1 = intent.getStringExtra("data");
                            if (path1 != null)
                                uploadFile(path1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case RC_DOC_ATTACHMENT: {
                if (intent != null) {
                    try {
                        if (intent.getClipData() != null) {
                            // Multiple documents arrive as ClipData; paths that cannot be resolved
                            // are skipped and the rest are appended to selectedFilePaths.
                            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                                String filePath = RealFilePathUtils.getMyRealPath(getContext(), intent.getClipData().getItemAt(i).getUri());
                                if (filePath != null)
                                    selectedFilePaths.add(filePath);
                            }
                            if (!selectedFilePaths.isEmpty()) {
                                // Only the head is sent now; each later path goes out after the
                                // previous one is linked.
                                uploadFile(selectedFilePaths.get(0));
                                onAlert("", getLocalizer().getString("lbl_upload_multiple"), false);
                            }
                        } else if (intent.getData() != null) {
                            // A single document arrives as plain data; it is uploaded directly
                            // without being put into selectedFilePaths.
                            String filePath = RealFilePathUtils.getMyRealPath(getContext(), intent.getData());
                            if (filePath != null) {
                                uploadFile(filePath);
                                onAlert("", getResources().getString(R.string.toast_file_selected) + filePath, false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Creates one "Mob_Media" record from the file at fileUrl with a multipart request; the empty
     * record id asks for a new record. The file name fills document_name, uploadfile and name. The
     * loading indicator stays on until createRelationShip or an error path hides it.
     */
    private void uploadFile(String fileUrl) {
        showLoading();

        ArrayList<ModelFile> files = new ArrayList<>();

        HashMap<String, String> hashMap = new HashMap<>();
        ModelFile modelFile;
        // get file name
        File file = new File(fileUrl);
        modelFile = new ModelFile();
        modelFile.setFileName(file.getName());
        modelFile.setFilePath(fileUrl);
        files.add(modelFile);
        hashMap.put("document_name", file.getName());
        hashMap.put("uploadfile", file.getName());
        hashMap.put("name", file.getName());

        Params mParams = new Params();
        mParams.setSelectedRecordMap(hashMap);
        mParams.setModuleName("Mob_Media");
        mParams.setRecordId("");
        mParams.setFiles(files);
        MultipartBody requestBody = RetroUtils.getMultipartBodyForSaveRecord(mParams);

        // URL change for 7.x
        String url = "";
        // Version 7 servers take the upload at the endpoint URL plus "mob_setEntryAttachment";
        // other versions post to the bare endpoint URL.
        if (UserPreferences.getInstance().getCrmVersion() == 7) {
            url = UserPreferences.getInstance().getEndPointURL().concat("mob_setEntryAttachment");
        } else {
            url = UserPreferences.getInstance().getEndPointURL();
        }
        RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class).saveRecordWithMultiPart(url, requestBody)
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try {
                    Log.d("R-uploadFilesMultiPart", String.valueOf(response.code()));
                    JsonObject jsonObject = response.body();
                    String recordId = null;
                    if (jsonObject != null) {

                        // Success means the body holds an "id"; both maps start as copies of the
                        // parent's map, and only the child copy gets the new record id before the
                        // link request.
                        if (jsonObject.getAsJsonPrimitive("id") != null) {
                            recordId = jsonObject.getAsJsonPrimitive("id").getAsString();
                            HashMap<String, String> parentMap = new HashMap<>(moduleData.getMap());
                            HashMap<String, String> map = new HashMap<>(moduleData.getMap());
                            map.put("id", recordId);
                            createRelationShip(map, parentMap);
                        }

                    }
                    // Without an id the upload counts as failed: an error with the response's HTTP
                    // code is reported and the loading indicator hidden, while selectedFilePaths
                    // keeps its remaining paths.
                    if (recordId == null) {
                        ModelError error = new ModelError();
                        error.setHttpCode(response.code());
                        error.setMessage(getLocalizer().getString("msg_api_response_error"));
                        error.setTitle(getLocalizer().getString("lbl_alert"));
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                        hideLoading();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse error is reported with HTTP 200 as its code, because the request
                    // itself came back.
                    ModelError error = new ModelError();
                    error.setHttpCode(HttpURLConnection.HTTP_OK);
                    error.setMessage(getLocalizer().getString("msg_api_response_error"));
                    error.setTitle(getLocalizer().getString("lbl_alert"));
                    Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    hideLoading();
                }
            }

            @Override
            public void onFailure(ModelError error) {
                Log.d("R-uploadFilesMultiPart", "failure");
                hideLoading();
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            // When the error handler reports a renewed session, the same file is sent again.
            @Override
            public void onSessionRegenerated() {
                uploadFile(fileUrl);
            }
        });
    }


    /**
     * Links the just-uploaded record (hashMap "id") to the parent (parentMap "id") through link
     * field "mob_media_accounts" with deleted 0. On success it pops the queue head and uploads the
     * next path, or, once the queue is empty, resets the related paging state and reloads the
     * media list.
     */
    public void createRelationShip(HashMap<String, String> hashMap, HashMap<String, String> parentMap) {

        ArrayList<String> recordIdsAl = new ArrayList<>();
        recordIdsAl.add(hashMap.get("id"));

        Params params = new Params();
        params.setParentModule("Accounts");
        params.setModuleId(parentMap.get("id"));
        params.setLinkFieldName("mob_media_accounts");
        params.setDeleted(0);
        params.setRecordIdsAl(recordIdsAl);

        // Operation code 19 with "POST"; the same code with "DELETE" and deleted 1 is used by
        // deleteRecordCall to unlink.
        apiParser.onPerformApiCall("For create new relationship", "POST", 19, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        hideLoading();
                        String strResponse = response.toString();
                        if (userPreferences.getCrmVersion() == 4) {
                            try {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                // Version 4 reports success as a "created" value other than "0";
                                // if neither "created" nor "failed" matches, no further step is
                                // taken.
                                if (jsonObject.has("created") && !jsonObject.getString("created").equals("0")) {

                                    // Example: queue [a, b] after a is linked becomes [b] and b is
                                    // uploaded; after b is linked it becomes [] and the list
                                    // reloads from offset 0. For a single upload that was never
                                    // queued the queue is already empty, so the list reloads at
                                    // once.
                                    if (!selectedFilePaths.isEmpty()) {
                                        selectedFilePaths.remove(0);
                                    }
                                    if (!selectedFilePaths.isEmpty()) {
                                        uploadFile(selectedFilePaths.get(0));
                                    } else {
                                        relateRecordAl.clear();
                                        listOffset = 0;
                                        getMediaRelatedData(true, moduleData.map.get("id"));
                                    }


                                } else if (jsonObject.has("failed") && jsonObject.getString("failed").equals("1")) {
                                    onAlert(null, getLocalizer().getString("msg_relation_link_error"), true);
                                    hideLoading();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Other versions answer with a JSON array; only its first object's
                                // "status_text" is checked, case-insensitively, for "ok".
                                JSONArray jsonArray = new JSONArray(strResponse);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject.has("status_text") && jsonObject.getString("status_text").equalsIgnoreCase("ok")) {

                                    if (!selectedFilePaths.isEmpty()) {
                                        selectedFilePaths.remove(0);
                                    }

                                    if (!selectedFilePaths.isEmpty()) {
                                        uploadFile(selectedFilePaths.get(0));
                                    } else {
                                        relateRecordAl.clear();
                                        listOffset = 0;
                                        getMediaRelatedData(true, moduleData.map.get("id"));
                                    }

                                } else {
                                    onAlert(null, getLocalizer().getString("msg_relation_link_error"), true);
                                    hideLoading();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        // On failure the queue is left as is and the shared handler reports the
                        // error.
                        hideLoading();
                        Constants.handleFailure(response, getActivity());
                    }
                });

    }


    /**
     * Renders mediaDataList entries as image or document tiles, with null entries rendered as a
     * footer row.
     */
    public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private ArrayList<MediaData> mData;
        private Context mContext;

        /**
         * Holds one tile's views and wires its preview, download, open and delete actions.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView viewNoteTv;
            ImageView downloadIv;
            ImageView deleteIv;
            ImageView imageIv;

            ViewHolder(View itemView) {
                super(itemView);
                viewNoteTv = itemView.findViewById(R.id.view_note_tv);
                downloadIv = itemView.findViewById(R.id.download_iv);
                deleteIv = itemView.findViewById(R.id.delete_iv);
                imageIv = itemView.findViewById(R.id.multi_image_item_iv);
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            public void onBind(int position) {
                final MediaData moduleData = mData.get(position);
                if (moduleData != null) {

                    // Rows are recycled, so the download icon and hidden label are reset first;
                    // the on-disk check below then switches to the open label when the file
                    // exists.
                    downloadIv.setVisibility(View.VISIBLE);
                    viewNoteTv.setVisibility(View.GONE);

                    // Any type other than "document", compared case-insensitively, is loaded as an
                    // image from its URL with Glide; documents get a static icon.
                    if (!moduleData.getType().equalsIgnoreCase("document")) {
                        Glide.with(mContext).load(moduleData.getUrl()).into(imageIv);
                    } else {
                        imageIv.setImageDrawable(mContext.getDrawable(R.drawable.ic_vector_document));

                    }

                    deleteIv.setOnClickListener((v) -> {
                        deleteAccountDialog(moduleData);
                    });

                    imageIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Document tiles do not open the fullscreen preview.
                            if (moduleData.getType().equalsIgnoreCase("document")) {
                                return;
                            }
                            Intent intent = new Intent(mContext, FullscreenActivity.class);
                            // The whole list is passed together with the tapped position, so the
                            // preview receives every item, not just the tapped one.
                            intent.putExtra("image_url", mData);
                            intent.putExtra("lblText", "Preview");
                            intent.putExtra("position", position);
                            mContext.startActivity(intent);
                        }
                    });

                    // Offline taps only show a toast. Online taps swap the icon for a
                    // "downloading" label and pick the version 4 Volley call or the ApiParser
                    // call, which also needs the file name.
                    downloadIv.setOnClickListener((v) -> {
                        if (Utils.isInternetAvailable(getContext())) {
                            viewNoteTv.setVisibility(View.VISIBLE);
                            downloadIv.setVisibility(View.GONE);
                            viewNoteTv.setText(localizer.getString("msg_downloading"));
                            if (userPreferences.getCrmVersion() == 4) {
                                downloadNoteV4(moduleData.getId(), viewNoteTv, downloadIv);
                            } else {
                                HashMap<String, String> fileMap = new HashMap<>();
                                fileMap.put("document_name", moduleData.getFileName());
                                downloadNoteV7(moduleData.getId(), viewNoteTv, downloadIv, fileMap);
                            }
                        } else {
                            toast(localizer.getString("msg_cant_download_attachment_without_internet"));
                        }
                    });

                    viewNoteTv.setOnClickListener((v -> {
                        try {
                            String pathName = LocalFileUtils.getAppDirectory(getActivity());
                            String app_name = AppController.getInstance().getString(R.string.app_name);
                            java.io.File file = new java.io.File(pathName + "/" + app_name + "/Notes/" + moduleData.getFileName());
                            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                            if (mimeType != null) {
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                // The authority is the package name plus ".provider" and has to
                                // match the FileProvider declared for the app; the read flag lets
                                // the viewer open the content URI.
                                Uri apkURI = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
                                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                newIntent.setDataAndType(apkURI, mimeType);
                                getContext().startActivity(newIntent);
                            } else {
                                Toast.makeText(getContext(), localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(getContext(), localizer.getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                        }
                    }));

                    //if already downloaded then show view note and hide download note
                    try {
                        String pathName = LocalFileUtils.getAppDirectory(getContext());
                        String mFileName = moduleData.getFileName();
                        if (!TextUtils.isEmpty(mFileName)) {
                            java.io.File file = new java.io.File(pathName + "/" + getContext().getString(R.string.app_name) + "/Notes/" + mFileName);
                            // Counts as downloaded only when a regular file with non-zero length
                            // exists; its path is then recorded in filePathMap and the open label
                            // replaces the download icon.
                            if (file.exists() && file.isFile() && file.length() > 0) {
                                String filePath = pathName + "/" + getContext().getString(R.string.app_name) + "/Notes/" + mFileName;
                                filePathMap.put(moduleData.getFileName(), filePath);
                                viewNoteTv.setVisibility(View.VISIBLE);
                                downloadIv.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            /**
             * Downloads the attachment of a Mob_Media record through VolleyRestCall. A non-null
             * response turns the label into "open file"; a null response shows an error and
             * restores the download icon. The failure handlers cast getContext to Activity, so the
             * context must be one.
             */
            private void downloadNoteV4(String attchId, TextView viewNoteTv, ImageView downloadIv) {
                Params params = new Params();
                params.setRecordId(attchId);
                params.setModuleName("Mob_Media");

                VolleyRestCall apiCall = new VolleyRestCall(getContext());
                apiCall.getNoteAttachment(params, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            Toast.makeText(getContext(), localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                            viewNoteTv.setText(localizer.getString("lbl_open_file"));
                        } else {
                            Toast.makeText(getContext(), localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                            viewNoteTv.setVisibility(View.GONE);
                            downloadIv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        Constants.handleFailure(response, (Activity) getContext());
                    }

                    @Override
                    public void onNetworkFailure(String errorMessage) {
                        Constants.handleFailure(errorMessage, (Activity) getContext());
                    }
                });
            }

            /**
             * Fetches the attachment through ApiParser under module "Notes"; on success the
             * response string is stored in filePathMap under the file name taken from hashMap.
             */
            private void downloadNoteV7(String attchId, TextView viewNoteTv, ImageView downloadIv, HashMap<String, String> hashMap) {
                apiParser.getNoteAttachment(attchId, "Notes", new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {

                            Toast.makeText(getContext(), localizer.getString("msg_download_success"), Toast.LENGTH_LONG).show();
                            viewNoteTv.setText(localizer.getString("lbl_open_file"));
                            filePathMap.put(hashMap.get("document_name"), response.toString());
                        } else {
                            Toast.makeText(getContext(), localizer.getString("msg_download_err"), Toast.LENGTH_LONG).show();
                            viewNoteTv.setVisibility(View.GONE);
                            downloadIv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        Constants.handleFailure(response, (Activity) getContext());

                    }
                });
            }

            /**
             * Asks for confirmation before unlinking; a confirmed delete is sent only with a
             * connection, and the dialog closes either way.
             */
            public void deleteAccountDialog(MediaData moduleData) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                alertDialogBuilder.setTitle(localizer.getString("lbl_delete") + " " + moduleData.getFileName());
                alertDialogBuilder.setMessage(localizer.getString("msg_are_you_sure")).setCancelable(true).setPositiveButton(localizer.getString("lbl_yes"), (dialog, id) -> {
                    if (Utils.isInternetAvailable(getActivity())) {
                        deleteRecordCall(moduleData);
                    }
                    dialog.dismiss();
                }).setNegativeButton(localizer.getString("lbl_no"), (dialog, id) -> dialog.dismiss());
                alertDialogBuilder.setOnCancelListener(DialogInterface::dismiss);

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

            /**
             * Unlinks selectedRecord from the parent with deleted 1. Inside this method moduleData
             * is the fragment's parent record, not a list item, so its "id" is the parent id.
             */
            public void deleteRecordCall(final MediaData selectedRecord) {

                showLoadingDialog();

                ArrayList<String> recordIdsAl = new ArrayList<>();
                recordIdsAl.add(selectedRecord.getId());

                Params params = new Params();
                params.setParentModule("Accounts");
                params.setModuleId(moduleData.map.get("id"));
                params.setLinkFieldName("mob_media_accounts");
                params.setDeleted(1);
                params.setRecordIdsAl(recordIdsAl);

                apiParser.onPerformApiCall("For set relationship", "DELETE", 19, params,
                        new ApiParser.InterfaceApiResponse() {
                            @Override
                            public void onSuccess(Object response) {
                                hideLoadingDialog();

                                // Version 4 expects a boolean "success"; a missing or false value
                                // shows the delete-failed toast.
                                if (userPreferences.getCrmVersion() == 4) {
                                    String strResponse = response.toString();
                                    if (strResponse != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(strResponse);
                                            if (!jsonObject.isNull("success")) {
                                                if (jsonObject.getBoolean("success")) {
                                                    relateRecordAl.remove(selectedRecord);
                                                    //delete saved file locally
                                                    try {
                                                        if (selectedRecord.getFileName() != null && !selectedRecord.getFileName().isEmpty()) {
                                                            String pathName = LocalFileUtils.getAppDirectory(getActivity());
                                                            String app_name = AppController.getInstance().getString(R.string.app_name);
                                                            java.io.File dir = new java.io.File(pathName + "/" + app_name + "/Notes");
                                                            java.io.File file = new java.io.File(dir, selectedRecord.getFileName());
                                                            file.delete();
                                                        }
                                                    } catch (Exception ignored) {
                                                    }


                                                    refreshListView();
                                                    // The list is fetched again from the server so the
                                                    // grid matches the parent's remaining links.
                                                    getMediaRelatedData(true, moduleData.map.get("id"));
                                                    Constants.displayToast(getActivity(), localizer.getString("msg_record_deleted"));
                                                } else {
                                                    Constants.displayToast(getActivity(), localizer.getString("msg_delete_failed"));
                                                }
                                            } else {
                                                Constants.displayToast(getActivity(), localizer.getString("msg_delete_failed"));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Other versions treat any success callback as deleted and
                                    // drop the item from mediaDataList locally without reloading.
                                    Constants.displayToast(getActivity(), localizer.getString("msg_record_deleted"));
                                    mediaDataList.remove(selectedRecord);
                                    refreshListView();

                                }
                            }

                            @Override
                            public void onFailure(Object response) {
                                hideLoadingDialog();
                                Constants.handleFailure(response, getActivity());
                            }
                        });
            }
        }

        /**
         * Keeps the caller's list reference, not a copy, so the fragment's in-place changes reach
         * the adapter.
         */
        MediaRecyclerViewAdapter(Context mContext, ArrayList<MediaData> role_data) {
            this.mInflater = LayoutInflater.from(mContext);
            this.mData = role_data;
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            // Null entries use the footer layout; every other entry gets a media tile.
            if (viewType == FOOTER_VIEW) {
                View view = mInflater.inflate(R.layout.list_footer_item, parent, false);
                vh = new FooterHolder(view);
            } else {
                View view = mInflater.inflate(R.layout.media_item_layout, parent, false);
                vh = new ViewHolder(view);
            }

            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in the list stands for the footer item
            if (mData.get(position) == null) {
                return FOOTER_VIEW;
            } else {
                return LIST_ITEM_VIEW;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // Only media tiles carry data to bind; footer holders are left as inflated.
            if (vh instanceof MediaRecyclerViewAdapter.ViewHolder) {
                ((MediaRecyclerViewAdapter.ViewHolder) vh).onBind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Counts null placeholders too, since each one occupies a footer position.
            return mData.size();
        }

        /**
         * Holds the footer row inflated for a null entry; it has no views to bind.
         */
        public class FooterHolder extends RecyclerView.ViewHolder {
            public FooterHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
