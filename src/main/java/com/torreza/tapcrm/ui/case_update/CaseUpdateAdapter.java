/*
 * Shows a case's updates in a RecyclerView. Each non-null entry of the given list becomes an
 * expandable row, and a null entry becomes a footer row. Tapping a row flips that update's
 * expanded flag and redraws only that position. Tapping an attachment name passes its
 * AttachmentData to the listener set through setOnClickListener. The adapter keeps the list
 * reference it was handed, so the caller's changes to that list appear after the usual notify
 * calls.
 */
package com.torreza.tapcrm.ui.case_update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 2;
    private Context mContext;
    private ArrayList<CaseUpdate> mArrayList;

    private CaseUpdateAdapter.OnClickListener onClickListener;

    /**
     * May stay null, in which case attachment taps do nothing.
     */
    public void setOnClickListener(CaseUpdateAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CaseUpdateAdapter(Context context, ArrayList<CaseUpdate> arrayList) {
        mContext = context;
        mArrayList = arrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type other than TYPE_FOOTER gets a normal update row.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_item, parent, false);
            return new CaseUpdateAdapter.FooterViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.case_update_row_item, parent, false);
            return new CaseUpdateAdapter.ItemViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position, mArrayList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null footer entries, so every list slot gets a row.
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder marks the footer. For example, the list [u1, u2, null] yields the
        // types 2, 2 and 1.
        if (mArrayList.get(position) == null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the row root so bindView can attach the expand/collapse click listener to the
         * whole row.
         */
        private View itemView;

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivExpandCollapse)
        ImageView ivExpandCollapse;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.main_container)
        RelativeLayout mainContainer;
        @BindView(R.id.attachment_container)
        LinearLayout attachmentContainer;
        @BindView(R.id.ivAttachments)
        ImageView ivAttachments;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Fills the @BindView fields below through the view binding class.
            ButterKnife.bind(this, itemView);

        }

        public void bindView(final int position, final CaseUpdate caseUpdate) {

           // Internal updates get the blue background and all others the green one.
           if(caseUpdate.getIsInternalUpdate()){
               mainContainer.setBackgroundResource(R.drawable.case_update_blue_bg);
           }else{
               mainContainer.setBackgroundResource(R.drawable.case_update_green_bg);
           }
            tvName.setText(caseUpdate.getUserName());
            tvDate.setText(DateTimeUtils.toFullNormalDateTime(caseUpdate.getDate()));
            // The comment and the attachment list are only shown while expanded. The arrow is
            // turned 180 degrees in that state and 0 otherwise.
            tvComment.setVisibility(caseUpdate.isExpanded() ? View.VISIBLE : View.GONE);
            attachmentContainer.setVisibility(caseUpdate.isExpanded() ? View.VISIBLE : View.GONE);
            tvComment.setText(Utils.toHtml(caseUpdate.getCaseComment(),false));
            ivExpandCollapse.setRotation(caseUpdate.isExpanded() ? 180 : 0);


                // The listener is replaced on every bind. Toggling the model flag and then calling
                // notifyItemChanged makes bindView run again for this position, which reapplies
                // the visibility and rotation above.
                itemView.setOnClickListener(view -> {
                    caseUpdate.setExpanded(!caseUpdate.isExpanded());
                    notifyItemChanged(position);
                });
            // Holders are reused across positions, so the previous update's attachment views must
            // be removed before this update's views are added.
            attachmentContainer.removeAllViews();
            //Attachments
            final List<AttachmentData> attachmentData = caseUpdate.getAttachmentData();

            // A null or empty attachment list hides the attachment icon. One or more attachments
            // show it and add one inflated view per file.
            if (attachmentData != null && attachmentData.size() > 0) {
                ivAttachments.setVisibility(View.VISIBLE);
                for (int i = 0; i < attachmentData.size(); i++) {
                    final AttachmentData data = attachmentData.get(i);
                    // The container is passed as parent only for layout parameters. The view is
                    // added explicitly below, since attachToRoot is false.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.case_update_attachment_view, attachmentContainer,false);
                    TextView tvAttachmentName = view.findViewById(R.id.tvAttachmentName);
                    tvAttachmentName.setText(attachmentData.get(i).getFileName());
                    // data is captured per iteration, so each name reports its own attachment.
                    tvAttachmentName.setOnClickListener(view1 -> {
                        if (onClickListener != null) {
                            onClickListener.onClick(view1, data);
                        }
                    });
                    attachmentContainer.addView(view);
                }
            } else {
                ivAttachments.setVisibility(View.GONE);
            }

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnClickListener {
        void onClick(View view, AttachmentData attachmentData);
    }
}
