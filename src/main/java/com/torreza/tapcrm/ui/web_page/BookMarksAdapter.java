package com.torreza.tapcrm.ui.web_page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.roomDb.models.BookmarkModel;

import java.util.List;

/**
 * Saved bookmarks, title over url; a tap opens the page, the bin deletes the bookmark.
 */
public class BookMarksAdapter extends RecyclerView.Adapter<BookMarksAdapter.ViewHolder> {
    private final List<BookmarkModel> bookmarkList;
    private OnTemplateClickListener clickListener;

    public BookMarksAdapter(List<BookmarkModel> bookmarkList) {
        this.bookmarkList = bookmarkList;
    }

    public void setClickListener(OnTemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeBookmark(int position) {
        bookmarkList.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BookmarkModel bookmark = bookmarkList.get(position);
        holder.tvTitle.setText(bookmark.getTitle());
        holder.tvUrl.setText(bookmark.getUrl());
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.loadBookmark(bookmark.getUrl());
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (clickListener != null) clickListener.deleteBookmark(bookmark.getUrl(), holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return bookmarkList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvUrl;
        final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvBookmarkTitle);
            tvUrl = itemView.findViewById(R.id.tvBookmarkUrl);
            ivDelete = itemView.findViewById(R.id.ivDeleteBookmark);
        }
    }

    public interface OnTemplateClickListener {
        void loadBookmark(String url);

        /**
         * bookmark is the url of the bookmark to delete.
         */
        void deleteBookmark(String bookmark, int pos);
    }
}
