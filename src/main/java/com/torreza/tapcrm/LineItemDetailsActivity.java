/*
 * Shows the fields of one product or service line item on a detail screen. onCreate reads the
 * serialized ModuleData and the isServiceLine flag from the intent and titles the header to match;
 * setData then builds the field layout from the module's map and adds it to the container. Tapping
 * the header or back button, or pressing back, finishes with a reverse slide.
 */
package com.torreza.tapcrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

public class LineItemDetailsActivity extends Activity implements View.OnClickListener{
	ScrollView scroll;

	LinearLayout container, main_layout;
	TextView header;
	ImageView back;
	RelativeLayout general_heading;
	Localizer localizer;
	DbAdapter dbAdapter;
	ModuleData module_fields;
	boolean isServiceLine = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeFunctions.setAppTheme(LineItemDetailsActivity.this);
		setContentView(R.layout.activity_detail);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		dbAdapter = AppController.mainSource.getDbAdapter();
		Utils.lockPortraitOnPhones(this);
		localizer = Localizer.getInstance(this);
		// The extra key is the product-quotes module name from user preferences, so the launching
		// screen must use the same key, or module_fields is null and setData fails on its map.
		module_fields =(ModuleData) getIntent().getSerializableExtra(Function.getProductQuotesModule(UserPreferences.getInstance()));
		scroll = findViewById(R.id.scroll_layout);
		
		header = findViewById(R.id.group_detail_header).findViewById(R.id.screen_title);
		container = findViewById(R.id.user_dtl_container_layout);
		isServiceLine = getIntent().getBooleanExtra("isServiceLine", false);

		header.setOnClickListener(v -> onBackPressed());
		if(isServiceLine){
			header.setText(localizer.getString("title_service_line"));
		} else {
			header.setText(localizer.getString("title_product_line"));
		}
		
		back=findViewById(R.id.group_detail_header).findViewById(R.id.back_btn);
		// Runs last because it needs module_fields, container, isServiceLine and back already set.
		setData();
		
	}

	public void setData(){
		main_layout=Utils.getLineItemDetailLayout(module_fields.map, this,UserPreferences.getInstance(), isServiceLine);
		container.addView(main_layout);
		if (general_heading !=null) {
			general_heading.setOnClickListener(this);
		}
		back.setOnClickListener(v -> onBackPressed());
	}
    @Override
    public void onBackPressed() {
        finish();
        // Applied after finish so the closing animation replaces the default exit transition.
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

	@Override
	public void onClick(View v) {
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to the app's analytics each time it becomes visible.
		AppController.getInstance().trackScreenView(this, "line_item_detail_screen");
	}
}
