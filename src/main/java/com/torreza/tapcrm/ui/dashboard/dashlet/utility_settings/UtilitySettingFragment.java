package com.torreza.tapcrm.ui.dashboard.dashlet.utility_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.base.BaseBottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet listing the dashboard utility tiles: they can be switched on or off and dragged into
 * a new order. Save stores the order and access, then posts "utility" so the dashboard rebuilds its
 * tiles.
 */
public class UtilitySettingFragment extends BaseBottomSheetDialogFragment implements OnStartDragListener {

    private ItemTouchHelper itemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_setting_fragment_layout, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getLocalizer().getString("lbl_utility_items"));
        TextView save = view.findViewById(R.id.save_settings);
        save.setText(getLocalizer().getString("lbl_save"));

        ArrayList<AppSettings> tiles = new ArrayList<>(AppController.mainSource.getDbHandler().getAllAppSettings(Utils.TYPE_DASHLET));
        DashletAdapter adapter = new DashletAdapter(getActivity(), tiles, "dashboard_setting", Utils.TYPE_DASHLET, this);
        RecyclerView rvSettings = view.findViewById(R.id.rv_settings);
        rvSettings.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSettings.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rvSettings);

        save.setOnClickListener(v -> {
            Utils.saveUpdatedSettings(adapter.getSettingItems());
            GlobalBus.getBus().post("utility");
            dismiss();
        });
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
