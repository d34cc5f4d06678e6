package com.torreza.tapcrm.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.adapters.QuickActionAdapter;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.ui.reschedule_call.RescheduleActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for building address rows, copying shared files, making offline record IDs and
 * showing the quick-action bottom sheet. One SecureRandom is shared by every call to
 * generateOfflineRecordID.
 */
public class Utils {
    static SecureRandom rnd = new SecureRandom();

    /**
     * Builds at most one address row for the given type (0 to 3). Any other type falls through the
     * switch and returns an empty list. A part is used only when fieldList names it and its value
     * is non-null, not blank and not "N/A". Later parts are joined with a leading comma, so a
     * missing first part leaves the comma in place. For example, city "Pune" and state "MH" with
     * no street give ",Pune,MH".
     */
    public static ArrayList<DetailActionData> setAddressFields(int type, HashMap<String, String> detailValue, ArrayList<String> fieldList) {
        // here type 0 is Primary , 1-Alternate , 2-Billing , 3-Shipping
        ArrayList<DetailActionData> list = new ArrayList<>();
        switch (type) {
            case 0:
                String value = "";
                String primaryAddressStreet = detailValue.get("primary_address_street");
                if (fieldList.contains("primary_address_street"))
                    if (fieldList.contains("primary_address_street"))
                        if (primaryAddressStreet != null && !primaryAddressStreet.trim().isEmpty() && !primaryAddressStreet.equals("N/A"))
                            value += primaryAddressStreet;
                String primaryAddressCity = detailValue.get("primary_address_city");
                if (fieldList.contains("primary_address_city"))
                    if (primaryAddressCity != null && !primaryAddressCity.trim().isEmpty() && !primaryAddressCity.equals("N/A"))
                        value += "," + primaryAddressCity;
                String primaryAddressState = detailValue.get("primary_address_state");
                if (fieldList.contains("primary_address_state"))
                    if (primaryAddressState != null && !primaryAddressState.trim().isEmpty() && !primaryAddressState.equals("N/A"))
                        value += "," + primaryAddressState;
                String primaryAddressPostalcode = detailValue.get("primary_address_postalcode");
                if (fieldList.contains("primary_address_postalcode"))
                    if (primaryAddressPostalcode != null && !primaryAddressPostalcode.trim().isEmpty() && !primaryAddressPostalcode.equals("N/A"))
                        value += "," + primaryAddressPostalcode;
                String primaryAddressCountry = detailValue.get("primary_address_country");
                if (fieldList.contains("primary_address_country"))
                    if (primaryAddressCountry != null && !primaryAddressCountry.trim().isEmpty() && !primaryAddressCountry.equals("N/A"))
                        value += "," + primaryAddressCountry;

                // The row is added only when some part was appended, so a record with no usable
                // parts adds nothing.
                DetailActionData data = new DetailActionData();
                data.setKey("Primary address");
                data.setValue(value);
                if (!data.getKey().equals("") && !data.getValue().equals("")) {
                    list.add(data);
                }
                break;
            case 1:
                // This case never appends a first part without a comma, so any non-empty alternate
                // address starts with ",".
                value = "";
                String altAddressStreet = detailValue.get("alt_address_street");
                // the street is checked but not added to the alternate address
                if (fieldList.contains("alt_address_street"))
                    if (altAddressStreet != null && !altAddressStreet.trim().isEmpty() && !altAddressStreet.equals("N/A")) {
                    }
                String altAddressCity = detailValue.get("alt_address_city");
                if (fieldList.contains("alt_address_city"))
                    if (altAddressCity != null && !altAddressCity.trim().isEmpty() && !altAddressCity.equals("N/A"))
                        value += "," + altAddressCity;
                String altAddressState = detailValue.get("alt_address_state");
                if (fieldList.contains("alt_address_state"))
                    if (altAddressState != null && !altAddressState.trim().isEmpty() && !altAddressState.equals("N/A"))
                        value += "," + altAddressState;
                String altAddressPostalcode = detailValue.get("alt_address_postalcode");
                if (fieldList.contains("alt_address_postalcode"))
                    if (altAddressPostalcode != null && !altAddressPostalcode.trim().isEmpty() && !altAddressPostalcode.equals("N/A"))
                        value += "," + altAddressPostalcode;
                String altAddressCountry = detailValue.get("alt_address_country");
                if (fieldList.contains("alt_address_country"))
                    if (altAddressCountry != null && !altAddressCountry.trim().isEmpty() && !altAddressCountry.equals("N/A"))
                        value += "," + altAddressCountry;

                data = new DetailActionData();
                data.setKey("Alternate address");
                data.setValue(value);
                if (!data.getKey().equals("") && !data.getValue().equals("")) {
                    list.add(data);
                }
                break;
            case 2:
                value = "";
                String billingAddressStreet = detailValue.get("billing_address_street");
                if (fieldList.contains("billing_address_street"))
                    if (billingAddressStreet != null && !billingAddressStreet.trim().isEmpty() && !billingAddressStreet.equals("N/A"))
                        value += billingAddressStreet;
                String billingAddressCity = detailValue.get("billing_address_city");
                if (fieldList.contains("billing_address_city"))
                    if (billingAddressCity != null && !billingAddressCity.trim().isEmpty() && !billingAddressCity.equals("N/A"))
                        value += "," + billingAddressCity;
                String billingAddressState = detailValue.get("billing_address_state");
                if (fieldList.contains("billing_address_state"))
                    if (billingAddressState != null && !billingAddressState.trim().isEmpty() && !billingAddressState.equals("N/A"))
                        value += "," + billingAddressState;
                String billingAddressPostalcode = detailValue.get("billing_address_postalcode");
                if (fieldList.contains("billing_address_postalcode"))
                    if (billingAddressPostalcode != null && !billingAddressPostalcode.trim().isEmpty() && !billingAddressPostalcode.equals("N/A"))
                        value += "," + billingAddressPostalcode;
                String billingAddressCountry = detailValue.get("billing_address_country");
                if (fieldList.contains("billing_address_country"))
                    if (billingAddressCountry != null && !billingAddressCountry.trim().isEmpty() && !billingAddressCountry.equals("N/A"))
                        value += "," + billingAddressCountry;

                data = new DetailActionData();
                data.setKey("Billing address");
                data.setValue(value);
                if (!data.getKey().equals("") && !data.getValue().equals("")) {
                    list.add(data);
                }
                break;
            case 3:
                value = "";
                String shippingAddressStreet = detailValue.get("shipping_address_street");
                if (fieldList.contains("shipping_address_street"))
                    if (shippingAddressStreet != null && !shippingAddressStreet.trim().isEmpty() && !shippingAddressStreet.equals("N/A"))
                        value += shippingAddressStreet;
                String shippingAddressCity = detailValue.get("shipping_address_city");
                if (fieldList.contains("shipping_address_city"))
                    if (shippingAddressCity != null && !shippingAddressCity.trim().isEmpty() && !shippingAddressCity.equals("N/A"))
                        value += "," + shippingAddressCity;
                String shippingAddressState = detailValue.get("shipping_address_state");
                if (fieldList.contains("shipping_address_state"))
                    if (shippingAddressState != null && !shippingAddressState.trim().isEmpty() && !shippingAddressState.equals("N/A"))
                        value += "," + shippingAddressState;
                String shippingAddressPostalcode = detailValue.get("shipping_address_postalcode");
                // the postal code is checked but not added to the shipping address
                if (fieldList.contains("shipping_address_postalcode"))
                    if (shippingAddressPostalcode != null && !shippingAddressPostalcode.trim().isEmpty() && !shippingAddressPostalcode.equals("N/A")) {
                    }
                String shippingAddressCountry = detailValue.get("shipping_address_country");
                if (fieldList.contains("shipping_address_country"))
                    if (shippingAddressCountry != null && !shippingAddressCountry.trim().isEmpty() && !shippingAddressCountry.equals("N/A"))
                        value += "," + shippingAddressCountry;

                data = new DetailActionData();
                data.setKey("Shipping address");
                data.setValue(value);
                if (!data.getKey().equals("") && !data.getValue().equals("")) {
                    list.add(data);
                }
                break;
        }
        return list;

    }

    // copy the content behind the uri into the app's other-files directory
    public static String getDownloadedFile(Context context, Uri uri) throws FileNotFoundException {
        // Reads the display name and size from the provider. moveToFirst is called as if the
        // cursor always has a row, and the name column is read without checking for -1.
        Cursor returnCursor =
                context.getContentResolver().query(uri, null, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor, get the data,
         * and log it.
         */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String displayName = returnCursor.getString(nameIndex);
        // Only the last path segment of the display name is kept, so the copy is written directly
        // inside the other-files directory rather than in a sub-path named by the provider.
        String filename = displayName == null ? null : new File(displayName).getName();

        Log.d("FileName", returnCursor.getString(nameIndex));
        Log.d("Size", Long.toString(returnCursor.getLong(sizeIndex)));
        // The cursor is closed before the content stream is opened, so only one provider resource
        // is held at a time.
        returnCursor.close();

        InputStream input = context.getContentResolver().openInputStream(uri);
        File file = new File(LocalFileUtils.getOtherDirectory(context) + "/" + filename);
        // copyInputStreamToFile closes the input stream, so this method must not use it
        // afterwards.
        return Utils.copyInputStreamToFile(input, file);

    }

    /**
     * Copies the whole stream into file and closes both streams, including the caller's input
     * stream. Copy errors are printed, not thrown, and the path is returned anyway, so a returned
     * path does not prove the copy finished.
     */
    public static String copyInputStreamToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // The loop stops when read returns -1 at end of stream, and also on a 0-byte read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that the streams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Builds a 20-character ID from 62 symbols. That gives 62^20, about 7.0e35 values (roughly 119
     * bits), which keeps clashes between offline records very unlikely.
     */
    public static String generateOfflineRecordID() {
        final String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        final int N = alphabet.length();
        final int STRING_LENGTH = 20;
        StringBuilder sb = new StringBuilder(STRING_LENGTH);
        for (int i = 0; i < STRING_LENGTH; i++)
            sb.append(alphabet.charAt(rnd.nextInt(N)));
        return sb.toString();
    }

    //get app version name
    public static String getAppVersion(Context context) {
        // Returns null if the package lookup fails. Otherwise the version name gets a "v" prefix,
        // so versionName "3.1" becomes "v3.1".
        String appVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = "v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    //  get vector bitmap to set marker for map
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        // Rasterises a vector drawable at its intrinsic size so it can be used as a map marker. A
        // NullPointerException, such as ContextCompat returning null for the resource, falls back
        // to the bundled base marker.
        BitmapDescriptor bitmapDescriptor;
        try {
            Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
            // The bounds must be set before draw. Without them the drawable has empty bounds and
            // paints nothing into the bitmap.
            vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.draw(canvas);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_base);
        }

        return bitmapDescriptor;
    }

    //show quick action dialog items
    public static void showQuickActionDialog(final Context context,
                                             final int position,
                                             ModuleData data,
                                             final NewListAdapter.OnListItemActionListener listener,
                                             boolean showMainOptions,
                                             boolean duplicateEnable,
                                             boolean deleteEnable,
                                             boolean isAddTagEnabled,
                                             boolean showTakeSurvey) {
        // Shows a bottom sheet with the actions available for one record and sends the chosen
        // action to the listener, or handles it here. Several branches cast context to Activity,
        // so an Activity context is required.
        final Localizer localizer = AppController.mainSource.getLocalizer();
        // On tablets the list and button are fixed at 400dp wide and centred. On phones they fill
        // the width.
        int dialogWidth = (int) convertDpToPixel(400f, context);
        int spacing = (int) convertDpToPixel(16f, context);

        // create main layout for dialog
        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = spacing;
        containerParams.bottomMargin = spacing;
        containerParams.leftMargin = spacing;
        containerParams.rightMargin = spacing;
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(containerParams);


        RecyclerView rvAction = new RecyclerView(context);
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(
                isTablet(context) ? dialogWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rvParams.gravity = Gravity.CENTER_HORIZONTAL;
        rvParams.weight = 1;
        rvAction.setLayoutParams(rvParams);
        container.addView(rvAction);

        Button btnCancel = new Button(context);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                isTablet(context) ? dialogWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = spacing;
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnCancel.setBackgroundResource(R.drawable.white_square_bg);
        btnCancel.setLayoutParams(btnParams);
        btnCancel.setText(localizer.getString("lbl_cancel"));
        btnCancel.setTextSize(isTablet(context) ? 18f : 14f);
        btnCancel.setAllCaps(false);
        container.addView(btnCancel);

        QuickActionAdapter quickActionAdapter = new QuickActionAdapter(context, data);
        quickActionAdapter.setShowMainOptions(showMainOptions);
        quickActionAdapter.setDuplicateEnable(duplicateEnable);
        quickActionAdapter.setDeleteEnable(deleteEnable);
        quickActionAdapter.setAddTagEnabled(isAddTagEnabled);
        quickActionAdapter.setShowTakeSurvey(showTakeSurvey);
        // initActionData must run after all the setters above, because those flags decide which
        // actions it builds.
        quickActionAdapter.initActionData();
        // With no actions, the cancel button shows the no-action message instead of "Cancel".
        btnCancel.setText(localizer.getString(quickActionAdapter.actionData.isEmpty() ? "msg_no_action_found" : "lbl_cancel"));

        GridLayoutManager manager = new GridLayoutManager(context, 1); // Construct a GridLayoutManager with 1 columns
        rvAction.setBackgroundResource(R.drawable.white_square_bg);
        rvAction.setHasFixedSize(true);
        rvAction.setLayoutManager(manager);
        rvAction.setAdapter(quickActionAdapter);

        //create dialog
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomDialogStyle);
        // The content view must be set before BottomSheetBehavior.from is called, because the
        // behaviour is taken from the parent that the dialog creates around the container.
        dialog.setContentView(container);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) container.getParent());

        // adjust peek height
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                behavior.setPeekHeight(container.getHeight() + 100);
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        dialog.show();

        btnCancel.setOnClickListener(view -> dialog.dismiss());

        // Every branch that reaches the end dismisses the sheet. Branches that return early
        // (offline cases) leave the sheet open so the user can pick again. The WhatsApp branch
        // dismisses before returning because it shows its own alert.
        quickActionAdapter.setOnActionClick((actionData, position1) -> {
            switch (actionData.getKey()) {
                case "approve":
                    if (listener != null)
                        listener.onApproved(data, position, true);
                    break;

                case "delete":
                    if (listener != null)
                        listener.onDelete(data, position);
                    break;

                case "edit":
                    if (listener != null)
                        listener.onEdit(data, position);
                    break;

                case "duplicate":
                    if (isInternetAvailable(context)) {
                        listener.onDuplicate(data, position);
                    } else {
                        String errorMsg = localizer.getString("msg_cant_find_duplicate_without_internet");
                        showToast((Activity) context, errorMsg);
                    }
                    break;

                // Both reject keys send the same "rejected" status. The approve keys pass their
                // own key through.
                case "rejected_by_bo":
                case "rejected_by_ho":
                    if (listener != null)
                        listener.onBrandingStatusChange(data, "rejected", false);
                    break;

                case "approved_by_bo":
                case "approved_by_ho":
                    if (listener != null)
                        listener.onBrandingStatusChange(data, actionData.getKey(), true);
                    break;

                case "completed":
                    if (listener != null)
                        listener.onBrandingStatusChange(data, actionData.getKey(), false);
                    break;

                case "reject":
                    if (listener != null)
                        listener.onRejected(data, position, true);
                    break;

                // Closing a call needs a network connection. A dummy View carrying the close-call
                // id and the chosen key as its tag lets the listener's generic onSelect tell a
                // close apart from other selections.
                case "close":
                case "close_new":
                    if (!isInternetAvailable(context)) {
                        String errorMsg = AppController.mainSource.getLocalizer().getString("msg_cant_close_call_without_internet");
                        showToast((Activity) context, errorMsg);
                        return;
                    } else if (listener != null) {
                        View v = new View(context);
                        v.setId(R.id.close_call_id);
                        v.setTag(actionData.getKey());
                        listener.onSelect(v, data, position);
                    }
                    break;
                case "reschedule":
                    if (!isInternetAvailable(context)) {
                        String errorMsg = AppController.mainSource.getLocalizer().getString("msg_cant_reschedule_call_without_internet");
                        showToast((Activity) context, errorMsg);
                        return;
                    } else {
                        Intent intent = new Intent(context, RescheduleActivity.class);
                        intent.putExtra("data", data);
                        context.startActivity(intent);
                    }
                    break;
                case "cancel":
                    break;
                case "checkOut":
                    if (listener != null)
                        listener.onCheckOut(data, position);
                    break;
                case "pdf":
                    getPdfTemplates(context, data.module, data, false);
                    break;
                case "email_pdf":
                    getPdfTemplates(context, data.module, data, true);
                    break;
                case "whatsapp":
                    if (!isWhatsappInstalled(context)) {
                        // WhatsApp is not installed on the device
                        CustomAlertDialog.showAlertDialog((Activity) context, null, localizer.getString("msg_no_whatsapp_installed"));
                        dialog.dismiss();
                        return;
                    }
                    showActionDialog(context, actionData.getKey(), actionData.getActionData(), data);
                    break;

                case "add_tag":
                    if (!isInternetAvailable(context)) {
                        String errorMsg = localizer.getString("msg_cant_add_tags_without_internet");
                        showToast((Activity) context, errorMsg);
                        return;
                    }

                    // Existing tag IDs are read from the record's "tag" JSON array so the picker
                    // can preselect them. A missing or malformed value leaves the list empty, and
                    // entries without an id add "".
                    ArrayList<String> selectedList = new ArrayList<>();
                    try {
                        String tags = data.getMap().get("tag");
                        JSONArray jsonArray = new JSONArray(tags);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject tag = jsonArray.getJSONObject(i);
                            selectedList.add(tag.optString("id", ""));
                        }
                    } catch (Exception ignore) {
                    }

                    Intent intent = new Intent(context, LinkRecordListActivity.class);
                    intent.putExtra("module_name", Function.getTagsModule());
                    intent.putExtra("data", data);
                    intent.putExtra("selected_ids", selectedList);
                    ((Activity) context).startActivityForResult(intent, 202);
                    break;
                case "add_expense":
                    addNewRecord(context, "oepl_Tour_Expenses", data);
                    break;
                case "convert_to_invoice":
                    addNewRecord(context, "AOS_Invoices", data);
                    break;
                case "create_opportunity":
                    addNewRecord(context, "Opportunities", data);
                    break;
                case "create_contract":
                    addNewRecord(context, Function.getContractModule(), data);
                    break;
                case "take_survey":
                    if (listener != null)
                        listener.onTakeSurveyClick(data, position);
                    break;
                default:
                    // Keys not listed above are passed with their action data to showActionDialog.
                    showActionDialog(context, actionData.getKey(), actionData.getActionData(), data);
                    break;
            }
            dialog.dismiss();
        });
    }

}
