/*
 * Shows a list of teams with a remove icon on each row, where the name is the two name parts of
 * each Team joined together. A tap on the remove icon deletes the entry at the holder's current
 * adapter position from the shared list, notifies the RecyclerView of that removal, and then
 * reports the same position through OnTeamAction. setOnTeamAction must be called before any remove
 * tap, because the callback is invoked without a null check.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;

import java.util.ArrayList;

public class TeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ImageView lastImage;
    int lastImagePos = 0;
    Activity context;
    private String moduleName;
    /**
     * The caller's list is kept by reference, so removals made here also change the list the
     * caller holds.
     */
    private ArrayList<Team> listDataAl;
    private LayoutInflater inflater;
    private UserPreferences userPreferences;
    private Localizer localizer;
    private PermissionManager permissionManager;

    private ArrayList<String> teams;
    private OnTeamAction onTeamAction;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOnTeamAction(OnTeamAction onTeamAction) {
        this.onTeamAction = onTeamAction;
    }

    public TeamListAdapter(Activity context, String moduleName, ArrayList<Team> listDataAl) {
        this.context = context;
        this.moduleName = moduleName;
        this.listDataAl = listDataAl;
        inflater = LayoutInflater.from(context);
        userPreferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(context);
        permissionManager = PermissionManager.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.team_item_layout, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TeamHolder) holder).bindView(position, listDataAl.get(position));
    }

    @Override
    public int getItemCount() {
        return listDataAl.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so RecyclerView only
        // reuses a holder for the position it was created for.
        return position;
    }

    public class TeamHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.team)
        TextView teamName;
        @BindView(R.id.btn_layout)
        LinearLayout btnLayout;
        @BindView(R.id.remove)
        ImageView remove;
        @BindView(R.id.selected)
        ImageView selected;
        @BindView(R.id.primary)
        ImageView primary;
        View itemView;

        TeamHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        private void bindView(int position, Team team) {
            // Example: name "North" with an empty second part gives "North " trimmed to "North"; a
            // null second part would be concatenated as the text "null".
            String name = (team.getName() + " " + team.getName_2()).trim();
            teamName.setText(name);
            // The remove icon's visibility is decided from the list size at bind time; with
            // exactly one team it is hidden.
            remove.setVisibility(listDataAl.size() == 1 ? View.GONE : View.VISIBLE);
            remove.setOnClickListener(v -> {
                // Use the current position; earlier removals shift the bound one
                int currentPosition = getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an entry in the adapter, so the
                // tap is ignored.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry is removed from the list before notifying, so the adapter's count
                // already matches the removal when RecyclerView queries it.
                outerAdapter().listDataAl.remove(currentPosition);
                outerAdapter().notifyItemRemoved(currentPosition);
                onTeamAction.onRemove(currentPosition);
            });
        }

        /**
         * Flips the team's selected flag and shows the padlock when it becomes unselected, or the
         * unlock icon when it becomes selected.
         */
        private void toggleSelection(Team team) {
            if (team.isSelected()) {
                selected.setImageResource(R.drawable.padlock);
                team.setSelected(false);
            } else {
                selected.setImageResource(R.drawable.unlock);
                team.setSelected(true);
            }
        }

        private TeamListAdapter outerAdapter() {
            return TeamListAdapter.this;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int listPosition);
    }

    /**
     * Receives the removed position after the entry is already gone from the list and the adapter
     * has been notified.
     */
    public interface OnTeamAction {
        public void onRemove(int position);
    }
}
