// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, JCenter, not served here): the crop screen. It shows the picked
// image with Crop and Cancel buttons; Crop keeps the whole image, copying it to the output uri
// (or a cache file) and returning that uri as the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CropImageView image = new CropImageView(this, null);
        try (InputStream in = getContentResolver().openInputStream(source)) { // decoded here, as a content:// stream
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // no picture to show; Crop reports the failure
        }
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this), cancel = new Button(this);
        crop.setText("Crop");
        cancel.setText("Cancel");
        root.addView(crop);
        root.addView(cancel);
        setContentView(root);
        cancel.setOnClickListener(v -> finish());
        crop.setOnClickListener(v -> {
            Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT);
            try {
                if (output == null) output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
                try (InputStream in = getContentResolver().openInputStream(source);
                     OutputStream out = getContentResolver().openOutputStream(output)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, output));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }
}
