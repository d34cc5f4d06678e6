/*
 * Hosts the project task form. It inflates the screen, builds a presenter from the fragment
 * arguments, and shows the fields through ProjectTaskFieldAdapter once onFieldLoaded is called.
 * The arguments decide the mode: detail mode shows an edit button and hides save, and add or edit
 * mode shows save. Relate clicks from the adapter open RelateFieldsActivity with the whole data
 * map, and the returned map is merged back before the list is redrawn. Validation failures and
 * saves reach the fragment through the ProjectTaskView callbacks.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.HashMap;

public class ProjectTaskFragment extends BaseFragment implements ProjectTaskView, ProjectTaskFieldAdapter.OnProjectTaskAction {

    /**
     * Request code that matches the related-record launch to its result in onActivityResult.
     */
    private static final int REQ_RELATED = 8643;
    /**
     * Holds the most recent instance made by getInstance, and each call replaces it.
     */
    private static ProjectTaskFragment fragment;
    @BindView(R.id.convert_module_list) RecyclerView projectTaskFieldList;
    @BindView(R.id.screen_title) TextView title;
    @BindView(R.id.image_action) ImageView edit;
    @BindView(R.id.save_record_layout) LinearLayout saveLayout;
    @BindView(R.id.link_save_selection_tv) TextView saveText;

    private ProjectTaskPresenter<ProjectTaskView> presenter;
    private ProjectTaskFieldAdapter adapter;

    OnTaskAction onTaskAction;

    public OnTaskAction getOnTaskAction() {
        return onTaskAction;
    }

    public void setOnTaskAction(OnTaskAction onTaskAction) {
        this.onTaskAction = onTaskAction;
    }

    /**
     * Null args leave the fragment without arguments.
     */
    public static ProjectTaskFragment getInstance(Bundle args) {
        fragment = new ProjectTaskFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_convert, container, false);
        ButterKnife.bind(this, view);
        // init reads the bound views, so it must run after ButterKnife.bind.
        init();
        return view;
    }

    private void init() {
        presenter = new ProjectTaskPresenterImpl<>(getActivity());
        presenter.setView(this);
        // Arguments are set before loading because isDetail and isAdd are read from the presenter
        // right after.
        presenter.setArguments(getArguments());
        presenter.loadStaticFieldData();

        if (!presenter.isDetail()) {
            title.setText(new StringBuilder().append(presenter.isAdd() ? getLocalizer().getString("lbl_add") : getLocalizer().getString("lbl_edit")).append(" ").append(getLocalizer().getString("lbl_project_task")).toString());
        } else {
            title.setText(getLocalizer().getString("lbl_project_task") + " " + getLocalizer().getString("lbl_details"));
        }

        saveText.setText(getLocalizer().getString("lbl_save"));
        saveLayout.setVisibility(presenter.isDetail() ? View.GONE : View.VISIBLE);
        if (presenter.isDetail()) {
            edit.setVisibility(View.VISIBLE);
            edit.setImageResource(R.drawable.mockup_ic_edit);
        }
    }

    @Override
    public void onFieldLoaded() {
        // The adapter exists only after this callback, so onWrongValidation, onEdit and
        // onActivityResult depend on it having run.
        adapter = new ProjectTaskFieldAdapter(getActivity(), presenter);
        adapter.setAction(this);
        projectTaskFieldList.setLayoutManager(new LinearLayoutManager(getActivity()));
        projectTaskFieldList.setAdapter(adapter);
    }

    @Override
    public void onTaskSaved() {
        // Notifies the listener first, then leaves the screen.
        getOnTaskAction().onTaskSaved();
        getActivity().onBackPressed();
    }

    @Override
    public void onWrongValidation(int pos) {
        // Only row pos is redrawn now, but because the flag covers the whole adapter, later
        // rebinds of other required rows show the error too.
        adapter.setShowValidationError(true);
        adapter.notifyItemChanged(pos);
    }

    @OnClick(R.id.back_btn) void onBack(){getActivity().onBackPressed();}

    @OnClick(R.id.image_action) void onEdit(){
        // Clearing both flags puts the presenter into edit mode for the existing record, and the
        // full rebind that follows re-enables every widget.
        Bundle args = getArguments();
        args.putBoolean("is_detail", false);
        args.putBoolean("is_add_new", false);
        presenter.setArguments(args);
        adapter.notifyDataSetChanged();
        saveLayout.setVisibility(presenter.isDetail() ? View.GONE : View.VISIBLE);
        title.setText(new StringBuilder().append(presenter.isAdd() ? getLocalizer().getString("lbl_add") : getLocalizer().getString("lbl_edit")).append(" ").append(getLocalizer().getString("lbl_project_task")).toString());
        edit.setVisibility(View.GONE);
    }

    @OnClick(R.id.save_record_layout) void onSave(){
        presenter.saveProjectTask();
    }

    @Override
    public void onRelate(LayoutFieldsModel model, int position) {
        Intent relatedModuleActivity = new Intent(getActivity(), RelateFieldsActivity.class);
        relatedModuleActivity.putExtra("field_name", model.getFieldName());
        relatedModuleActivity.putExtra("module_name", model.getRelateModule());
        relatedModuleActivity.putExtra("id", model.getIdName());
        relatedModuleActivity.putExtra("map", presenter.getDataMap());
        startActivityForResult(relatedModuleActivity, REQ_RELATED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_RELATED && resultCode == Activity.RESULT_OK) {
            // Entries in the returned map overwrite matching keys in the presenter's map, and all
            // other keys are kept.
            @SuppressWarnings("unchecked") HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            presenter.getDataMap().putAll(map);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the host react after a task has been saved.
     */
    public interface OnTaskAction{
        void onTaskSaved();
    }
}
