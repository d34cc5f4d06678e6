package com.torreza.tapcrm.ui.default_screen_selection;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;

import java.util.List;

/**
 * Lets the user pick the screen the app opens with: dashboard, activity stream, calendar or one of
 * the main-menu modules. The choice is stored at once.
 */
public class DefaultScreenSelectionActivity extends BaseActivity {

    private RadioGroup rgScreens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_default_screen_selection);
        ((TextView) findViewById(R.id.screen_title)).setText(getLocalizer().getString("lbl_launch_screen"));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        rgScreens = findViewById(R.id.rgScreens);

        String current = getPreferences().getDeafaultScreen();
        addChoice("dashboard", getLocalizer().getString("lbl_dashboard"), current);
        addChoice("activity_stream", getLocalizer().getString("lbl_activity_stream"), current);
        addChoice("Calendar", getLocalizer().getString("lbl_calendar"), current);
        List<String> modules = AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu");
        for (String module : modules)
            addChoice(module, AppController.mainSource.getDbHandler().getModuleLabel(module), current);

        rgScreens.setOnCheckedChangeListener((group, checkedId) ->
                getPreferences().setDefaultScreen((String) group.findViewById(checkedId).getTag()));
    }

    private void addChoice(String screen, String label, String current) {
        RadioButton button = new RadioButton(this);
        button.setId(android.view.View.generateViewId());
        button.setTag(screen);
        button.setText(label);
        rgScreens.addView(button);
        if (screen.equals(current))
            button.setChecked(true);
    }
}
