/*
 * Shows the teams assigned to a record in a nested vertical list, with the field label as a
 * tappable edit button and an error line that is shown only when the model has an error. init
 * parses the field value into Team objects. When the caller allows it and none are set, it
 * substitutes the user's default teams. The list is then handed to TeamListAdapter. On every
 * adapter action, the list is serialized back into the field value with Gson. Tapping the label
 * opens MultiSelectRecordActivity for Teams with the current teams as invitees, under request code
 * MULTI_SELECT_TEAM.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.TeamListAdapter;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TeamViewHolder extends BaseViewHolder<ModelRelate> {


    @BindView(R.id.edit_label_tv)
    TextView teamLabel;
    @BindView(R.id.relate_list)
    RecyclerView teamRecordList;
    @BindView(R.id.error_tv)
    TextView tvError;
    private AppCompatActivity mActivity;
    private ArrayList<Team> teamArrayList;
    private Localizer localizer;
    private TeamListAdapter adapter;
    public static final int MULTI_SELECT_TEAM = 0x2310;

    public TeamViewHolder(View itemView) {
        super(itemView);
        // The item view must be inflated with an AppCompatActivity context, or this cast throws
        // ClassCastException when the holder is created.
        mActivity = (AppCompatActivity) itemView.getContext();
    }

    public void init(ModelRelate modelRelate, boolean canDefaultTeamBeAdded) {
        teamArrayList = new ArrayList<>();
        localizer = Localizer.getInstance(mActivity);
        teamLabel.setText(modelRelate.getFieldLabel());
        if (!TextUtils.isEmpty(modelRelate.getError())) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(modelRelate.getError());
        } else {
            tvError.setVisibility(View.GONE);
        }

        // Draws an edit icon at the end of the label to show that the label opens the team picker.
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.ic_edit_gray_56dp, teamLabel.getContext().getTheme());
        teamLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableCompat, null);
        setupTeams(modelRelate, canDefaultTeamBeAdded);
    }

    private void setupTeams(ModelRelate modelRelate, boolean canDefaultTeamBeAdded) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        teamRecordList.setLayoutManager(layoutManager);
        teamArrayList = Utils.parseTeamResponse(modelRelate.getValue());


        String moduleName = modelRelate.getModuleName();

        // Default teams are used only when the caller allows it and the stored value parses to no
        // teams. They are written into the model at once, so they are saved even if the user never
        // edits the list.
        if (canDefaultTeamBeAdded && teamArrayList.isEmpty()) {
            teamArrayList = UserPreferences.getInstance().getDefaultTeam();
            modelRelate.setValue(new Gson().toJson(teamArrayList));
        }

        adapter = new TeamListAdapter(mActivity, moduleName, teamArrayList);

        teamRecordList.setAdapter(adapter);
        // Serializes the same list object that was handed to the adapter. When one team remains,
        // it is flagged primary and row 0 is redrawn.
        adapter.setOnTeamAction(position -> {
            String jsonString = new Gson().toJson(teamArrayList);
            modelRelate.setValue(jsonString);
            if (teamArrayList.size() == 1) {
                teamArrayList.get(0).setPrimary(true);
                adapter.notifyItemChanged(0);
            }
        });
    }

    @OnClick(R.id.edit_label_tv)
    void onClickEditTeam(View view) {
        Intent intent = new Intent(mActivity, MultiSelectRecordActivity.class);
        intent.putExtra("invitees", toInvitees());
        intent.putExtra("module_name", "Teams");
        mActivity.startActivityForResult(intent, MULTI_SELECT_TEAM);
    }

    /**
     * Turns each current team into an Invitee with its id, its name and the module "Teams", so the
     * picker can show the existing selection.
     */
    private ArrayList<Invitee> toInvitees() {
        ArrayList<Invitee> list = new ArrayList<>();

        for (int i = 0; i < teamArrayList.size(); i++) {
            Invitee invitee = new Invitee();
            invitee.setId(teamArrayList.get(i).getId());
            invitee.setName(teamArrayList.get(i).getName());
            invitee.setModule("Teams");
            list.add(invitee);

        }

        return list;
    }

}
