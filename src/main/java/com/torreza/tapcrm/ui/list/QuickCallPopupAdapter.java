/*
 * Fills a popup list with one block per quick-call record. Each block has a title built from the
 * module's singular label and the record name, followed by a tappable line for each of the
 * record's phone numbers. Every row is inflated from the header layout and bound through
 * HeaderViewHolder, which builds the number lines itself inside numberContainer. Tapping a number
 * runs call, which either places the call directly or opens the dialer, depending on a user
 * preference.
 */
package com.torreza.tapcrm.ui.list;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;

import java.util.ArrayList;

public class QuickCallPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns the model's getViewType value unchanged.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_SUB_HEADER = 2;
    public static final int TYPE_ITEM = 3;
    private ArrayList<ModelQuickCall> mArrayList;
    private PopupWindow popupView;
    private Context mContext;

    public QuickCallPopupAdapter(Context context, ArrayList<ModelQuickCall> mArrayList, PopupWindow popupView) {
        this.mContext = context;
        this.mArrayList = mArrayList;
        this.popupView = popupView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same header layout is inflated whatever viewType is, so every row becomes a
        // HeaderViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quick_call_pop_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindView(mArrayList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ModelQuickCall modelQuickCall = mArrayList.get(position);
        return modelQuickCall.getViewType();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLabel)
        TextView tvLabel;
        @BindView(R.id.tvValue)
        TextView tvValue;
        @BindView(R.id.main_layout)
        RelativeLayout mainLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelQuickCall modelQuickCall, int position) {
            tvLabel.setText("Number:");
            tvValue.setText(modelQuickCall.getPhoneMobile());
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class SubHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        public SubHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(ModelQuickCall modelQuickCall, int position) {
            tvHeader.setText(modelQuickCall.getModuleName());
            tvHeader.setBackgroundColor(Color.parseColor(ThemeFunctions.getTileBgColorString()));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvHeader)
        TextView tvHeader;
        @BindView(R.id.number_container)
        LinearLayout numberContainer;
        /**
         * Looked up once per holder when it is constructed, using the context the adapter
         * constructor stored.
         */
        private DatabaseHandler dbHandler = MainSource.getInstance(mContext).getDbHandler();

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final ModelQuickCall modelQuickCall, int position) {
            // Holders are recycled, so number lines from a previously bound record are removed
            // before new ones are added.
            numberContainer.removeAllViews();
            // The title is the module's singular label, a colon and space, then the record name; a
            // null from either part prints as "null".
            String text = dbHandler.getModuleSingularLabel(modelQuickCall.getModuleName())
                    + ": " + modelQuickCall.getName();
            tvHeader.setText(text);
            ArrayList<ModelKeyValue> modelKeyValues = modelQuickCall.getPhonenumbers();
            // One line per key-value pair: the key is resolved to a field label for the module,
            // and the value is the number shown and dialed.
            for (int i = 0; i < modelKeyValues.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.quick_call_pop_item_layout, numberContainer, false);
                TextView tvLabel = view.findViewById(R.id.tvLabel);
                String label = dbHandler.getFieldLabel(modelKeyValues.get(i).getKey(), modelQuickCall.getModuleName());
                // Labels that already end with a colon are left as they are, asterisks included.
                // Otherwise a colon is appended only if none appears anywhere, and then every
                // asterisk is removed: "Mobile*" becomes "Mobile*:" and then "Mobile:", while
                // "Phone: Work*" gains no colon and becomes "Phone: Work". Empty or null labels
                // are set unchanged.
                if (!TextUtils.isEmpty(label) && !label.endsWith(":")) {
                    if (!label.contains(":")) {
                        label += ":";
                    }
                    label = label.replace("*", "");
                }
                tvLabel.setText(label);
                TextView tvValue = view.findViewById(R.id.tvValue);
                // Each line's listener captures its own value, so a tap dials that line's number.
                final String value = modelKeyValues.get(i).getValue();
                tvValue.setText(value);
                RelativeLayout mainLayout = view.findViewById(R.id.main_layout);

                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(mContext, value);
                    }
                });
                numberContainer.addView(view);
            }
        }

    }


    /**
     * When the isForUnknownSource preference is set, the number is called straight away with
     * ACTION_CALL, which needs CALL_PHONE; otherwise ACTION_DIAL opens the dialer with the number
     * filled in and needs no permission. The number is appended to "tel:" as is.
     */
    private static void call(Context context, String number) {
        if (AppController.mainSource.getUserPreferences().isForUnknownSource()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            // Without CALL_PHONE granted the method returns silently: no call, no dialer and no
            // permission request.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // If no activity handles the intent directly, a chooser wrapping the same intent
                // is started instead.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(Intent.createChooser(intent, "Call"));
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                context.startActivity(Intent.createChooser(intent, "Call"));
            }
        }
    }

}
