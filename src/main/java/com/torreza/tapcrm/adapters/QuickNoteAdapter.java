package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.model.NotesModel;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;

/**
 * Quick notes, newest as the server sends them: the note text (three lines until tapped, then in
 * full) and its entry date. A null entry is the loading row shown while the next page loads.
 */
public class QuickNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NOTE = 0, TYPE_LOADING = 1;
    private final Activity activity;
    private final ArrayList<NotesModel> notes;

    public QuickNoteAdapter(Activity activity, ArrayList<NotesModel> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    @Override
    public int getItemViewType(int position) {
        return notes.get(position) == null ? TYPE_LOADING : TYPE_NOTE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) Utils.convertDpToPixel(12, activity);
        row.setPadding(pad, pad, pad, pad);
        if (viewType == TYPE_LOADING) {
            row.addView(new ProgressBar(activity));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return new NoteHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof NoteHolder)) return;
        NoteHolder noteHolder = (NoteHolder) holder;
        NotesModel note = notes.get(position);
        noteHolder.tvNote.setText(note.getDescription());
        noteHolder.tvNote.setMaxLines(note.isSelected() ? Integer.MAX_VALUE : 3);
        noteHolder.tvDate.setText(TextUtils.isEmpty(note.getDateEntered()) ? "" : DateTimeUtils.toFullNormalDateTime(note.getDateEntered()));
        holder.itemView.setOnClickListener(v -> {
            note.setSelected(!note.isSelected());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView tvNote, tvDate;

        NoteHolder(LinearLayout row) {
            super(row);
            tvNote = new TextView(row.getContext());
            tvNote.setEllipsize(TextUtils.TruncateAt.END);
            tvNote.setTextColor(Color.BLACK);
            tvDate = new TextView(row.getContext());
            tvDate.setTextColor(Color.GRAY);
            row.addView(tvNote);
            row.addView(tvDate);
        }
    }
}
