/*
 * Manages the editable list of tour line items for one record inside the edit screen. After the
 * view is created, init builds the display list with a trailing null add row, attaches the adapter
 * and asks the presenter to load the record's items, which arrive in onLineItemsLoaded. Adding and
 * editing open TourLineItemEditActivity, and onActivityResult merges the returned item. Deleting a
 * stored item moves it to a separate list. getLineItems serialises shown plus deleted items as
 * JSON, and getActiveLineItems returns only the shown ones. The host must be an EditActivity,
 * because adding reads its tour dates.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.edit.tour_line_item_add_edit.TourLineItemEditActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

public class TourLineItemFragment extends BaseFragment implements TourLineItemView {

    public static final String RECORD_ID = "record_id";
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int ADD_EDIT_LINE_ITEM = 401;
    @BindView(R.id.rvLineItems)
    RecyclerView rvLineItems;
    private Activity mActivity;
    private Localizer mLocalizer;
    private TourLineItemAdapter mAdapter;
    /**
     * Holds the shown items plus a trailing null that the adapter renders as the add row. The null
     * must stay last, because new items are inserted before it and the last real item is read at
     * size - 2.
     */
    private ArrayList<ModelTourLineItem> mDisplayArrayList;
    /**
     * Holds removed items that have server ids; they are flagged deleted and kept so that
     * getLineItems can send them.
     */
    private ArrayList<ModelTourLineItem> mDeletedArrayList;
    /**
     * Stays empty when no argument was given, and goes unchanged to loadLineItems.
     */
    private String recordId = "";
    private TourLineItemPresenter<TourLineItemView> mPresenter;


    public TourLineItemFragment() {
    }

    public static TourLineItemFragment newInstance(String recordId) {
        TourLineItemFragment fragment = new TourLineItemFragment();
        Bundle args = new Bundle();
        args.putString(RECORD_ID, recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mLocalizer = Localizer.getInstance(mActivity);
        if (getArguments() != null) {
            recordId = getArguments().getString(RECORD_ID, "");
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here rather than in onCreate because it needs the bound RecyclerView.
        init();
    }

    private void init() {

        mDisplayArrayList = new ArrayList<>();
        mDeletedArrayList = new ArrayList<>();
        // This is the add-row sentinel, so the add row shows even before loading finishes.
        mDisplayArrayList.add(null);
        mAdapter = new TourLineItemAdapter(mActivity, mDisplayArrayList);
        rvLineItems.setLayoutManager(new LinearLayoutManager(mActivity));
        rvLineItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((view, item) -> {
            // The edit icon and the add row both open the edit screen, with the item for an edit
            // or with null for a new item.
            switch (view.getId()) {
                case R.id.ivEdit:
                case R.id.main_container: {
                    addNewLineItem(item);
                    break;
                }
                case R.id.ivDelete: {
                    showDeleteDialog(item);
                    break;
                }
            }
        });

        // The presenter is created after the list and adapter exist, so the load callback finds
        // them ready.
        mPresenter = new TourLineItemPresenterImpl<>(mActivity);
        mPresenter.setView(this);
        mPresenter.loadLineItems(recordId);

    }

    private void addNewLineItem(ModelTourLineItem item) {
        Intent intent = new Intent(mActivity, TourLineItemEditActivity.class);

        // The cast requires the host to be an EditActivity; these tour bounds are also passed on
        // as extras.
        String maxStartDate = ((EditActivity) mActivity).getTourStartDate();
        String maxEndDate = ((EditActivity) mActivity).getTourEndDate();


        // Truncates the tour start to midnight with zero milliseconds; this becomes the default
        // start of the first new item.
        Date date = DateTimeUtils.stringToDate(maxStartDate, "yyyy-MM-dd");
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.MILLISECOND, 0);
        date.setTime(calendar.getTimeInMillis());

        try {
            Date defaultstartdate = new Date(date.getTime());
            // Only a new item gets defaults; an edited item is sent as it is.
            if (item == null) {
                item = new ModelTourLineItem();

                // More than one entry means at least one real item before the add row, so the last
                // real item sits at size - 2 and the new item starts the day after it ends. For
                // example, with [A, null], if A ends on day D, the new item starts on day D+1.
                if (mDisplayArrayList.size() > 1) {
                    Date lastEndDatecal = DateTimeUtils.stringToDate(mDisplayArrayList.get(mDisplayArrayList.size() - 2).getEndDate(), "dd-MM-yyyy");
                    defaultstartdate = DateUtils.addDays(lastEndDatecal, 1);
                }
                defaultstartdate.setHours(0);
                defaultstartdate.setMinutes(0);
                defaultstartdate.setSeconds(0);
                Calendar cal1 = Calendar.getInstance();
                cal1.setTimeInMillis(defaultstartdate.getTime());
                cal1.set(Calendar.MILLISECOND, 0);
                defaultstartdate.setTime(cal1.getTimeInMillis());
                item.setTravelMode("Flight");
                item.setStartDate(DateTimeUtils.dateToString(defaultstartdate, "dd-MM-yyyy"));
                item.setDisplayStartDate(defaultstartdate);
                item.setServerStartDate(DateTimeUtils.dateToString(defaultstartdate, "yyyy-MM-dd"));


                // Default span: an item starting at 00:00:00.000 on day S ends at 23:59:59.999 on
                // day S+1. Each date is kept three ways: dd-MM-yyyy text for display, a Date, and
                // yyyy-MM-dd text for the server.
                Date defaultenddate = DateUtils.addDays(defaultstartdate, 1);
                defaultenddate.setHours(23);
                defaultenddate.setMinutes(59);
                defaultenddate.setSeconds(59);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(defaultenddate.getTime());
                cal2.set(Calendar.MILLISECOND, 999);
                defaultenddate.setTime(cal2.getTimeInMillis());
                item.setEndDate(DateTimeUtils.dateToString(defaultenddate, "dd-MM-yyyy"));
                item.setDisplayEndDate(defaultenddate);
                item.setServerEndDate(DateTimeUtils.dateToString(defaultenddate, "yyyy-MM-dd"));


            }

            // This sits inside the try, so if a date step throws, no line_item extra is added and
            // the edit screen receives only the tour bounds.
            intent.putExtra("line_item", item);
        } catch (Exception e) {
        }
        intent.putExtra("max_start_date", maxStartDate);
        intent.putExtra("max_end_date", maxEndDate);
        startActivityForResult(intent, ADD_EDIT_LINE_ITEM);
    }

    private void showDeleteDialog(ModelTourLineItem item) {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(
                mActivity,
                mLocalizer.getString("lbl_delete"),
                mLocalizer.getString("lbl_cancel"),
                mLocalizer.getString("msg_confirm_delete"),
                mLocalizer.getString("msg_delete_confirmation"),
                aBoolean -> {

                    // Matches by id, ignoring case, skips the null add row and stops at the first
                    // match.
                    for (int i = 0; i < mDisplayArrayList.size(); i++) {

                        if (mDisplayArrayList.get(i) != null && item.getId().equalsIgnoreCase(mDisplayArrayList.get(i).getId())) {
                            // Ids starting with "Temp_" exist only locally, so they are dropped
                            // with no deletion record; other items are flagged deleted and kept
                            // for the server.
                            if (!mDisplayArrayList.get(i).getId().startsWith("Temp_")) {
                                ModelTourLineItem deletedItem = mDisplayArrayList.get(i);
                                deletedItem.setDeleted(1);
                                mDeletedArrayList.add(deletedItem);
                            }
                            mDisplayArrayList.remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    return false;
                });
    }

    /**
     * Payload contains every item shown, edited ones with their changes, and the deleted ones.
     * Ids of new "Temp_" items are blanked in place, so the server adds them.
     */
    public String getLineItems() {
        ArrayList<ModelTourLineItem> mList = new ArrayList<>();
        for (int i = 0; i < mDisplayArrayList.size(); i++) {
            if (mDisplayArrayList.get(i) != null) {
                if (mDisplayArrayList.get(i).getId().startsWith("Temp_")) mDisplayArrayList.get(i).setId("");
                mList.add(mDisplayArrayList.get(i));
            }
        }
        // Deleted items follow the shown ones in the payload.
        mList.addAll(mDeletedArrayList);
        // Only fields marked with the Expose annotation are serialised.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(mList);
    }

    public ArrayList<ModelTourLineItem> getActiveLineItems() {
        ArrayList<ModelTourLineItem> mList = new ArrayList<>();
        // Skips the add-row null; deleted items are not included.
        for (int i = 0; i < mDisplayArrayList.size(); i++) {
            if (mDisplayArrayList.get(i) != null) {
                mList.add(mDisplayArrayList.get(i));
            }
        }
        return mList;
    }

    @Override
    public void onLineItemsLoaded(List<ModelTourLineItem> list) {
        // Removes the trailing add row, appends the loaded items and puts the add row back last.
        // For example, [null] plus [A, B] becomes [A, B, null].
        mDisplayArrayList.remove(null);
        mDisplayArrayList.addAll(list);
        mDisplayArrayList.add(null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit screen changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case ADD_EDIT_LINE_ITEM: {
                // Relies on the edit screen returning the item under "line_item" whenever it
                // reports RESULT_OK.
                ModelTourLineItem item = (ModelTourLineItem) data.getSerializableExtra("line_item");
                boolean itemExistInList = false;
                for (int i = 0; i < mDisplayArrayList.size(); i++) {
                    // An id match, ignoring case, replaces the edited entry in place.
                    if (mDisplayArrayList.get(i) != null && item.getId().equalsIgnoreCase(mDisplayArrayList.get(i).getId())) {
                        mDisplayArrayList.set(i, item);
                        itemExistInList = true;
                        break;
                    }
                }

                // An item whose id is not in the list goes just before the add row, so [A, null]
                // plus C becomes [A, C, null].
                if (!itemExistInList)
                    mDisplayArrayList.add(mDisplayArrayList.size() -1, item);

                mAdapter.notifyDataSetChanged();

            }
            break;
        }
    }
}
