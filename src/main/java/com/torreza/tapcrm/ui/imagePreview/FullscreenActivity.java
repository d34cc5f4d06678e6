/*
 * Shows a swipeable full-screen gallery of media items. onCreate reads the item list, a caption
 * and a starting index from the launching Intent. schemeViewSetup then wires these into a
 * FullScreenPager, a dot indicator and a caption TextView. ButterKnife.bind runs after
 * setContentView, so the bound views exist before setup touches them. The back button simply
 * delegates to onBackPressed.
 */
package com.torreza.tapcrm.ui.imagePreview;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.media.MediaData;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class FullscreenActivity extends AppCompatActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.circle)
    CircleIndicator circleIndicator;
    @BindView(R.id.tvLblText)
    TextView tvLblText;
    @BindView(R.id.backButton)
    ImageView backButton;
    private FullScreenPager myPager;
    private ArrayList<MediaData> images = new ArrayList<>();
    private int currentPos = 0;

    private String lblText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        ButterKnife.bind(this);
        // The list arrives as a serialized ArrayList under the "image_url" extra and is cast
        // without a check.
        images = (ArrayList<MediaData>) getIntent().getSerializableExtra("image_url");
        lblText = getIntent().getStringExtra("lblText");
        // Without a "position" extra the gallery opens on the first item.
        currentPos = getIntent().getIntExtra("position", 0);
        schemeViewSetup();
    }

    private void schemeViewSetup() {
        myPager = new FullScreenPager(this, images);
        viewPager.setAdapter(myPager);
        // Runs after setAdapter, so the pager already knows its page count when it jumps to the
        // start index.
        viewPager.setCurrentItem(currentPos);
        // Attached after the adapter is set, because the indicator takes its dot count from the
        // pager's adapter.
        circleIndicator.setViewPager(viewPager);
        // The caption is optional and is rendered as HTML when present.
        if (lblText != null) {
            tvLblText.setText(Html.fromHtml(lblText));
        }
    }

    @OnClick(R.id.backButton)
    void onClickBackButton() {
        onBackPressed();
    }

}
