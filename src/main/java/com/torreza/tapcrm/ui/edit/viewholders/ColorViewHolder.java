/*
 * Edits a color field through a read-only text box and a swatch. The stored value is a hex string
 * shown as text; the swatch takes that color, or #555555 when the value is empty. Tapping the text
 * hides the keyboard and opens a ColorPickerDialog preset to the current color. A picked color is
 * written back as #rrggbb to the model, the text box and the swatch.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public class ColorViewHolder extends BaseViewHolder<ModelEditData> {

    @BindView(R.id.value_edt)
    CustomEditText etValue;

    @BindView(R.id.ivColor)
    ImageView ivColor;

    public ColorViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(final ModelEditData data) {
        etValue.setEditable(false);
        etValue.setHint(data.getFieldLabel());
        etValue.setInputType(data.getInputType());
        // Any text change, including the picker's setText, goes straight into the model unchanged.
        etValue.setOnTextChangeListener(data::setValue);
        etValue.setText(data.getValue());
        etValue.setError(data.getError());
        int defColor = Color.parseColor("#555555");
        int selectedColor = defColor;
        if (!TextUtils.isEmpty(data.getValue())) {
            selectedColor = Color.parseColor(data.getValue());
        }
        ivColor.setBackgroundColor(selectedColor);
        // The view's context is cast to Activity, so the row must sit in one; the dialog uses that
        // activity's fragment manager.
        etValue.setOnClickListener((v) -> showColorDialog((Activity) v.getContext(),data));

    }

    private void showColorDialog(final Activity activity,final ModelEditData modelEditData) {
        Utils.hideKeyBoard(activity);
        int defColor = Color.parseColor("#555555");
        int selectedColor = defColor;
        if (!TextUtils.isEmpty(modelEditData.getValue())) {
            selectedColor = Color.parseColor(modelEditData.getValue());
        }
        ivColor.setBackgroundColor(selectedColor);
        // The dialog opens on the stored color, so the user starts from the current choice.
        final ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setColor(selectedColor).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(final int dialogId, final int color) {
                int red = Color.red(color);
                int blue = Color.blue(color);
                int green = Color.green(color);
                // Alpha is dropped and the digits are lowercase; for example, red 255, green 128,
                // blue 0 gives "#ff8000".
                String hex = String.format("#%02x%02x%02x", red, green, blue);
                modelEditData.setValue(hex);
                etValue.setText(hex);
                ivColor.setBackgroundColor(Color.parseColor(hex));
                Log.d("R-Color", hex);
            }

            @Override
            public void onDialogDismissed(final int dialogId) {

            }
        });
        dialog.show(activity.getFragmentManager(), "TextColor");
    }
}
