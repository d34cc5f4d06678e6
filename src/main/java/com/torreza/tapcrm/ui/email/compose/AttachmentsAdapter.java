/*
 * Shows the compose screen's attachments as rows. Each row shows the file name with its size, plus
 * the delete icon, retry icon or progress bar that fits the attachment's status code. Clicks on
 * either icon go to one listener set by the screen, which gets the clicked view, the attachment
 * and its current position.
 */
package com.torreza.tapcrm.ui.email.compose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.util.ArrayList;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder> {
    /**
     * The list is kept by reference, so the screen changes this same list and must notify the
     * adapter itself.
     */
    private ArrayList<ModelAttachment> mArrayList;
    private Context mContext;
    private OnClickListener onClickListener;

    public AttachmentsAdapter(Context context, ArrayList<ModelAttachment> listData) {
        this.mContext = context;
        this.mArrayList = listData;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_attachment_email, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        holder.bindView(mArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is never reused for
        // a row at a different position.
        return position;
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFileName)
        TextView tvFileName;
        @BindView(R.id.ivDeleteFile)
        ImageView ivDeleteFile;
        @BindView(R.id.ivRetryAttachment)
        ImageView ivRetryUpload;
        @BindView(R.id.pbFileTask)
        ProgressBar pbFileTask;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelAttachment attachment) {
            tvFileName.setText(LocalFileUtils.getFileNameWithSize(attachment));

            // Delete shows for the success, failed and failed-remove codes and stays hidden while
            // the upload is in progress, so this row offers no delete mid-upload.
            ivDeleteFile.setVisibility((
                    (attachment.getStatus() == EmailConstants.ATTACHMENT_SUCCESS)
                            || (attachment.getStatus() == EmailConstants.ATTACHMENT_FAILED)
                            || (attachment.getStatus() == EmailConstants.ATTACHMENT_FAILED_REMOVE))
                    ? View.VISIBLE
                    : View.GONE);

            ivDeleteFile.setOnClickListener(view -> {
                if (onClickListener != null) {
                    // The layout position is read at click time, so it stays correct after rows
                    // above this one were removed.
                    onClickListener.onClick(view, attachment, this.getLayoutPosition());
                }
            });

            // Both icons share one listener, so the receiver tells delete from retry by the
            // clicked view.
            ivRetryUpload.setVisibility(attachment.getStatus() == EmailConstants.ATTACHMENT_FAILED ? View.VISIBLE : View.GONE);
            ivRetryUpload.setOnClickListener(view -> {
                if (onClickListener != null) {
                    onClickListener.onClick(view, attachment, this.getLayoutPosition());
                }
            });
            pbFileTask.setVisibility(attachment.getStatus() == EmailConstants.ATTACHMENT_IN_PROGRESS ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnClickListener {
        void onClick(View view, ModelAttachment attachment, int position);
    }
}
