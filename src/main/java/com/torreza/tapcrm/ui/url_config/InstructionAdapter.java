/*
 * Feeds a RecyclerView a fixed list of three setup instruction cards. The constructor builds the
 * InstructionModel entries, onCreateViewHolder inflates item_instructions into an
 * InstructionHolder, and onBindViewHolder passes the model at the given position to that holder's
 * bindView. The list never changes after construction, so getItemCount always returns three.
 */
package com.torreza.tapcrm.ui.url_config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.InstructionModel;

import java.util.ArrayList;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<InstructionModel> instructionModels;
    private Context context;

    InstructionAdapter(Context context) {
        this.context = context;
        instructionModels = new ArrayList<>();
        // The card texts are fixed English strings rather than Localizer lookups. Each card pairs
        // two colors with an indicator drawable.
        instructionModels.add(new InstructionModel("Installation",
                "Install the TapCRM package at CRM side for Sugar CRM / SuiteCRM instance", Color.rgb(227, 227, 227), R.drawable.mockup_ic_down, Color.rgb(0, 117, 224)));

        instructionModels.add(new InstructionModel("Integration",
                "Now configure your CRM instance into TapCRM and login with the credentials of CRM", Color.rgb(227, 227, 227), R.drawable.mockup_ic_down, Color.rgb(89, 151, 69)));

        instructionModels.add(new InstructionModel("Start Your Trial",
                "Explore the features during the 15 days Free Trial, before regular plan starts", Color.rgb(87, 165, 87), R.drawable.ic_vector_done, Color.rgb(241, 188, 87)));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_instructions, parent, false);
        return new InstructionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InstructionHolder) holder).bindView(instructionModels.get(position));
    }

    @Override
    public int getItemCount() {
        return instructionModels.size();
    }

    public class InstructionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_instruction_title)
        TextView title;
        @BindView(R.id.tv_instruction_desc)
        TextView description;
        @BindView(R.id.iv_indicator)
        ImageView indicator;
        @BindView(R.id.indicator_layout)
        LinearLayout indicatorContainer;

        InstructionHolder(View itemView) {
            super(itemView);
            // Binding here fills the annotated fields through
            // InstructionAdapter$InstructionHolder_ViewBinding, so they are set before bindView
            // runs.
            ButterKnife.bind(this, itemView);

        }

        private void bindView(InstructionModel instructionModel) {
            title.setText(instructionModel.getTitle());
            title.setTextColor(instructionModel.getHeaderTextColor());
            description.setText(instructionModel.getDescription());
            indicator.setImageResource(instructionModel.getIndicatorImage());
            // A new rounded rectangle is built on each bind, so every card's indicator background
            // takes its own color. The 50f corner radius is in pixels.
            GradientDrawable indicatorShape = new GradientDrawable();
            indicatorShape.setShape(GradientDrawable.RECTANGLE);
            indicatorShape.setColor(instructionModel.getIndicatorColor());
            indicatorShape.setCornerRadius(50f);
            indicatorContainer.setBackground(indicatorShape);
        }
    }
}
