/*
 * Shows the saved bookmarks in a bottom sheet list read from the app database. Views are bound in
 * onCreateView, and onViewCreated then fills the list and sets the title. Tapping a bookmark makes
 * the hosting WebPageActivity load its URL and closes the sheet. A delete has the activity remove
 * the bookmark, then removes the row at that position and shows the empty-state view once the list
 * is empty. The host must be a WebPageActivity, because both handlers cast the stored activity to
 * that type.
 */
package com.torreza.tapcrm.ui.web_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.roomDb.models.BookmarkModel;
import com.torreza.tapcrm.ui.base.BaseBottomSheetDialogFragment;

import java.util.List;

public class WebPageBookMarksFragment extends BaseBottomSheetDialogFragment {
    @BindView(R.id.rv_settings)
    RecyclerView recyclerView;
    @BindView(R.id.save_settings)
    TextView tvSave;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.noDataView)
    NoDataView noDataView;
    Activity mActivity;
    /**
     * Kept so that the delete handler can check whether any bookmarks remain.
     */
    private List<BookmarkModel> list;

    BookMarksAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_setting_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // Cached for the list layout and for the casts in the click handlers; any other host
        // activity makes a tap throw ClassCastException.
        mActivity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupRecyclerView();
        // The shared layout's save button is hidden; deletes go straight through the activity, so
        // there is nothing to save.
        tvSave.setVisibility(View.GONE);
        tvTitle.setText(getLocalizer().getString("lbl_bookmarks"));
    }

    private void setupRecyclerView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BookMarksAdapter(getBookmarkList());
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new BookMarksAdapter.OnTemplateClickListener() {
            @Override
            public void loadBookmark(String url) {
                ((WebPageActivity)mActivity).loadBookmark(url);
                // Closes the sheet after a load, so the user returns to the page.
                dismiss();
            }

            @Override
            public void deleteBookmark(String bookmark, int pos) {
                ((WebPageActivity)mActivity).deleteBookmark(bookmark);
                adapter.removeBookmark(pos);
                showNoData(list.isEmpty());
            }
        });
    }

    @OnClick(R.id.close)
    void closeTemplate() {
        dismiss();
    }

    List<BookmarkModel> getBookmarkList() {
        list = AppController.mainSource.getDbHandler().getBookmarkList();
        // Only the empty case shows the empty state here; a non-empty list leaves noDataView as
        // the layout inflated it.
        if (list.isEmpty()) {
            showNoData(true);
        }
        return list;
    }

    void showNoData(boolean isEmpty) {
        // The title is set on every call, so the empty state always has its text before it is
        // shown.
        noDataView.setTitle(getLocalizer().getString("lbl_no_bookmark"), 0);
        noDataView.setVisibility(isEmpty ?
                View.VISIBLE : View.GONE);
    }

}
