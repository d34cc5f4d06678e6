/*
 * Shows a swipeable product tour: a fixed list of ten pages feeds a ViewPager through
 * TourPagerAdapter, and a row of dot images mirrors the current page. Next, previous and dot taps
 * move the pager. onCreate builds the list, adapter and listeners and then the dots. The
 * page-change listener keeps the header title and selected dot in step with the pager, and the
 * dots array and dotsCount are shared by the dot setup, that listener and the arrow buttons.
 */
package com.torreza.tapcrm;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.adapters.TourPagerAdapter;
import com.torreza.tapcrm.model.TourModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class TourActivity extends AppCompatActivity {

    private ViewPager tourPager;
    private TourPagerAdapter adapter;
    private LinearLayout page_indicator;
    /**
     * One image per page, created in setUiPageViewController; index i matches pager position i.
     */
    private ImageView[] dots;
    private int dotsCount;
    private UserPreferences preferences;
    private ArrayList<TourModel> tourModels;
    private Localizer localizer;
    private TextView title;
    private ImageView backBtn, tourNextBtn, tourPrevBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_tour);

        Utils.lockPortraitOnPhones(this);

        preferences = UserPreferences.getInstance();
        tourPager = findViewById(R.id.pager_tour);
        backBtn = findViewById(R.id.back_tour);
        tourNextBtn = findViewById(R.id.tour_next);
        tourPrevBtn = findViewById(R.id.tour_prev);
        title = findViewById(R.id.header);
        tourModels = new ArrayList<>();
        localizer = Localizer.getInstance(this);
        ((TextView) findViewById(R.id.header)).setText(localizer.getString("lbl_tour"));

        // loadTourData must fill tourModels before the adapter is built from it, and get(0) below
        // needs at least one page.
        loadTourData();
        adapter = new TourPagerAdapter(this, tourModels);
        tourPager.setAdapter(adapter);
        tourPager.setCurrentItem(0);
        // title is the same header view set just above, so this replaces the localized label with
        // the first page's title.
        title.setText(tourModels.get(0).getTitle());
        page_indicator = findViewById(R.id.layout_indicator);


        tourPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                try {
                    title.setText(tourModels.get(position).getTitle());

                    // Every dot is reset to the unselected image before the chosen one is marked,
                    // so exactly one shows as selected.
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(TourActivity.this, R.drawable.tour_image_not_selected));
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(TourActivity.this, R.drawable.tour_img_selected));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tourNextBtn.setOnClickListener(view -> {
            // Asks for the next index while the current one is below dotsCount, otherwise 0; at
            // page 9 of 10 it asks for 10, which ViewPager clamps to the last page.
            tourPager.setCurrentItem(tourPager.getCurrentItem() < dotsCount ? tourPager.getCurrentItem() + 1 : 0);
        });

        tourPrevBtn.setOnClickListener(view -> {
            // Asks for one page back; from page 0 this requests -1, which ViewPager clamps to page
            // 0.
            tourPager.setCurrentItem(tourPager.getCurrentItem() < dotsCount ? tourPager.getCurrentItem() - 1 : dotsCount);
        });

        backBtn.setOnClickListener(view -> {
            onBackPressed();
        });

        // Runs last, after page_indicator is looked up, so the dots exist and dotsCount is set
        // before any page change or arrow tap reads them.
        setUiPageViewController();
    }

    private void setUiPageViewController() {

        try {
            // dotsCount comes from the adapter rather than tourModels, so the dot row has one
            // entry per page the pager shows.
            dotsCount = adapter.getCount();
            dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(TourActivity.this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.tour_image_not_selected));
                LinearLayout.LayoutParams params;
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, giving 10 px on each side of every dot.
                params.setMargins(10, 0, 10, 0);
                page_indicator.addView(dots[i], params);
                // The loop index is copied into a local so each click lambda captures its own
                // dot's page number.
                int position = i;
                dots[i].setOnClickListener(view -> {
                    tourPager.setCurrentItem(position);
                });
            }

            // Marks the first dot to match setCurrentItem(0) in onCreate; this needs at least one
            // page.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.tour_img_selected));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The header back button also routes through here, so it finishes the activity too.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first creation.
        AppController.getInstance().trackScreenView(this, "tour_view_screen");
    }

    private void loadTourData() {
        // List order is page order; these texts are fixed English strings, not looked up through
        // localizer.
        tourModels.add(new TourModel("Bird’s eye view", "View module-wise related records from the detail view of a record. Get a bird’s eye view of records all at once.", R.drawable.tour_bird_eye_view));
        tourModels.add(new TourModel("View Nearby Prospects", "Locate all the nearby prospects along with their addresses. Reach your customers easily.", R.drawable.tour_nearby));
        tourModels.add(new TourModel("Export Records via CSV", "Mass update or delete records from modules or export records in CSV format.", R.drawable.tour_export_csv));
        tourModels.add(new TourModel("Attach Images, Voice Notes & E-Signatures", "Capture live image, record voice notes, get e-signatures or attach documents and share with your colleagues.", R.drawable.tour_attachement));
        tourModels.add(new TourModel("Create Call Logs", "Directly log incoming or outgoing calls to CRM. This will create a contact record in CRM.", R.drawable.tour_call_log));
        tourModels.add(new TourModel("Call, SMS or Email", "Call, SMS or Email your prospects from a list view. Get in touch with them easily.", R.drawable.tour_call_sms));
        tourModels.add(new TourModel("Meetings & Tasks Planner", "Plan upcoming Meetings & Tasks and maintain a calendar for future events.", R.drawable.tour_meeting_planner));
        tourModels.add(new TourModel("Activity Updates", "Track the most recent updates across the entire organization. Get these updates in real time", R.drawable.tour_activity_stream));
        tourModels.add(new TourModel("Multilingual Support", "Add a language pack that suits your requirements. Apply the language of your choice", R.drawable.tour_multi_language));
        tourModels.add(new TourModel("Sync Offline Records", "Save the modified data in offline mode. It gets synced with CRM when you go online.", R.drawable.tour_sync_offline));
    }
}
