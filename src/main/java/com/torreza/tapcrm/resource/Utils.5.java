package com.torreza.tapcrm.resource;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Utils {

    /**
     * This holds "type_dashlet". validateSettings compares module names with it exactly, so the
     * case must match.
     */
    public static final String TYPE_DASHLET = "TYPE_DASHLET".toLowerCase();

    /**
     * Returns module icon according to given module name
     *
     * @param module_name : module name
     */
    public static Drawable getModuleIcon(final Context context, String module_name, boolean roundIcon, ImageView imageView) {
        Localizer l = Localizer.getInstance(context);
        int id = R.drawable.module_ic_round_default_module;

        // A null name returns the default icon without tint and without setting the ImageView.
        if (module_name == null) {
            return ContextCompat.getDrawable(context, R.drawable.module_ic_round_default_module);
        }

        Drawable myIcon = null;

        if (module_name.equals("Accounts")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_acc;
            } else {
                id = R.drawable.mockup_ic_acc;
            }
        } else if (module_name.equals("Calls")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_call;
            } else {
                id = R.drawable.mockup_ic_calls;
            }
        } else if (module_name.equals("Cases")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_case;
            } else {
                id = R.drawable.mockup_ic_case;
            }
        } else if (module_name.equals("Leads")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_lead;
            } else {
                id = R.drawable.mockup_ic_lead;
            }
        } else if (module_name.equals("Meetings")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_meeting;
            } else {
                id = R.drawable.mockup_ic_meetings;
            }
        } else if (module_name.equals("Contacts")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_contact;
            } else {
                id = R.drawable.mockup_ic_contact;
            }
        } else if (module_name.equals("Contracts")
                || module_name.equals("AOS_Contracts")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_contracts;
            } else {
                id = R.drawable.mockup_ic_contracts;
            }
        } else if (module_name.equals("Opportunities")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_opp;
            } else {
                id = R.drawable.mockup_ic_opp;
            }
        } else if (module_name.equals("Tasks")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_task;
            } else {
                id = R.drawable.mockup_ic_tasks;
            }
        } else if (module_name.equals("AOS_Quotes") || module_name.equals("Quotes")) {
            if (roundIcon) {
                id = R.drawable.ic_quote_new_round;
            } else {
                id = R.drawable.ic_quote_new;
            }
        } else if (module_name.equals("Campaigns")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_campaign;
            } else {
                id = R.drawable.mockup_ic_camp;
            }
        } else if (module_name.equals("Documents")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_doc;
            } else {
                id = R.drawable.mockup_ic_doc;
            }
        } else if (module_name.equals("Mob_smstemplates")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_select_templates;
            } else {
                id = R.drawable.mockup_ic_select_templates;
            }
        } else if (module_name.equals("call_logs")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_call_logs;
            } else {
                id = R.drawable.mockup_ic_call_logs;
            }
        } else if (module_name.equals("Emails")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_email_module;
            } else {
                id = R.drawable.mockup_ic_email_module;
            }
        } else if (module_name.equals("Employees")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_emp;
            } else {
                id = R.drawable.mockup_ic_emp;
            }
        } else if (module_name.equals("Prospects")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_target;
            } else {
                id = R.drawable.mockup_ic_target;
            }
        } else if (module_name.equals("Calendar")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_event;
            } else {
                id = R.drawable.mockup_ic_round_event;
            }
        } else if (module_name.equals("AOS_Invoices")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_invoice;
            } else {
                id = R.drawable.mockup_ic_invoices;
            }
        } else if (module_name.equals("Notes")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_notes;
            } else {
                id = R.drawable.mockup_ic_notes;
            }
        } else if (module_name.equals("Project")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_project;
            } else {
                id = R.drawable.mockup_ic_project;
            }
        } else if (module_name.equals("Reports") || module_name.equals("AOR_Reports")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_report;
            } else {
                id = R.drawable.mockup_ic_reports;
            }
        } else if (module_name.equals("AOS_Products") || module_name.equals("Products")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_cart;
            } else {
                id = R.drawable.mockup_ic_products;
            }
        } else if (module_name.equals(l.getString("all"))) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_event;
            } else {
                id = R.drawable.mockup_ic_events;
            }
        } else if (module_name.equals("dashboard")) {
            id = R.drawable.mockup_ic_round_dashboard;
        } else if (module_name.equals("settings")) {
            id = R.drawable.mockup_ic_round_setting;
        } else if (module_name.equals("sync")) {
            id = R.drawable.mockup_ic_round_sync;
        } else if (module_name.equals("activity_stream")) {
            id = R.drawable.ic_activity_stream;
        } else if (module_name.equals("sync_layout")) {
            id = R.drawable.ic_sync_layout;
        } else if (module_name.equals("Mob_Visit")) {
            id = R.drawable.mockup_ic_visit;

        } else if (module_name.equals("bc_sms")) {
            id = R.drawable.mockup_ic_round_sms;

        } else if (module_name.equals("Users")) {
            id = R.drawable.mockup_ic_user;
        } else if (module_name.equals("check_in_events")) {
            // These branches load the drawable directly, and the roundIcon flag has no effect on
            // them. The later null check then skips a second load.
            myIcon = ContextCompat.getDrawable(context, R.drawable.mockup_ic_checkin_events);
            id = R.drawable.mockup_ic_checkin_events;
        } else if (module_name.equals("RevenueLineItems")) {
            myIcon = ContextCompat.getDrawable(context, R.drawable.mockup_ic_revenue_line_item);
            id = R.drawable.mockup_ic_revenue_line_item;
        } else if (module_name.equals("check_in")) {
            myIcon = ContextCompat.getDrawable(context, R.drawable.ic_check_in_round);
            id = R.drawable.ic_check_in_round;
        } else if (module_name.equals("check_out")) {
            myIcon = ContextCompat.getDrawable(context, R.drawable.ic_check_out_round);
            id = R.drawable.ic_check_out_round;
        } else if (module_name.equals("ProjectTask")) {
            myIcon = ContextCompat.getDrawable(context, R.drawable.mockup_ic_project_task);
            id = R.drawable.mockup_ic_project_task;
        } else if (module_name.equals("export")) {
            myIcon = ContextCompat.getDrawable(context, R.drawable.mockup_ic_export);
            id = R.drawable.mockup_ic_export;
        } else if (module_name.equals("Mob_followups")) {
            if (roundIcon) {
                id = R.drawable.ic_follow_ups_round;
            } else {
                id = R.drawable.ic_follow_ups;
            }
        } else if (module_name.equals("AOK_KnowledgeBase")) {
            if (roundIcon) {
                id = R.drawable.ic_kb_round;
            } else {
                id = R.drawable.ic_kb_round;
            }
        } else if (module_name.equalsIgnoreCase("ProspectLists")) {
            if (roundIcon) {
                id = R.drawable.ic_target_list_round;
            } else {
                id = R.drawable.ic_target_list_round;
            }
        } else if (module_name.equalsIgnoreCase("sync_modules")) {
            if (roundIcon) {
                id = R.drawable.ic_sync_modules_round;
            } else {
                id = R.drawable.ic_sync_modules_round;
            }
        } else if (module_name.equalsIgnoreCase("Mob_Tag") || module_name.equalsIgnoreCase("Tags")) {
            if (roundIcon) {
                id = R.drawable.ic_vector_tag_module;
            } else {
                id = R.drawable.ic_vector_tag_module;
            }
        } else if (module_name.equalsIgnoreCase("tap_track")) {
            if (roundIcon) {
                id = R.drawable.ic_vector_tap_tracker;
            } else {
                id = R.drawable.ic_vector_tap_tracker;
            }
        } else if (module_name.equalsIgnoreCase("attendance")) {
            if (roundIcon) {
                id = R.drawable.mockup_ic_round_task;
            } else {
                id = R.drawable.mockup_ic_round_task;
            }
        }

        // Names that are not listed fall back to the default round module icon set at the start.
        if (myIcon == null) {
            myIcon = ContextCompat.getDrawable(context, id);
        }

        // The tint is applied to the Drawable before it is returned, so callers get an icon that
        // is already tinted even when no ImageView is given.
        ThemeFunctions.setDrawableColor(myIcon, context);
        if (imageView != null) {
            imageView.setImageDrawable(myIcon);
            ThemeFunctions.setDrawableColor(imageView);
        }
        return myIcon;
    }

    public static Drawable getModuleIcon(final Context context, String module_name, boolean roundIcon) {
        return getModuleIcon(context, module_name, roundIcon, null);
    }

    /**
     * Get module text color according to module theme
     *
     * @param module_name : module name
     */
    public static String getModuleTextColor(String module_name) {
        return ThemeFunctions.getThemeColorString();
    }

    public static String generateRandomID() {

        StringBuilder sb = new StringBuilder(20);

        String AlphaNumericString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        SecureRandom rnd = new SecureRandom();
        // 20 characters drawn from 62 symbols give about 119 bits of randomness. SecureRandom is
        // used, so the IDs are not easy to predict.
        for (int i = 0; i < 20; i++) {
            sb.append(AlphaNumericString.charAt(rnd.nextInt(AlphaNumericString.length())));
        }
        return sb.toString();
    }

    public static void setUserImage(final Context context, final ImageView imageViewUserImage) {
        UserPreferences userPreferences = UserPreferences.getInstance();

        String userImagePath = userPreferences.getImagePath();
        // getImagePath must not return null here, or trim throws. A blank path shows the default
        // picture and skips the stored image data.
        if (userImagePath.trim().isEmpty()) {
            imageViewUserImage.setImageResource(R.drawable.dp);
            return;
        }

        final File userImageFile = new File(userImagePath);
        if (userImageFile.exists()) {
            Picasso.get().load(Uri.fromFile(userImageFile)).placeholder
                    (R.drawable.dp).error(R.drawable.dp).into(imageViewUserImage);
        } else {
            // When the saved file is missing and there is no image data, the view is left
            // unchanged and no placeholder is set.
            String imageData = userPreferences.getUserImageData();
            if (null != imageData && !imageData.isEmpty()) {
                // A new random file name is made each time, and the path is saved, so the profile
                // image is decoded to disk only once. Later calls find the file and load it
                // directly.
                String path = LocalFileUtils.getProfilrDirectory(context) + "/" + generateRandomID();
                String filePath = LocalFileUtils.base64StringToFile(imageData, path);
                userPreferences.setImagePath(filePath);
                final File file = new File(filePath);
                Picasso.get().load(Uri.fromFile(file)).placeholder
                        (R.drawable.dp).error(R.drawable.dp).into(imageViewUserImage);
            }
        }
    }


    public static Bitmap getBitmapFromBase64Data(String encodedData) {
        byte[] decode = Base64.decode(encodedData, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Re-encoding at JPEG quality 100 and decoding again gives a bitmap with no alpha channel:
        // transparent pixels from a PNG source come back opaque. The method throws if the data
        // cannot be decoded, because decodeByteArray then returns null and compress is called on
        // it.
        decodedByte = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()));
        return decodedByte;
    }

    public static Animation loadAnimation(int animId, Context context) {
        return AnimationUtils.loadAnimation(context, animId);
    }

    /**
     * Change image color accoring to theme color
     *
     * @param theImageView : image view
     */
    public static void changeImageColor(final ImageView theImageView, int theColor) {
        theImageView.setColorFilter(theColor, PorterDuff.Mode.SRC_ATOP);
    }

    public static void changeImageColor(final Drawable theImageView, int theColor) {
        // Clearing first means the new filter replaces any earlier tint instead of being combined
        // with it.
        theImageView.clearColorFilter();
        theImageView.setColorFilter(theColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rotates refresh button infinitely
     *
     * @param theRefreshButton : image view to rotate
     */
    public static void startRotateAnim(final ImageView theRefreshButton) {

        // The pivot is set at half the width and half the height, so the view spins around its own
        // centre. One turn takes 900 ms and repeats without end at constant speed.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);
        rotate.setRepeatMode(Animation.INFINITE);
        rotate.setRepeatCount(Animation.INFINITE);

        rotate.setInterpolator(new LinearInterpolator());

        // setAnimation only attaches the animation. It starts when the view is next drawn, unlike
        // startAnimation.
        theRefreshButton.setAnimation(rotate);

    }

    public static boolean containsUppercase(String text) {
        // A null text throws. An empty text returns false. The same holds for the two checks
        // below.
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isUpperCase(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsLowercase(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isLowerCase(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDigit(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String argsArrayToString(List<String> thearraToCoonvert) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("(");
        for (int index = 0; index < thearraToCoonvert.size(); index++) {
            // Each item is wrapped in single quotes without escaping, so an item that contains a
            // quote breaks the result. For example, [a, b] gives "('a','b')" and an empty list
            // gives "()".
            buffer.append("'").append(thearraToCoonvert.get(index)).append("'");
            if (index < thearraToCoonvert.size() - 1) {
                buffer.append(",");
            }
        }
        buffer.append(")");
        return buffer.toString();
    }

    public static void setLandscapViewForTablet(Activity context) {
        // Despite the name, this locks phones to portrait and leaves tablets free to rotate.
        if (!isTablet(context))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTrue(String value) {
        // Case does not matter, and null counts as false. For example, "YES" and "True" return
        // true, while "0" and "on" return false.
        return (value != null && (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")));
    }


    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    public static void setUpTutorialIcon(final FrameLayout container, final Activity activity, final View anchorView, final int imageViewResource, final int marginLeftDiff, final int topDiff) {
        container.setVisibility(View.VISIBLE);
        final View contentView = activity.findViewById(android.R.id.content);
        // This listener is removed after its first call, so the icon is added only once, after
        // layout has given the anchor its screen position.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                final ImageView imageViewIcon = new ImageView(activity);
                imageViewIcon.setImageResource(imageViewResource);

                // The size is in raw pixels, 300 by 200, not dp, so the icon looks smaller on
                // denser screens.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 200);

                int[] coordinates = new int[2];
                anchorView.getLocationOnScreen(coordinates);
                Log.d("XY", anchorView.getX() + "," + anchorView.getY() + "," + coordinates[0] + "," + coordinates[1]);

                // The margins use screen coordinates, so the icon lines up with the anchor only
                // when the container itself starts at the screen origin.
                params.leftMargin = coordinates[0] + marginLeftDiff;
                params.topMargin = coordinates[1] + topDiff;

                container.addView(imageViewIcon, params);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density. For example, 10 dp on a 480 dpi screen gives 10 × 3 =
        // 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static void alphaUp(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
    }

    /**
     * The view is hidden when the fade-out finishes. Without that, it would appear again once the
     * animation ends.
     */
    public static void alphaDown(final View view, Context context) {
        // With no context there is nothing to load the animation from, so the view is hidden
        // straight away.
        if (context == null) {
            view.setVisibility(View.GONE);
            return;
        }
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        view.startAnimation(animFadeIn);
        // The listener is attached after the animation has started. This works because the end
        // callback only fires later, during drawing.
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static boolean validateSettings(Activity activity, String moduleName,ArrayList<AppSettings> appSettingsArrayList) {
        // Follow-ups are accepted before any counting, so the list may be empty or null for this
        // module name.
        if(moduleName.equals("follow_ups")){
            return true;
        }
        Localizer l = Localizer.getInstance(activity);
        int count = 0;
        for (int i = 0; i < appSettingsArrayList.size(); i++) {
            // Only the exact lowercase string "true" counts. "TRUE" or "1" are not counted, unlike
            // isTrue, and a null access value throws.
            if (appSettingsArrayList.get(i).getAccess().equals("true")) {
                count++;
            }
        }

        // Outside dashlets, the main menu setting and charts, at most five modules may be enabled.
        // For example, six entries with access "true" fail here, and five pass on to the next
        // checks.
        if (!moduleName.equals(TYPE_DASHLET) && !moduleName.equals("main_menu_setting") && !moduleName.equals("charts") && count > 5) {
            Constants.displayToast(activity, l.getString("msg_five_module_limit"));
            return false;
        }


        // Dashlets need the opposite: at least six enabled entries. For example, a count of 5 is
        // rejected here even though it would pass the rule above.
        if (moduleName.equals(TYPE_DASHLET) && count < 6) {
            Constants.displayToast(activity, l.getString("msg_min_six_module_limit"));
            return false;
        }


        //at least one module has to be enabled
        if (count < 1) {
            Constants.displayToast(activity, l.getString("msg_enable_module"));
            return false;
        }

        return true;
    }

    /**
     * This clears the session, the server URLs, the login details and the profile fields, and
     * turns live location off.
     */
    public static void resetUserPref() {
        UserPreferences pref = UserPreferences.getInstance();
        pref.isSetLogout(true);

        pref.setSession(null);

        pref.setTryDemoLogin(false);

        pref.setEndPointURL("");
        pref.setNamespaceURL("");
        pref.setUrl("");
        pref.setUrlV7("");
        pref.setNameSpace(null);
        pref.setLoginParams(null, null, false);
        pref.setURLFlag(false);
        pref.setURLConfigured(false);
        pref.setUserMobile("");
        pref.setUserWorkPhone("");
        pref.setUserDepartment("");
        pref.setUserTitle("");

        pref.setUserInfo(null);
        pref.setLiveLocationEnabled(false);

        pref.setHasSubmittedRequestDemo(false);
        // This broadcast action is spelled "stop_tacking", and receivers must use the same string
        // to get it.
        Intent intent = new Intent("stop_tacking");
        AppController.getInstance().sendBroadcast(intent);
    }

    public static void setLayoutDirection(Activity activity) {

        try {
            UserPreferences pref = UserPreferences.getInstance();
            String language = "en";
            if (pref.getLanguageCode() != null) {
                // Only the first two characters are used. For example, "en_US" gives "en". A code
                // shorter than two characters throws, which is caught below, and the locale is
                // then left unchanged.
                language = pref.getLanguageCode().substring(0, 2);
            }

            Configuration config = activity.getResources().getConfiguration();

            Locale locale = new Locale(language);
            config.setLocale(locale);

            // The context returned here is discarded. The locale change only takes effect through
            // updateConfiguration on the activity's resources below.
            activity.getApplicationContext().createConfigurationContext(config);

            Locale locale_new = new Locale(language);
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = locale_new;
            // This changes the shared Resources configuration in place, so later string lookups
            // from these resources use the new locale.
            resources.updateConfiguration(conf, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setSystemLocale(Configuration config,Locale locale){
        config.setLocale(locale);
    }


    public static int getLogoImage(Context context) {
        int id = 0;
        // Only the listed package gets a logo. Any other package returns 0, which is not a valid
        // resource id, so callers must check for it before use.
        switch (context.getPackageName()) {
            case "com.lubi.lubicrm":
                id = R.drawable.lubi_logo;
                break;

        }
        return id;

    }

    public static int getToolbarLogoImage(Context context) {
        int id = 0;
        switch (context.getPackageName()) {
            case "com.lubi.lubicrm":
                id = R.drawable.lubi_logo;
                break;

        }
        return id;
    }

    public static HashMap<String, ModuleData> parseActivityStreamDataObject(String data) {
        HashMap<String, ModuleData> dataMap = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.isNull("object")) {
                    ModuleData object = new ModuleData();
                    JSONObject json = jsonObject.getJSONObject("object");
                    // names() returns null for an empty object. The loop would then throw a
                    // NullPointerException, which is not caught by the JSONException handler.
                    JSONArray array = json.names();
                    for (int i = 0; i < array.length(); i++) {
                        object.map.put(array.getString(i), json.getString(array.getString(i)));
                    }

                    dataMap.put("object", object);
                }
                if (!jsonObject.isNull("subject")) {
                    ModuleData subject = new ModuleData();
                    JSONObject json = jsonObject.getJSONObject("subject");
                    JSONArray array = json.names();
                    for (int i = 0; i < array.length(); i++) {
                        subject.map.put(array.getString(i), json.getString(array.getString(i)));
                    }

                    dataMap.put("subject", subject);
                }
                if (!jsonObject.isNull("value")) {
                    ModuleData value = new ModuleData();
                    value.map.put("value", jsonObject.getString("value"));
                    dataMap.put("value", value);
                }
                if (!jsonObject.isNull("filename")) {
                    ModuleData filename = new ModuleData();
                    filename.map.put("name", jsonObject.getString("filename"));
                    // "noteId" must be present whenever "filename" is. Otherwise getString throws,
                    // and parsing stops with only the entries added before this point.
                    filename.map.put("noteId", jsonObject.getString("noteId"));
                    filename.map.put("type", "attach");
                    dataMap.put("filename", filename);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }

    public static HashMap<String, ModuleData> parseActivityStreamLastCommentObject(String last_comment) {
        HashMap<String, ModuleData> dataMap = new HashMap<>();
        if (last_comment != null && !last_comment.isEmpty()) {
            try {
                JSONObject jsonMain = new JSONObject(last_comment);
                ModuleData object = new ModuleData();
                JSONArray array = jsonMain.names();
                for (int i = 0; i < array.length(); i++) {
                    // getString turns nested objects and numbers into their text form, so "data"
                    // is held as a JSON string and parsed again below.
                    object.map.put(array.getString(i), jsonMain.getString(array.getString(i)));
                }
                dataMap.put("last_comment", object);

                if (!jsonMain.isNull("data")) {
                    ModuleData value = new ModuleData();
                    // Only a "data" value that parses as a JSON object yields a "data" entry. A
                    // plain string or an array leaves the map without that key.
                    if (new JSONTokener(object.map.get("data")).nextValue()
                            instanceof JSONObject) {
                        JSONObject json = new JSONObject(object.map.get("data"));
                        if (!json.isNull("value")) {
                            // Every character that is not an ASCII letter or digit becomes a
                            // space, so accented letters and punctuation are lost. For example,
                            // "Hi, José!" becomes "Hi  Jos  ".
                            value.map.put("value", json.getString("value").replaceAll("[^a-zA-Z0-9]", " "));
                        } else {
                            if (object.map.get("data") != null) {
                                value.map.put("value", object.map.get("data"));
                            }
                        }

                        dataMap.put("data", value);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataMap;
    }


    public static String removeLastComma(String str) {
        int index = str.lastIndexOf(",");
        // Only a comma at the very end is removed. For example, "a,b," becomes "a,b", and "a,b" is
        // returned unchanged.
        if (index != -1 && str.length() - 1 == index) {
            str = str.substring(0, index);
        }
        return str;
    }

}
