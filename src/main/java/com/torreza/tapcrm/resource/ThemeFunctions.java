/*
 * Maps the stored theme key ("t1" to "t4") to style, color and drawable resource ids, hex color
 * strings and image tints. Most methods read the key from a UserPreferences held in the static
 * mPrefs field, which is filled lazily on first use. The overloads that take a String use the
 * caller's key instead. Unknown keys fall back to the t1 value in most lookups. Tint helpers
 * resolve a color resource through ContextCompat and apply it with SRC_ATOP. Separate helpers map
 * email and survey status strings to colors.
 */
package com.torreza.tapcrm.resource;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;

public class ThemeFunctions {

    /**
     * Shared by every current-theme method and filled lazily by whichever runs first, from
     * UserPreferences.getInstance() or, in getQuestionDrawable, from MainSource. Once set it is
     * never replaced, so every later theme read goes through that same object.
     */
    private static UserPreferences mPrefs;
    /**
     * Returns a style resource id without applying it, so the caller decides where it is used; an
     * unknown key gives AppTheme_Theme1.
     */
    public static int getAppTheme() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        // A Java switch on a String calls hashCode on it, so a null key from getCurrentTheme()
        // throws NullPointerException here and in every other switch on the key.
        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return R.style.AppTheme_Theme1;

            case "t2":
                return R.style.AppTheme_Theme2;

            case "t3":
                return R.style.AppTheme_Theme3;

            case "t4":
                return R.style.AppTheme_Theme4;

            default:
                return R.style.AppTheme_Theme1;
        }
    }

    /**
     * Has no default branch, so an unrecognised key leaves the activity's theme as it is instead
     * of falling back to Theme1. Android applies setTheme only to views inflated afterwards, so
     * this belongs before setContentView.
     */
    public static void setAppTheme(Activity context) {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                context.setTheme(R.style.AppTheme_Theme1);
                break;

            case "t2":
                context.setTheme(R.style.AppTheme_Theme2);
                break;

            case "t3":
                context.setTheme(R.style.AppTheme_Theme3);
                break;

            case "t4":
                context.setTheme(R.style.AppTheme_Theme4);
                break;
        }
    }

    /**
     * Returns a color resource id, not a color int; resolve it with ContextCompat.getColor, as the
     * tint helpers below do.
     */
    public static int getCurrentThemeColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return R.color.theme_color;

            case "t2":
                return R.color.theme2_color;

            case "t3":
                return R.color.theme3_color;

            case "t4":
                return R.color.theme4_color;

            default:
                return R.color.theme_color;
        }
    }

    /**
     * Same mapping as getCurrentThemeColor but for a key the caller gives, so it never touches
     * mPrefs; a null theme throws NullPointerException.
     */
    public static int getThemeColor(String theme) {
        switch (theme) {
            case "t1":
                return R.color.theme_color;

            case "t2":
                return R.color.theme2_color;

            case "t3":
                return R.color.theme3_color;

            case "t4":
                return R.color.theme4_color;

            default:
                return R.color.theme_color;
        }
    }

    /**
     * This getter and the next two return the same resource id as getCurrentThemeColor for every
     * key.
     */
    public static int getHeaderTextColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        return getCurrentThemeColor();
    }

    public static int getExpandedPanelColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        return getCurrentThemeColor();
    }

    public static int getPrimaryTextColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        return getCurrentThemeColor();
    }

    public static int getAccentColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return R.color.colorAccent;

            case "t2":
                return R.color.colorAccent_theme2;

            case "t3":
                return R.color.colorAccent_theme3;

            case "t4":
                return R.color.colorAccent_theme4;

            default:
                return R.color.colorAccent;
        }
    }

    /**
     * Unlike getAccentColor, returns a literal hex string that Color.parseColor can read, so no
     * Context is needed to use it.
     */
    public static String getAccentColorString() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#3e529a";

            case "t2":
                return "#880E4F";

            case "t3":
                return "#6a8ff4";

            case "t4":
                return "#252e31";

            default:
                return "#3e529a";
        }
    }

    /**
     * Eight-digit strings follow the #AARRGGBB form that Color.parseColor reads; the leading FF
     * here is full opacity.
     */
    public static String getDarkAccentColorString() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#FF5F77CF";

            case "t2":
                return "#FF68063A";

            case "t3":
                return "#FF6577A7";

            case "t4":
                return "#FF33788F";

            default:
                return "#FF5F77CF";
        }
    }

    /**
     * The t1 value "#0277BD" is also the t1 result of getColorForSurvey.
     */
    public static String getPrimaryDarkColor() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#0277BD";

            case "t2":
                return "#12203B";

            case "t3":
                return "#37474F";

            case "t4":
                return "#00695C";

            default:
                return "#0277BD";
        }
    }

    /**
     * These RGB values are reused with an alpha prefix by the two tile background getters, and
     * getColorStateList parses this result.
     */
    public static String getThemeColorString() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#3d8bd9";

            case "t2":
                return "#223C6E";

            case "t3":
                return "#455A64";

            case "t4":
                return "#00796B";

            default:
                return "#3d8bd9";
        }
    }

    /**
     * Each value is the matching getThemeColorString color with an alpha byte in front: t1
     * "#3d8bd9" becomes "#103d8bd9", alpha 0x10, which is 16 of 255, or about 6% opaque.
     */
    public static String getTileBgColorString() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#103d8bd9";

            case "t2":
                return "#10223C6E";

            case "t3":
                return "#10455A64";

            case "t4":
                return "#1000695C";

            default:
                return "#103d8bd9";
        }
    }

    /**
     * Same RGB as getTileBgColorString but with alpha 0xC8 (200 of 255, about 78% opaque) in place
     * of 0x10.
     */
    public static String getTileBgDarkColorString() {
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();

        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return "#c83d8bd9";

            case "t2":
                return "#c8223C6E";

            case "t3":
                return "#c8455A64";

            case "t4":
                return "#c800695C";

            default:
                return "#c83d8bd9";
        }
    }

    /**
     * SRC_ATOP paints the color only where the image already has pixels and keeps its transparent
     * areas, so an icon is recolored without a filled box around it.
     */
    public static void setDrawableColor(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getCurrentThemeColor()),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The gray comes from a fixed resource and does not change with the theme.
     */
    public static void setDrawableUnSelectedColor(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.gray),
                PorterDuff.Mode.SRC_ATOP);
    }

    public static void setDrawableAccentColor(ImageView imageView) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getAccentColor()),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The filter is set on this Drawable object itself, so any view drawing the same instance
     * shows the tint; the context is used only to resolve the color.
     */
    public static void setDrawableColor(Drawable drawable, Context context) {
        drawable.setColorFilter(ContextCompat.getColor(context, getCurrentThemeColor()),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Reads the number GlobalVariable.CURRENT_THEME rather than the string key in mPrefs, and
     * returns 0, the null resource id, for any value other than 1.
     */
    public static int openArrow() {
        if (GlobalVariable.CURRENT_THEME == 1)
            return R.drawable.arrow_close_blue_56dp;


        return 0;
    }

    public static int addNewBtn() {
        if (GlobalVariable.CURRENT_THEME == 1)
            return R.drawable.mockup_ic_assign;

        return R.drawable.mockup_ic_assign;
    }

    public static int uploadBtn() {
        if (GlobalVariable.CURRENT_THEME == 1)
            return R.drawable.ic_attachment;

        return R.drawable.ic_attachment;
    }

    /* Theme wise function */
    public static int getAccentColor(String theme) {
        // Overload that takes the key from the caller instead of mPrefs; for the same key it gives
        // the same result as getAccentColor().
        switch (theme) {
            case "t1":
                return R.color.colorAccent;

            case "t2":
                return R.color.colorAccent_theme2;

            case "t3":
                return R.color.colorAccent_theme3;

            case "t4":
                return R.color.colorAccent_theme4;

            default:
                return R.color.colorAccent;
        }
    }

    /**
     * For t1 this gives theme_color, the same resource as getThemeColor("t1"), while t2 to t4 have
     * their own light colors.
     */
    public static int getLightColor(String theme) {
        switch (theme) {
            case "t1":
                return R.color.theme_color;

            case "t2":
                return R.color.colorLightTheme2;

            case "t3":
                return R.color.colorLightTheme3;

            case "t4":
                return R.color.colorLightTheme4;

            default:
                return R.color.theme_color;
        }
    }

    /**
     * An unknown key falls back to colorPrimaryDark, the t1 value.
     */
    public static int getThemeDarkColor(String theme) {
        switch (theme) {
            case "t1":
                return R.color.colorPrimaryDark;

            case "t2":
                return R.color.colorPrimaryDarkTheme2;

            case "t3":
                return R.color.colorPrimaryDarkTheme3;

            case "t4":
                return R.color.colorPrimaryDarkTheme4;

            default:
                return R.color.colorPrimaryDark;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Sent" falls to the default "#000000", and a null
     * status throws NullPointerException.
     */
    public static String getEmailStatusColor(String emailStatus) {
        switch (emailStatus) {
            case "sent":
                // Green
                return "#68be6b";

            case "schedule":
                // Blue
                return "#3d8bd9";

            case "draft":
                // Red
                return "#ec1e4a";

            case "archived":
                // gray
                return "#555555";

            default:
                return "#000000";
        }
    }

    /**
     * These four tint helpers take the key as an argument, so the saved preference has no effect
     * on their result.
     */
    public static void setThemeWiseDrawableColor(ImageView imageView, String theme) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getThemeColor(theme)),PorterDuff.Mode.SRC_ATOP);
    }

    public static void setThemeWiseLightColor(ImageView imageView, String theme) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getLightColor(theme)),PorterDuff.Mode.SRC_ATOP);
    }

    public static void setThemeWiseDarkColor(ImageView imageView, String theme) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getThemeDarkColor(theme)),PorterDuff.Mode.SRC_ATOP);
    }

    public static void setThemeWiseAccentColor(ImageView imageView, String theme) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), getAccentColor(theme)),PorterDuff.Mode.SRC_ATOP);
    }

    public static void setCardBackGroundColor(CardView cardView) {
        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), getCurrentThemeColor()));
    }

    /**
     * Fills mPrefs from MainSource when it is empty, unlike the other getters. An unknown key
     * gives question_bg rather than the theme 1 image.
     */
    public static Drawable getQuestionDrawable(Context context) {
        if (mPrefs == null) {
            mPrefs = MainSource.getInstance(context).getUserPreferences();
        }
        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                return ContextCompat.getDrawable(context, R.drawable.question_bg_image_theme_1);

            case "t2":
                return ContextCompat.getDrawable(context, R.drawable.question_bg_image_theme_2);

            case "t3":
                return ContextCompat.getDrawable(context, R.drawable.question_bg_image_theme_3);

            case "t4":
                return ContextCompat.getDrawable(context, R.drawable.question_bg_image_theme_4);

            default:
                return ContextCompat.getDrawable(context, R.drawable.question_bg);
        }
    }

    public static int getLightColorForSurvey() {
        // The fallback for unmatched keys uses alpha 0x0D (13 of 255), half the 0x1A (26) used for
        // t1 to t4. An unknown key therefore gets a fainter tint than t1 with the same RGB. The
        // result is a parsed color int, not a resource id.
        int color=Color.parseColor("#0D0277BD");
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();
        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                color=Color.parseColor("#1A0277BD");
                break;

            case "t2":
                color=Color.parseColor("#1A223C6E");
                break;

            case "t3":
                color=Color.parseColor("#1A455A64");
                break;

            case "t4":
                color=Color.parseColor("#1A00796B");
                break;
        }
        return color;
    }

    public static String getColorForSurvey() {
        // The starting value equals the t1 case, so unknown keys give the t1 color. t1 uses
        // "#0277BD" here rather than the "#3d8bd9" of getThemeColorString, while t2 to t4 match
        // that method.
        String color="#0277BD";
        if (mPrefs == null)
            mPrefs = UserPreferences.getInstance();
        switch (mPrefs.getCurrentTheme()) {
            case "t1":
                color="#0277BD";
                break;

            case "t2":
                color="#223C6E";
                break;

            case "t3":
                color="#455A64";
                break;

            case "t4":
                color="#00796B";
                break;


        }
        return color;

    }
    /**
     * ColorStateList uses the first spec that matches the view's state, and a negated attribute
     * means "not checked", so these two rows cover every state.
     */
    public static ColorStateList getColorStateList() {
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] {  android.R.attr.state_checked },
        };

        // Entries line up with the states array by index and must equal it in length; both are the
        // current theme color, so checked and unchecked look the same.
        int[] colors = new int[] {
                Color.parseColor(ThemeFunctions.getThemeColorString()),
                Color.parseColor(ThemeFunctions.getThemeColorString()),
        };

        return new ColorStateList(states,colors);
    }

    public static int getSurveyStatusColor(String status){
        // Kept for any status not listed below, including "Review_to_BM", which has its own color
        // only in getSurveyStatusColorStateList.
        int result= Color.parseColor("#400277BD");

        switch (status){
            case "Pending":
                result=Color.parseColor("#ff0000");
                break;
            case "In_progress":
                result=Color.parseColor("#FFA500");
                break;

            case "Partially_Submitted":
                result=Color.parseColor("#FFA500");
                break;
            case "Review_to_RM":
                result=Color.parseColor("#0000FF");
                break;
            case "Submitted":
                result=Color.parseColor("#00FF00");
                break;
        }

        return result;

    }

    /**
     * @param status
     * @param context
     * @return status color
     */
    public static ColorStateList getSurveyStatusColorStateList(String status, Context context){

        // The starting value makes any unlisted status show as pending; a null status throws
        // NullPointerException at the switch.
        int res = R.color.pending_color;
        switch (status) {
            case "Pending":
                res = R.color.pending_color;
                break;
            case "In_progress":
                res = R.color.in_progress_color;
                break;
            case "Partially_Submitted":
                res = R.color.partially_submitted_color;
                break;
            case "Review_to_RM":
                res = R.color.review_to_rm__color;
                break;
            case "Review_to_BM":
                res = R.color.review_to_bm__color;
                break;
            case "Submitted":
                res = R.color.submitted_color;
                break;
        }
        // Returns a list resolved through the given context, unlike getSurveyStatusColor, which
        // returns a parsed color int.
        return ContextCompat.getColorStateList(context, res);
    }


}
