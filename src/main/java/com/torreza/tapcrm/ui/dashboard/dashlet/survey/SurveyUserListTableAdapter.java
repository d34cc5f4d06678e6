/*
 * Feeds a RecyclerView with one row per user from a list of ModuleData, where any null entry is
 * drawn as a footer row instead of a user row. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only user rows. Each
 * user row shows a name plus completed and pending counts read from the item's map and passes taps
 * to an optional listener. The list is a public field held by reference, so the adapter reads
 * whatever that list holds at the time.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class SurveyUserListTableAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ModuleData> listOfAccounts;

    /**
     * View type codes: 0 marks a null (footer) entry and 1 a user row.
     */
    private final int FOOTER_VIEW = 0, LIST_ITEM_VIEW = 1;


    private LayoutInflater inflater;
    Context context;

    public SurveyUserListTableAdapter(ArrayList<ModuleData> arrayList, Context context) {
        this.listOfAccounts = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The type returned here is the viewType that onCreateViewHolder receives, so it decides which
     * holder each position gets.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the footer row
        return (listOfAccounts.get(position) == null) ? FOOTER_VIEW : LIST_ITEM_VIEW;
    }



    /**
     * Stays null until set; every click handler checks it, so taps are ignored while no listener
     * is attached.
     */
    private OnListItemActionListener onListItemActionListener;


    public interface OnListItemActionListener {
        void onNameClick(ModuleData user);
        /**
         * isCompleted is true when the completed count was tapped and false for the pending count.
         */
        void onCountClick(ModuleData user, boolean isCompleted);
    }

    public void setOnListItemActionListener(OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, viewType 0 inflates the footer layout, and any other value inflates the
        // table item layout.
        RecyclerView.ViewHolder listItemView= null;
        if (viewType == FOOTER_VIEW) {
            View v = inflater.inflate(R.layout.list_footer_item, parent, false);
            listItemView= new FooterHolder(v);

        } else {
            View view = inflater.inflate(R.layout.layout_dashlet_survey_table_item, parent, false);
            listItemView= new MyViewHolder(view);

        }
        return listItemView;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so a null entry never reaches onBind.
        if (holder instanceof SurveyUserListTableAdapter.MyViewHolder) {
            ((SurveyUserListTableAdapter.MyViewHolder) holder).onBind(listOfAccounts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Footer (null) entries count as rows too.
        return listOfAccounts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, completedCount, pendingCount;


        public MyViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.tvUserLabel);
            completedCount = view.findViewById(R.id.tvCompletedLabel);
            pendingCount = view.findViewById(R.id.tvPendingLabel);
        }

        /**
         * The map values are cast to CharSequence, so they must be text; a missing count shows
         * "0".
         */
        public void onBind(ModuleData item) {
            name.setText((CharSequence) item.getMap().get("name"));
            pendingCount.setText(item.getMap().get("pending_count") != null ? (CharSequence) item.getMap().get("pending_count") : "0");
            completedCount.setText(item.getMap().get("completed_count") != null ? (CharSequence) item.getMap().get("completed_count"): "0");

            // New listeners are set on every bind so that a recycled holder reports the item it
            // currently shows.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onNameClick(item);
                    }
                }
            });

            completedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onCountClick(item, true);
                    }
                }
            });

            pendingCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onCountClick(item, false);
                    }
                }
            });
        }

    }


    /**
     * Holds no views of its own because the footer layout is never bound to data.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}
