/*
 * Fragment showing the reminders and invitees of a meeting or call, or the resources of a project.
 * Setup reads its arguments and builds the list adapter. It then either shows invitees passed in
 * or asks the presenter to load data, which comes back through the ReminderView callbacks. The
 * reminders and invitees lists are the working state: adapter actions, tag deletions and the
 * multi-select screen change them. getReminders hands them back with the invitees attached to the
 * first reminder. Saved state folds both lists into the arguments, so a recreated fragment starts
 * from them instead of reloading.
 */
package com.torreza.tapcrm.ui.reminders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.ReminderAdapter;
import com.torreza.tapcrm.customviews.MyTagView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ReminderFragment extends BaseFragment implements ReminderView, ReminderAdapter.OnRemainderActionLisener {

    /**
     * Request code that ties the multi-select result back to this fragment in onActivityResult.
     */
    private static final int REQ_MULTI_SELECT = 564;
    /**
     * Holds the most recently constructed instance; both the constructor and getInstance assign
     * it.
     */
    private static ReminderFragment fragment;

    @BindView(R.id.remainder_list)
    RecyclerView recyclerView;
    @BindView(R.id.tag_view)
    MyTagView tagView;
    @BindView(R.id.tv_invitee)
    TextView inviteeTv;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    @BindView(R.id.add_invitee)
    ImageView addInvitee;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private ReminderAdapter adapter;

    private ArrayList<Reminder> reminders;
    private ArrayList<Invitee> invitees;

    private String assignedUserId;
    private ReminderPresenter<ReminderView> presenter;
    private Localizer localizer;
    private String moduleName;
    private String id;
    private boolean isNew;
    private boolean canEdit;
    private boolean isV7;

    public ArrayList<Invitee> getProjectResources() {
        return invitees;
    }

    public ReminderFragment() {
        fragment = this;
    }

    public static ReminderFragment getInstance(Bundle args) {
        fragment = new ReminderFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remainders, container, false);
        ButterKnife.bind(this, view);
        // When the arguments are missing after recreation, the saved bundle is used in their
        // place, since onSaveInstanceState copied every argument key into it.
        if (getArguments() == null) {
            setArguments(savedInstanceState);
        }
        init();
        return view;
    }

    /**
     * Order matters: the adapter must exist before manageForProjectModule changes it. Whether
     * invitees came in the arguments, including after a state restore, decides whether the
     * presenter is asked to load at all.
     */
    void init() {
        localizer = Localizer.getInstance(getActivity());
        presenter = new ReminderPresenterImpl<>(getActivity());
        presenter.setView(this);

        moduleName = getArguments().getString("module_name");
        id = getArguments().getString("id");
        isNew = getArguments().getBoolean("is_new", false);
        assignedUserId = getArguments().getString("assigned_user_id");
        canEdit = getArguments().getBoolean("can_edit", false);
        invitees = (ArrayList<Invitee>) getArguments().getSerializable("invitees");

        manageForOnlyDetails();
        initRecyclerView();
        manageForProjectModule();

        if (invitees == null) {
            invitees = new ArrayList<>();
            presenter.getResult(moduleName, id, isNew);
        } else {
            setInvitees(invitees);
        }
        setLabelAsPerLanguage();
    }

    void manageForOnlyDetails() {
        if (!canEdit) {
            addInvitee.setVisibility(View.GONE);
        }
    }

    private void manageForProjectModule() {
        // For projects the reminder rows are read-only even when canEdit is true, overriding the
        // value set in initRecyclerView.
        if (moduleName.equals("Project")) {
            adapter.setCanEdit(false);
        }
    }

    private void initRecyclerView() {
        // The adapter holds this same list, so later clear, add and remove calls on it must be
        // followed by the matching notify call.
        reminders = (ArrayList<Reminder>) getArguments().getSerializable("reminders");
        if (reminders == null) {
            reminders = new ArrayList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReminderAdapter(moduleName, getActivity(), reminders);
        adapter.setCanEdit(canEdit);
        adapter.setOnRemainderActionLisener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setLabelAsPerLanguage() {
        inviteeTv.setText(localizer.getString("lbl_invitees"));
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setResult(ArrayList<Reminder> reminderList) {
        // The list is refilled in place rather than replaced, because the adapter keeps a
        // reference to it.
        reminders.clear();
        reminders.addAll(reminderList);
        adapter.notifyDataSetChanged();
        // Invitees travel on the first reminder, matching how getReminders attaches them before
        // returning.
        if (!reminderList.isEmpty()) {
            setInvitees(reminderList.get(0).getInvitees());
        }
    }

    @Override
    public void isV7(boolean isV7) {
        this.isV7 = isV7;
    }

    @Override
    public void setResources(ArrayList<Invitee> invitees) {
        setInvitees(invitees);
    }

    /**
     * Sorts the given list itself by module name, so Contacts come before Leads and Users, then
     * rebuilds every tag in that order. A tag is deletable only when editing is allowed, and
     * outside projects the assigned user's tag also stays fixed.
     */
    private void setInvitees(ArrayList<Invitee> invitees) {
        this.invitees = invitees;
        Collections.sort(this.invitees, (lhs, rhs) -> lhs.getModule().compareTo(rhs.getModule()));
        tagView.removeAll();
        for (int i = 0; i < this.invitees.size(); i++) {
            Invitee invitee = this.invitees.get(i);
            MyTag tag = new MyTag(invitee.getName());
            tag.isDeletable = !moduleName.equals("Project") ? (canEdit && !invitee.getId().equals(assignedUserId)) : canEdit;
            setTagColorAsPerModule(tag, invitee.getModule());
            tagView.addTag(tag);
            // Deletion removes by position from both the tag view and the list, which relies on
            // the tags having been added in the list's sorted order.
            tagView.setOnTagDeleteListener((view, tag1, position) -> {
                view.remove(position);
                this.invitees.remove(position);
            });
        }
    }

    private void setTagColorAsPerModule(MyTag tag, String module) {
        // Returns early when detached, leaving the tag's default color; modules other than the
        // three listed also keep it.
        if (getActivity() == null) {
            return;
        }
        switch (module) {
            case "Leads":
                tag.layoutColor = ContextCompat.getColor(getActivity(), R.color.colorTileSetting);
                break;
            case "Contacts":
                tag.layoutColor = ContextCompat.getColor(getActivity(), R.color.colorTileChart);
                break;
            case "Users":
                tag.layoutColor = ContextCompat.getColor(getActivity(), R.color.colorTileRecent);
                break;
        }
    }

    @OnClick(R.id.add_invitee)
    void onClickAddInvitee(View view) {
        // Adding invitees needs a network connection; offline the user only sees a localized
        // message.
        if (Utils.isInternetAvailable(getActivity())) {
            showPopupMenu(view);
        } else {
            toast(localizer.getString("msg_cant_add_invitees_without_internet"));
        }
    }

    private void showPopupMenu(View view) {
        // The order arguments 0, 1 and 2 list Contacts, then Leads, then Users, whatever the order
        // of the add calls; Leads is left out for projects.
        PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.CENTER);
        popup.getMenu().add(1, 123, 2, "Users");
        popup.getMenu().add(1, 124, 0, "Contacts");
        if (!moduleName.equals("Project")) {
            popup.getMenu().add(1, 125, 1, "Leads");
        }

        // One intent is shared by all menu items and carries the current invitees for the picker;
        // only the module name extra differs per choice.
        Intent intent = new Intent(getActivity(), MultiSelectRecordActivity.class);
        intent.putExtra("invitees", invitees);

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 123:
                    intent.putExtra("module_name", "Users");
                    startActivityForResult(intent, REQ_MULTI_SELECT);
                    break;

                case 124:
                    intent.putExtra("module_name", "Contacts");
                    startActivityForResult(intent, REQ_MULTI_SELECT);
                    break;

                case 125:
                    intent.putExtra("module_name", "Leads");
                    startActivityForResult(intent, REQ_MULTI_SELECT);
                    break;
            }

            return true;
        });
        popup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MULTI_SELECT && resultCode == Activity.RESULT_OK) {
            invitees.clear();
            tagView.removeAll();
            invitees = (ArrayList<Invitee>) data.getSerializableExtra("invitees");
            setInvitees(invitees);
        }
    }

    @Override
    public void onRemove(Reminder reminder, int position) {
        reminders.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onAdd() {
        // A new reminder has an empty id, email on and an email time of "60". It is appended, so
        // the inserted position is the last index.
        Reminder reminder = new Reminder();
        reminder.setId("");
        reminder.setEmailTime("60");
        reminder.setEmail(true);
        reminders.add(reminder);
        adapter.notifyItemInserted(reminders.size() - 1);
    }

    /**
     * Copies the current invitees onto the first reminder before returning, so a caller reading
     * that reminder sees the edited set; with no reminders the invitees are not passed back.
     */
    public ArrayList<Reminder> getReminders() {
        if (!reminders.isEmpty()) {
            reminders.get(0).setInvitees(invitees);
        }
        return reminders;
    }

    @Override
    public void onNoData() {
        super.onNoData();
        // Read-only screens hide the invitee label and show a localized empty message, which for
        // projects is built from three localized words joined by spaces. Editable screens keep the
        // label and hide the empty view.
        if (!canEdit) {
            inviteeTv.setVisibility(View.GONE);
            if (!moduleName.equals("Project")) {
                noDataView.setTitle(localizer.getString("lbl_no_reminder_found"), View.VISIBLE);
            } else {
                noDataView.setTitle(String.format("%s %s %s", localizer.getString("lbl_no"), localizer.getString("lbl_resources"), localizer.getString("lbl_found")), View.VISIBLE);
            }
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            inviteeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both working lists are written into the arguments first, so the argument bundle itself
        // carries them if the fragment is recreated, then everything is copied into the saved
        // state.
        getArguments().putSerializable("reminders", reminders);
        getArguments().putSerializable("invitees", invitees);
        outState.putAll(getArguments());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
