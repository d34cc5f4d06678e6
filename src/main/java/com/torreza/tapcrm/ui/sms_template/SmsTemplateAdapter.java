/*
 * Adapts a list of SmsTemplate entries to RecyclerView rows, where a null entry stands for a
 * loading footer and not a template. getItemViewType picks the row type from the entry, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills each template row and
 * routes its clicks to the listener given through setClickListener.
 */
package com.torreza.tapcrm.ui.sms_template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.SmsTemplate;

import java.util.ArrayList;

public class SmsTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int NORMAL_TYPE = 0;
    int FOOTER_TYPE = 1;

    private ArrayList<SmsTemplate> list;

    private OnTemplateClickListener clickListener;

    /**
     * The list is kept by reference, not copied. Nulls and templates that its owner adds show up
     * here after a notify call.
     */
    public SmsTemplateAdapter(ArrayList<SmsTemplate> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_item, parent, false);
            return new FooterViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sms_template_item, parent, false);
            return new TemplateViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Relies on getItemViewType, which gives a null position a FooterViewHolder. Because of
        // that, the template path never binds a null.
        if (holder instanceof TemplateViewHolder)
            ((TemplateViewHolder) holder).bind(list.get(position));
        else
            ((FooterViewHolder) holder).bind();
    }

    public void setClickListener(OnTemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Footer nulls are counted too, so 10 templates plus one null give 11 rows.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) == null) return FOOTER_TYPE;

        return NORMAL_TYPE;
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDescription)
        TextView tvDescription;

        public TemplateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final SmsTemplate smsTemplate) {
            tvTitle.setText(smsTemplate.getTitle());
            tvDescription.setText(smsTemplate.getDesciption());
            // A new listener is made on each bind and captures this row's template, so a recycled
            // view reports the template it shows now. clickListener is read at click time, so a
            // listener set after binding still applies.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onTemplateClick(smsTemplate.getTitle(), smsTemplate.getDesciption());
                }
            });
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {
        }
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(String title, String description);
    }
}
