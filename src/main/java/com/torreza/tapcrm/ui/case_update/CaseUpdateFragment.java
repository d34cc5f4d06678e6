package com.torreza.tapcrm.ui.case_update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * The updates of the case in the screen's "data" extra (a tab of the case's detail), newest
 * pages loaded as the list scrolls, and a comment box that adds an update.
 */
public class CaseUpdateFragment extends BaseFragment implements CaseUpdateView {

    private CaseUpdatePresenterImpl<CaseUpdateView> presenter;
    private final ArrayList<CaseUpdate> updates = new ArrayList<>();
    private CaseUpdateAdapter adapter;
    private TextView noData;
    private EditText comment;
    private CheckBox internal;
    private boolean reload = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_update, container, false);
        RecyclerView list = view.findViewById(R.id.case_update_list);
        noData = view.findViewById(R.id.case_update_no_data);
        comment = view.findViewById(R.id.case_update_comment);
        internal = view.findViewById(R.id.case_update_internal);
        TextView send = view.findViewById(R.id.case_update_send);
        noData.setText(getLocalizer().getString("lbl_no_data_found"));
        comment.setHint(getLocalizer().getString("lbl_new_comment"));
        internal.setText(getLocalizer().getString("lbl_internal_update"));
        send.setText(getLocalizer().getString("lbl_send"));
        presenter = new CaseUpdatePresenterImpl<>(getActivity());
        presenter.setView(this);
        adapter = new CaseUpdateAdapter(getActivity(), updates);
        adapter.setOnClickListener((v, attachmentData) -> presenter.getAttachment(attachmentData));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (presenter.hasMoreData() && !updates.contains(null) && manager.findLastCompletelyVisibleItemPosition() >= updates.size() - 2) {
                    updates.add(null);
                    adapter.notifyItemInserted(updates.size() - 1);
                    presenter.getData(false);
                }
            }
        });
        send.setOnClickListener(v -> {
            String text = comment.getText().toString().trim();
            if (text.isEmpty())
                toast(getLocalizer().getString("enter_any_comment"));
            else
                presenter.setData(text, internal.isChecked());
        });
        presenter.getData(true);
        return view;
    }

    @Override
    public void onUpdatesLoaded(boolean success, ArrayList<CaseUpdate> caseUpdates) {
        updates.remove(null);
        if (reload)
            updates.clear();
        reload = false;
        updates.addAll(caseUpdates);
        adapter.notifyDataSetChanged();
        noData.setVisibility(updates.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentAdded(boolean status) {
        if (!status)
            return;
        comment.setText("");
        internal.setChecked(false);
        reload = true;
        presenter.setNextOffset(0);
        presenter.getData(true);
    }
}
