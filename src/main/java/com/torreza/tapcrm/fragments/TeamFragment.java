/*
 * Shows the teams attached to a record in a list and lets the user replace them through a
 * multi-select screen. The arguments supply the heading ("label"), the starting teams ("teams")
 * and the module name handed to TeamListAdapter. Tapping the heading opens
 * MultiSelectRecordActivity with the current teams turned into Invitee objects. The returned
 * selection is turned back into Team objects inside the same list the adapter was given. After a
 * removal in the adapter or a new selection, the registered OnTeamAction gets that list through
 * onTeamSave.
 */
package com.torreza.tapcrm.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.TeamListAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;

import java.util.ArrayList;

public class TeamFragment extends BaseFragment {
    /**
     * Callback for the holder of this fragment; the list passed to onTeamSave is the fragment's
     * working list itself, so later edits here change the object the holder received.
     */
    public interface OnTeamAction {
        void onTeamSave(ArrayList<Team> teamArrayList);
        void onBack(ArrayList<Team> teamArrayList);
    }
    /**
     * Request code for the team picker; onActivityResult acts only on results carrying it together
     * with RESULT_OK.
     */
    private static final int MULTI_SELECT_TEAM = 8976;
    private OnTeamAction onTeamAction;
    /**
     * Both the constructor and getInstance set this, so it points at the most recently created
     * TeamFragment.
     */
    private static TeamFragment fragment;

    @BindView(R.id.relate_list)
    RecyclerView teamRecordList;

    @BindView(R.id.edit_label_tv)
    TextView teamLabel;

    LinearLayoutManager manager;
    ArrayList<Team> teamArrayList;
    ArrayList<Team> tempTeamArrayList;
    TeamListAdapter adapter;
    Localizer localizer;
    DbAdapter dbAdapter;
    UserPreferences preferences;
    ApiParser apiParser;
    String moduleName;

    public void setOnTeamAction(OnTeamAction onTeamAction) {
        this.onTeamAction = onTeamAction;
    }

    public TeamFragment() {
        fragment = this;
    }

    /**
     * Arguments are set only for a non-null bundle, yet init and setupTeams read "label", "teams"
     * and "module_name" from getArguments(), so callers must pass a bundle.
     */
    public static TeamFragment getInstance(Bundle bundle) {
        fragment = new TeamFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // setOnClickListener makes the root clickable even with a null listener, so taps on empty
        // areas stop here instead of reaching views below the fragment.
        view.setOnClickListener(null);
        init();
        return view;
    }

    private void init() {
        teamArrayList = new ArrayList<>();
        tempTeamArrayList = new ArrayList<>();
        apiParser = ApiParser.getInstance(getActivity());
        dbAdapter = AppController.mainSource.getDbAdapter();
        preferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(getActivity());
        teamLabel.setText(getArguments().getString("label"));
        // The edit icon goes on the end side of the heading, using relative placement so it flips
        // in right-to-left layouts, which marks the heading as the tap target for onClickEditTeam.
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.ic_edit_gray_56dp, teamLabel.getContext().getTheme());
        teamLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null , null, vectorDrawableCompat, null);
        setupTeams();
    }

    private void setupTeams() {

        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        teamRecordList.setLayoutManager(manager);
        // A missing "teams" entry leaves an empty list rather than null, so the adapter,
        // toInvittes and onRemove can always call size() on it.
        teamArrayList = getArguments().getParcelableArrayList("teams");
        if(teamArrayList != null) {
            tempTeamArrayList.addAll(teamArrayList);
        } else {
            teamArrayList = new ArrayList<>();
        }
        moduleName = getArguments().getString("module_name");
        // The adapter gets this same list object; onActivityResult later refills it with clear and
        // add instead of assigning a new list, then calls notifyDataSetChanged.
        adapter = new TeamListAdapter(getActivity(), moduleName, teamArrayList);
        teamRecordList.setAdapter(adapter);
        adapter.setOnTeamAction(new TeamListAdapter.OnTeamAction() {
            @Override
            public void onRemove(final int position) {
                // a single remaining team always becomes the primary one
                if(teamArrayList.size() == 1) {
                    teamArrayList.get(0).setPrimary(true);
                    adapter.notifyItemChanged(0);
                }
                // the holder (the record's detail saves it) hears of the removal as of a new selection
                if (onTeamAction != null)
                    onTeamAction.onTeamSave(teamArrayList);
            }
        });
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * With no connection the tap is ignored and no message is shown; starting the picker from the
     * fragment sends its result to this fragment's onActivityResult.
     */
    @OnClick(R.id.edit_label_tv) void onClickEditTeam(View view) {
        if (Utils.isInternetAvailable(getActivity())) {
            final Intent i = new Intent(getActivity(), MultiSelectRecordActivity.class);
            i.putExtra("invitees", toInvittes());
            i.putExtra("module_name", "Teams");
            startActivityForResult(i, MULTI_SELECT_TEAM);
        }
    }

    /**
     * Copies only the id and name of each team, in list order, into Invitees tagged with module
     * "Teams". Primary flags are not carried over, and an empty team list gives an empty invitee
     * list.
     */
    ArrayList<Invitee> toInvittes() {
        ArrayList<Invitee> invitees = new ArrayList<>();
        for(int j = 0; j < teamArrayList.size(); j++) {
            Invitee invitee = new Invitee();
            invitee.setId(teamArrayList.get(j).getId());
            invitee.setName(teamArrayList.get(j).getName());
            invitee.setModule("Teams");
            invitees.add(invitee);
        }

        return invitees;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MULTI_SELECT_TEAM && resultCode == Activity.RESULT_OK) {
            // Expects data to carry an "invitees" list; the old teams are dropped and rebuilt from
            // it.
            final ArrayList<Invitee> invitees = (ArrayList<Invitee>) data.getSerializableExtra("invitees");
            teamArrayList.clear();
            // For a returned selection [A, B, C], A is added while the list is still empty and
            // becomes primary, but B and C do not. Every team gets an empty name_2 and selected
            // false. An empty selection leaves no teams and no primary, and the holder is still
            // notified.
            for(int i = 0; i < invitees.size(); i++) {
                final Team team = new Team();
                String name = invitees.get(i).getName();
                team.setId(invitees.get(i).getId());
                team.setName(name);
                team.setName_2("");
                team.setSelected(false);
                // the first selected team is marked as primary
                if(teamArrayList.isEmpty()) {
                    team.setPrimary(true);
                }
                teamArrayList.add(team);
            }
            adapter.notifyDataSetChanged();
            if (onTeamAction != null) {
                onTeamAction.onTeamSave(teamArrayList);
            }
        }
    }
}
