/*
 * Shows the notes attached to one Accounts record in a paged, pull-to-refresh list, and lets the
 * user add a new note through a dialog. init reads the record id from the arguments, sets up the
 * RecyclerView and starts the first fetch. fetchNotesListing asks for five notes at a time and
 * fills notesAl, which the adapter displays. Scrolling near the end appends a null placeholder row
 * and fetches the next page; that placeholder tells fetchNotesListing to keep the current offset
 * instead of restarting at zero. Saving posts a multipart request and, on success, reloads the
 * list.
 */
package com.torreza.tapcrm.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.adapters.QuickNoteAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.NotesModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class QuickNotesFragment extends BaseFragment {
    /**
     * Holds the instance most recently created by getInstance; every call replaces it.
     */
    public static QuickNotesFragment fragment;
    ApiParser apiParser;

    UserPreferences userPreferences;

    LinearLayoutManager layoutManager;
    QuickNoteAdapter adapter;
    /**
     * Backing list of the adapter. A null entry at the end marks the loading row shown while the
     * next page is fetched; at most one is present because the scroll listener adds one only when
     * none is there.
     */
    ArrayList<NotesModel> notesAl;

    @BindView(R.id.rvQuickNotes)
    RecyclerView notesRecyclerView;
    /**
     * Id of the Accounts record whose notes are listed, read from the "id" argument; it is sent as
     * record_id when listing and as parent_id when saving.
     */
    private String recordId;
    @BindView(R.id.fabSaveQuickNotes)
    FloatingActionButton fabSaveQuickNotes;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    Localizer localizer;
    /**
     * Text of the note being written; the dialog's text watcher sets it and updateQuickNote sends
     * it as the note description.
     */
    private String quickNotesString;
    /**
     * Paging position sent to the server. It is reset to 0 for a fresh load, and otherwise set
     * from next_offset, or to -1 when the response has none.
     */
    private int offset;
    /**
     * True only when the last response gave a positive next_offset below total_count; the scroll
     * listener loads another page only while it is set.
     */
    private boolean hasMoreData;
    @BindView(R.id.noDataView)
    NoDataView noDataView;

    public QuickNotesFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle must carry the record id under "id": init reads it through getArguments(), which
     * is null when no bundle was given.
     */
    public static QuickNotesFragment getInstance(Bundle bundle) {
        fragment = new QuickNotesFragment();
        if (null != bundle) fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_notes, container, false);

        // Binding must happen before init, which uses the bound RecyclerView, refresh layout and
        // empty view.
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {
        apiParser = ApiParser.getInstance(getActivity());

        userPreferences = UserPreferences.getInstance();
        notesAl = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        localizer = Localizer.getInstance(getActivity());
        recordId = getArguments().getString("id");
        setUpRecycleView();
        fetchNotesListing(true);
    }

    private void fetchNotesListing(boolean showLoading) {
        if (showLoading)
            showLoading();
        // Without the placeholder row this is a first load or a refresh, so paging restarts at 0.
        // With it, the offset left by the previous response is kept so the next page is fetched.
        offset = !notesAl.contains(null) ? 0 : offset;
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("session", UserPreferences.getInstance().getSession());
            postObject.put("moduleName", "Accounts");
            postObject.put("record_id", recordId);
            postObject.put("related_module", "Notes");

            JSONObject jsonObject = new JSONObject();
            JSONObject notesObject = new JSONObject();
            notesObject.put("module", "Notes");
            notesObject.put("subpanel_name", "notes");
            notesObject.put("get_subpanel_data", "notes");
            jsonObject.put("notes", notesObject);
            postObject.put("subpanelDef", jsonObject);

            postObject.put("user_id", UserPreferences.getInstance().getUserId());
            postObject.put("order_by", "date_modified desc");
            postObject.put("offset", offset);
            // Pages hold five notes, and with date_modified desc the most recently changed notes
            // come first.
            postObject.put("max_results", "5");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitClientService apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);

        apiService.getQuickNotes(UserPreferences.getInstance().getEndPointURL(), "mob_getRelatedRecordsSubpanel", "JSON", "JSON", postObject.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                try {
                    if (null != response.body()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // This reads the field, not the local declared below. A page starting at 0
                        // replaces the list; later pages are appended to it.
                        if (offset == 0)
                            notesAl.clear();
                        int offset = jsonObject.has("next_offset") ?
                                jsonObject.getInt("next_offset") : -1;
                        QuickNotesFragment.this.offset = offset;
                        if (offset != -1)
                            QuickNotesFragment.this.offset = offset;

                        if (!jsonObject.isNull("total_count")) {
                            // Example: next_offset 5 with total_count 12 gives true; next_offset
                            // 12 or -1 gives false. When total_count is null, the previous value
                            // stays.
                            hasMoreData = offset > 0 && offset < jsonObject.getInt("total_count");
                        }

                        JSONArray recordsObject = new JSONArray(new JSONObject(response.body().toString()).get("entry_list").toString());
                        for (int i = 0; i < recordsObject.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(recordsObject.get(i).toString());
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("name_value_list");
                            // Each entry's description and date_entered values become one note.
                            // optString gives an empty string when the value key is absent, but a
                            // missing description or date_entered object throws and ends the loop.
                            NotesModel notesModel = new NotesModel(jsonObject2.getJSONObject("description").optString("value"),
                                    jsonObject2.getJSONObject("date_entered").optString("value"), false);
                            notesAl.add(notesModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors land here, but the call after the catch recomputes visibility
                    // from the list size anyway.
                    showNoDataView(false);
                }
                // Drops the loading row added by the scroll listener, if there is one, so the list
                // holds only notes.
                notesAl.remove(null);
                adapter.notifyDataSetChanged();
                hideLoading();
                swipeRefresh.setRefreshing(false);
                // Shows the empty view only when no notes are left in the list.
                showNoDataView(notesAl == null || notesAl.size() != 0 ? false : true);

            }

            @Override
            public void onFailure(ModelError error) {
                hideLoading();
                Constants.handleFailure(error, getActivity());
                swipeRefresh.setRefreshing(false);
                // The placeholder must be removed even on failure. Otherwise the scroll listener's
                // null check would block every later page load, and the next fetch would keep the
                // stale offset.
                notesAl.remove(null);
                adapter.notifyDataSetChanged();
                showNoDataView(true);
            }

            @Override
            public void onSessionRegenerated() {
                // Repeats the same request after the session is renewed; the session is read again
                // when the request body is rebuilt.
                fetchNotesListing(true);
            }
        });
    }

    void showNoDataView(boolean show) {
        if (show) {
            noDataView.setVisibility(View.VISIBLE);
            notesRecyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            notesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpRecycleView() {
        // The empty view stays up until the first response decides visibility.
        showNoDataView(true);
        // The adapter is built over notesAl; every later change to that list is followed by a
        // notify call so the rows stay in step.
        adapter = new QuickNoteAdapter(getActivity(), notesAl);
        notesRecyclerView.setLayoutManager(layoutManager);
        notesRecyclerView.setAdapter(adapter);
        // A pull refresh skips the loading overlay. With no placeholder present it restarts at
        // offset 0, and the response replaces the list.
        swipeRefresh.setOnRefreshListener(() -> fetchNotesListing(false));
        notesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No page request starts while offline or while a pull refresh is running.
                if (!Utils.isInternetAvailable(getActivity())) return;
                if (swipeRefresh.isRefreshing()) return;
                showNoDataView(false);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Loads the next page when the last fully visible row is within two of the end and
                // no page request is pending. Example: with 5 items and row index 3 fully visible,
                // 5 <= 5 holds, so a load starts.
                if (!notesAl.contains(null) &&
                        totalItemCount <= (lastVisibleItem + 2)) {
                    if (hasMoreData) {
                        // The null row is shown as the loading item, and it also makes
                        // fetchNotesListing keep the current offset.
                        notesAl.add(null);
                        adapter.notifyItemInserted(notesAl.size() - 1);
                        fetchNotesListing(false);
                    }
                }
            }
        });
    }

    @OnClick(R.id.fabSaveQuickNotes)
    void onClickSaveButton() {
        showSaveNotesDialog("");
    }

    private void showSaveNotesDialog(String isEdit) {
        Localizer localizer = Localizer.getInstance(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogLayout = inflater.inflate(R.layout.dialog_layout_quick_notes, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialogSave = builder.create();
        dialogSave.setView(dialogLayout);
        // Non-cancelable, so the dialog closes only through its cancel or save button.
        dialogSave.setCancelable(false);

        EditText etNote = dialogLayout.findViewById(R.id.etNote);

        etNote.setHint(localizer.getString("lbl_enter_note"));
        TextView btnCancel = dialogLayout.findViewById(R.id.btnCancel);
        TextView btnSaveNote = dialogLayout.findViewById(R.id.btnSaveNote);
        ((TextView) dialogLayout.findViewById(R.id.tvTitleDialog)).setText(localizer.getString("lbl_quick_notes"));

        btnCancel.setOnClickListener(v -> {
            // Clearing the text means a later dialog starts with no stored note.
            quickNotesString = "";
            dialogSave.dismiss();
        });

        btnSaveNote.setOnClickListener(v -> {
            // A note is required, and the check is made on the stored text, not on the field
            // itself.
            if (null != quickNotesString && !quickNotesString.isEmpty()) {
                updateQuickNote();
                dialogSave.dismiss();
            } else {
                toast(localizer.getString("msg_enter_note"));
            }
        });

        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text is stored, so erasing the field keeps the last non-empty
                // text in quickNotesString.
                if (!editable.toString().isEmpty()) {
                    quickNotesString = editable.toString();
                }
            }
        });

        dialogSave.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.round_border_grey));
        dialogSave.show();
    }

    /**
     * Posts the note as a multipart form to create a Notes record linked to the current account,
     * then reloads the list on success.
     */
    public void updateQuickNote() {
        showLoading();

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        JSONObject postObject = new JSONObject();
        try {
            multipartBodyBuilder.addFormDataPart("session", UserPreferences.getInstance().getSession());
            multipartBodyBuilder.addFormDataPart("moduleName", "Notes");
            multipartBodyBuilder.addFormDataPart("method", "mob_setEntryAttachment");

            // Note names combine a fixed prefix, the user's last name and the current date in
            // server format.
            postObject.put("name", "QUICK-NOTES-" + UserPreferences.getInstance().getLastName() + "-" + DateTimeUtils.toFullServerDate(new Date()));
            postObject.put("description", quickNotesString);
            postObject.put("assigned_user_name", UserPreferences.getInstance().getLastName());
            postObject.put("assigned_user_id", UserPreferences.getInstance().getUserId());
            postObject.put("modified_user_id", UserPreferences.getInstance().getUserId());
            postObject.put("parent_type", "Accounts");
            postObject.put("parent_id", recordId);
            postObject.put("created_by", UserPreferences.getInstance().getUserId());

            multipartBodyBuilder.addFormDataPart("valueList", postObject.toString());
            multipartBodyBuilder.addFormDataPart("response_type", "JSON");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultipartBody saveRequestbody = multipartBodyBuilder.build();

        // When the CRM version is 7, the method name is appended to the endpoint URL; other
        // versions post to the base URL and rely on the method form part.
        String endPoint = UserPreferences.getInstance().getCrmVersion() == 7 ? UserPreferences.getInstance().getEndPointURL().concat("mob_setEntryAttachment") : UserPreferences.getInstance().getEndPointURL();

        RetrofitClientService apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class);

        apiService.saveRecordWithMultiPart(endPoint, saveRequestbody).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    if (null != response.body()) {
                        // The stored text is cleared only after a successful save. The reload
                        // shows the overlay and starts from offset 0, unless a page placeholder is
                        // still pending.
                        quickNotesString = "";
                        fetchNotesListing(true);
                    } else {
                        toast(localizer.getString("msg_api_response_error"));
                    }
                } else
                    toast(localizer.getString("msg_api_response_error"));

            }

            @Override
            public void onFailure(ModelError error) {
                hideLoading();
                Constants.handleFailure(error, getActivity());
            }

            @Override
            public void onSessionRegenerated() {
                // Rebuilds and resends the whole request, so the renewed session is picked up.
                updateQuickNote();
            }
        });
    }
}
