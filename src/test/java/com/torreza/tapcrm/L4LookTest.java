package com.torreza.tapcrm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.chip.Chip;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/** THROWAWAY (layouts4): a screenshot to look at; not to be committed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class L4LookTest {
    @Test
    public void tagsRow() throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).get();
        LinearLayout box = new LinearLayout(main);
        box.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 2; i++) {
            View row = LayoutInflater.from(main).inflate(R.layout.tags_row_item_layout, box, false);
            ((Chip) row.findViewById(R.id.chip)).setText(i == 0 ? "Key account" : "Follow up");
            if (i == 1) row.findViewById(R.id.fav_icon).setVisibility(View.VISIBLE);
            box.addView(row);
        }
        box.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, 720, box.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(720, Math.max(1, box.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(0xffffffff);
        box.draw(c);
        try (FileOutputStream f = new FileOutputStream("target/screenshots/l4-tags.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); }
    }
}
