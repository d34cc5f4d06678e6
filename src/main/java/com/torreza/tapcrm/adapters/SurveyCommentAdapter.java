/*
 * Shows a list of survey comments in a RecyclerView, each with its date, its text and a status
 * coloured by whether it marks a rejection. A null entry in the list becomes a footer row.
 * getItemViewType picks the row type from the entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only comment rows. The adapter keeps the caller's list
 * reference, so changes to that list appear once the adapter is notified.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.SurveyCommentModel;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.firebase.database.annotations.NotNull;

import java.util.List;

public class SurveyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int FOOTER_VIEW = 0, LIST_ITEM_VIEW = 1;
    private List<SurveyCommentModel> commentList;
    private Context context;
    private LayoutInflater inflater;

    public SurveyCommentAdapter(Context context, List<SurveyCommentModel> commentList) {
        this.context = context;
        this.commentList = commentList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        if (viewType == FOOTER_VIEW) {
            View view = inflater.inflate(R.layout.list_footer_item, parent, false);
            mViewHolder = new FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_survey_comment_item, parent, false);
            mViewHolder = new ListItemHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders have nothing to bind, so they are skipped.
        if (viewHolder instanceof ListItemHolder) {
            ((ListItemHolder) viewHolder).bindView(commentList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries serve as footer markers: three comments followed by null give four rows,
        // and the last one is a footer.
        if (commentList.get(position) == null)
            return FOOTER_VIEW;
        return LIST_ITEM_VIEW;
    }

    class ListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTimestamp)
        TextView tvTimestamp;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvPerson)
        TextView tvPerson;

        private ListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindView(SurveyCommentModel commentModel, int position) {
            tvTimestamp.setText(DateTimeUtils.toFullNormalDateTime(commentModel.getDate()));
            tvComment.setText(commentModel.getComment());
            // Case-sensitive substring test: a status of "Rejected" gets the pending colour, while
            // "Approved" or "rejected" gets the submitted colour.
            if (commentModel.getStatus().contains("Reject"))
                tvPerson.setTextColor(context.getResources().getColor(R.color.pending_color));
            else
                tvPerson.setTextColor(context.getResources().getColor(R.color.submitted_color));
            tvPerson.setText(commentModel.getStatus());
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
