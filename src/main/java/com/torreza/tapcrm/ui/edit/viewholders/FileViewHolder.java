/*
 * Binds a read-only attachment field. Tapping it notifies the holder's click listener and opens a
 * popup menu of sources anchored just below the field. The chosen source starts an activity for
 * result, using one of three request codes. The host activity's result handling tells the sources
 * apart by those codes.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import com.torreza.tapcrm.AudioNoteActivity;
import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.survey.survey_form.attachment.signature.SignatureActivity;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FileViewHolder extends BaseViewHolder<ModelFile> {

    /**
     * Image fields use this code for every menu choice except document.
     */
    public static final int RC_IMAGE_ATTACHMENT = 910;
    /**
     * Non-image fields use this code for every menu choice except document.
     */
    public static final int RC_ATTACHMENT = 911;
    /**
     * Document picks made through showChooser always use this code, whatever the field type.
     */
    public static final int RC_DOC_ATTACHMENT = 912;

    @BindView(R.id.value_edt)
    CustomEditText etValue;

    public FileViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(final ModelFile file, int position) {
        // The text can't be typed. It only changes through a picked file or the clear action.
        etValue.setEditable(false);

        etValue.setHint(file.getFieldLabel());
        etValue.setInputType(file.getInputType());
        etValue.setOnTextChangeListener(file::setValue);
        etValue.setText(file.getFileName());
        etValue.setEndIcon(R.drawable.ic_attachment);

        // The popup opens only when a click listener is set. The listener is called first.
        etValue.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClick(v, file, position);
                // Only a field type of exactly "image" picks the image menu and
                // RC_IMAGE_ATTACHMENT.
                showAttachmentPopupMenu(v, file.getFieldType().equals("image"));
            }
        });
        // Clearing resets both the shown file name and the stored path.
        etValue.setOnTextClearListener(() -> {
            file.setFileName("");
            file.setFilePath("");
        });
        etValue.setError(file.getError());
    }

    private void showAttachmentPopupMenu(View v, boolean isImage) {
        // The view's context must be an AppCompatActivity; any other context makes this cast
        // throw.
        final AppCompatActivity context = (AppCompatActivity) v.getContext();

        // A 1x1 transparent view is added to the activity's content root so it can serve as the
        // popup's anchor at a chosen spot.
        ViewGroup activityRootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
        View anchor = new View(context);
        anchor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        anchor.setBackgroundColor(Color.TRANSPARENT);
        activityRootView.addView(anchor);

        // The anchor sits 16dp below the top edge of the tapped field.
        int offsetY = (int) Utils.convertDpToPixel(16, context);
        int[] vLocation = new int[2];
        v.getLocationOnScreen(vLocation);
        anchor.setX(vLocation[0]);
        anchor.setY(vLocation[1] + offsetY);
        PopupMenu popupMenu = new PopupMenu(context, anchor, Gravity.CENTER);

        // Reflection reads PopupMenu's private mPopup helper and calls setForceShowIcon(true) so
        // menu icons are shown. Any failure is printed, and the menu then shows without icons.
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isImage) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_popup_product_image, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_popup_attachment, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            Intent intent = null;
            // Gallery and camera both open ImageAttachmentActivity, and camera adds the "camera"
            // extra set to true. Document launches its own chooser and leaves intent null. Any
            // other id also leaves intent null, so nothing starts.
            switch (menuItem.getItemId()) {
                case R.id.popup_gallery:
                    intent = new Intent(context, ImageAttachmentActivity.class);
                    break;
                case R.id.popup_camera:
                    intent = new Intent(context, ImageAttachmentActivity.class);
                    intent.putExtra("camera", true);
                    break;
                case R.id.popup_document:
                    showChooser(context);
                    break;
                case R.id.popup_signature:
                    intent = new Intent(context, SignatureActivity.class);
                    break;
                case R.id.popup_audio:
                    intent = new Intent(context, AudioNoteActivity.class);
                    break;
            }

            if (intent != null) {
                context.startActivityForResult(intent, isImage ? RC_IMAGE_ATTACHMENT : RC_ATTACHMENT);
            }

            // Returning true marks every item click as handled.
            return true;
        });

        popupMenu.show();
    }

    /**
     * Wraps the GET_CONTENT intent in a system chooser, so its result comes back under
     * RC_DOC_ATTACHMENT.
     */
    private void showChooser(AppCompatActivity context) {
        // Use the GET_CONTENT intent from the utility class
        Intent target = LocalFileUtils.createGetContentIntent();
        // Create the chooser Intent
        Intent intent = Intent.createChooser(
                target, "Choose file");
        try {
            context.startActivityForResult(intent, RC_DOC_ATTACHMENT);
        } catch (ActivityNotFoundException e) {
            // No activity can pick a file; ignore
        }
    }
}
