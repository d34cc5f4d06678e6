package com.torreza.tapcrm.resource;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.SplashScreenActivity;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.edit.models.ModelDynamicOptions;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Utils {
	public static final String APP_UPLOAD_DATE = "2015-05-30 00:00:00";
	/* Module Name keys */
	public static final String TYPE_KEY = "type";
	public static final String MODULE_KEY = "module";
	public static final String ACCESS_KEY = "access";
	public static final String LABEL_KEY = "label";
	public static final String INDEX_KEY = "index";

	/* Module Fields Type */
	public static final String SPINNER_TYPE = "spinner";
	public static final String EDITTEXT_TYPE = "edittext";
	public static final String BOOLEAN = "boolean";
	public static final String SIMPLEDATE = "@#$%";
	public static final String DATE_TYPE = "date";
	public static final String DATETIME_TYPE = "datetime";
	public static final String RELATE = "^$>%";
	public static final String RELATE_TYPE = "relate";
	public static final String COMBODATE = "^$#@";
	public static final String COMBOTIME = "*#^&";
	public static final String ADD = "*&^%";
	public static final String REMOVE = "%$#@";
	public static final String USER_ID = "user_id";
	public static final String HOUR = "!~$!";
	public static final String MINUTES = "@!~%";
	public static final String TEXTAREA = "~!&*";
	public static final String TEXTAREA_TYPE = "textarea";
	public static final String STRING = "2";
	public static final String PRICE = "3";
	public static final String Id = "1";
	public static final String ATTATCH = "^%%$";
	public static final String DEATTATCH = "@#~#";
	public static final String PARENT = "$#%(";
	public static final String CURRENCY_SYMBOL = "_)(*";
	public static final String DESCRIPTION = "description";
	public static final String ITEM_DESCRIPTION = "item_description";
	public static final String PRODUCT_NAME = "name";
	public static final String PRODUCT_QTY = "product_qty";
	public static final String UNIT_PRICE = "product_unit_price";
	public static final String TOTAL_PRICE = "product_total_price";
	public static final String PART_NUMBER = "part_number";
	public static final String PRODUCT_DISCOUNT = "product_discount";
	public static final String DISCOUNT = "discount";
	public static final String LIST_PRICE = "product_list_price";
	public static final String PRODUCT_NAME_V7 = "name";
	public static final String PRODUCT_QTY_V7 = "quantity";
	public static final String UNIT_PRICE_V7 = "discount_price";
	public static final String TOTAL_PRICE_V7 = "total_amount";
	public static final String PART_NUMBER_V7 = "mft_part_num";
	public static final String PRODUCT_DISCOUNT_V7 = "discount_amount";
	public static final String DISCOUNT_V7 = "discount_select";
	public static final String LIST_PRICE_V7 = "list_price";
	public static final String PRODUCT_DISCOUNT_AMOUNT = "product_discount_amount";


	public static final String TAX_AMOUNT = "vat_amt";
	public static final String TAX = "vat";


	public static final String QUE_VIEW_TAG_PREFIX = "question_main_view";

	public static final String SKIP_ACTION_SHOW_HIDE_QUE = "show_hide_question";
	public static final String SKIP_ACTION_REDIRECT_URL = "redirect_url";
	public static final String SKIP_ACTION_REDIRECT_PAGE = "redirect_page";
	public static final String SKIP_ACTION_END_PAGE = "end_page";

	public static final String PRODUCT_FIELD = "aos_products";
	public static final String PRODUCT_FIELD_V7 = "product_template_name";

	public static final String TAX_CLASS ="tax_class";
	public static final String COST_PRICE ="cost_price";
	public static final String APP_SETTINGS = "app_settings";
	public static final String DASHBOARD_SETTING = "dashboard_setting";
	public static final String MAIN_MENU_SETTING = "main_menu_setting";
	public static final String QUICK_CREATE_MENU_SETTING = "quick_menu_setting";
	public static final String MOBILE_USER_PREFRENCE_FILED = "Mobile_UserPreference";
	/**
	 * Colours are ARGB ints. A full 0xFF alpha makes them negative as Java ints.
	 */
	public static List<Integer> colors = Arrays.asList(
			-1739917, -1023342, -4560696, -6982195, -8812853,
			-10177034, -11549705, -11677471, -11684180, -8271996,
			-5319295, -30107, -2825897, -10929, -18611,
			-6190977, -7297874);


	public static final String USER_CREATED_DATE = "user_created_date";
	public static final String USER_MODIFIED_DATE = "user_modified_date";
	public static final String CURRENT_SERVER_DATE = "current_server_date";
	public static final String FILETYPE ="file_type";

	/*---Static menu keys---*/

	public static final String DB_RECENT_RECORD = "recent_record";
	public static final String DB_QUICK_CREATE = "quick_create";
	public static final String DB_TODAYS_ACT = "todays_activity";
	public static final String DB_CHART = "charts";
	public static final String DB_UTILITIES = "utilities";
	public static final String DB_FOLLOW_UPS = "follow_ups";
	public static final String DB_FILTERS = "filters";
	public static final String TYPE_DASHBOARD = "type_dashboard";
	/**
	 * Evaluates to "type_dashlet".
	 */
	public static final String TYPE_DASHLET = "TYPE_DASHLET".toLowerCase();
	public static final String TYPE_QUICK_MENU = "type_quick_create_menu";
	public static final String TYPE_MAIN_MENU = "type_main_menu";
	public static final String TYPE_CHARTS = "type_chart";
	public static final String TYPE_FOLLOW_UPS = "type_follow_ups";
	public static final String TYPE_RECENT_RECORD = "type_recent_record";
	public static final String TYPE_TODAY_ACTIVITY = "type_todays_act";

	private static ModelDynamicOptions options;

	/* Rejects surrogate (emoji) and other-symbol characters */
	public static InputFilter EMOJI_FILTER = (source, start, end, dest, dstart, dend) -> {
		for (int index = start; index < end; index++) {
			int type = Character.getType(source.charAt(index));
			if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
				return "";
			}
		}
		return null;
	};

	static SecureRandom rnd = new SecureRandom();
	/**
	 * 62 characters: the digits followed by upper- and lower-case letters.
	 */
	static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	/**
	 * Version 7 uses the V7 field names, and every other version uses the older names. The same
	 * rule applies to all the getters below.
	 */
	public static String getProductQty(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return PRODUCT_QTY_V7;
		else
			return PRODUCT_QTY;
	}

	/**
	 * Same as the overload above, but it reads the preferences from AppController.mainSource.
	 */
	public static String getProductQty(){
		UserPreferences preferences = AppController.mainSource.getUserPreferences();
		if(preferences.getCrmVersion()==7)
			return PRODUCT_QTY_V7;
		else
			return PRODUCT_QTY;
	}

	public static String getProductDiscount(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return PRODUCT_DISCOUNT_V7;
		else
			return PRODUCT_DISCOUNT;
	}
	public static String getDiscount(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return DISCOUNT_V7;
		else
			return DISCOUNT;
	}
	/**
	 * For versions other than 7 this returns PRODUCT_NAME ("name"), not PRODUCT_FIELD.
	 */
	public static String getProductField(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return PRODUCT_FIELD_V7;
		else
			return PRODUCT_NAME;
	}
	public static String getProductPartNo(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return PART_NUMBER_V7;
		else
			return PART_NUMBER;
	}
	public static String getProductListPrice(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return LIST_PRICE_V7;
		else
			return LIST_PRICE;
	}
	public static String getProductUnitPrice(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return UNIT_PRICE_V7;
		else
			return UNIT_PRICE;
	}

	public static String getProductTotalPrice(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return TOTAL_PRICE_V7;
		else
			return TOTAL_PRICE;
	}

	/**
	 * Reads a text asset and joins its lines with '\n', with no trailing newline. For example, a
	 * file holding "a\r\nb\n" yields "a\nb". Returns null when the asset cannot be opened or read.
	 */
	public static String loadAssetTextAsString(Context context, String name) {
		BufferedReader in = null;
		try {
			StringBuilder buf = new StringBuilder();
			InputStream is = context.getAssets().open(name);
			in = new BufferedReader(new InputStreamReader(is));

			String str;
			boolean isFirst = true;
			while ((str = in.readLine()) != null) {
				if (isFirst)
					isFirst = false;
				else
					buf.append('\n');
				buf.append(str);
			}
			return buf.toString();
		} catch (IOException e) {
		} finally {
			// Closing happens whether reading succeeded or not, and a failure while closing is
			// ignored so the result is still returned.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	public static void showErrorDialog(Activity context, String title,String message) {
		CustomAlertDialog.showAlertDialog(context, title, message);
	}

	/**
	 * A null context is treated as offline instead of throwing.
	 */
	public static boolean isInternetAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * "number" is compared through toString, so both the number 11 and the string "11" count as an
	 * expired session. A missing key means not expired.
	 */
	public static boolean isSessionExpired(JSONObject result) {
		if (result.has("number")){
			try {
				if(result.get("number").toString().equals("11")){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Besides returning the state, this updates GlobalVariable.isDisconnected. Any exception is
	 * reported as connected (false) and leaves the flag untouched.
	 */
	public static boolean isInternetDisconnect(Activity activity) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				GlobalVariable.isDisconnected = false;
				return false;
			} else {
				GlobalVariable.isDisconnected = true;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Does nothing when the caller is already the login screen, so the login activity is not
	 * stacked on itself.
	 */
	public static void redirectToLogin(Activity activity) {
		try {
			if (!(activity instanceof NewLoginActivity)) {
				Intent intent = new Intent(activity, NewLoginActivity.class);
				// setFlags replaces any flags on the intent rather than adding to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				// The current activity is finished after the login screen is started, so back does
				// not return to it.
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The input must be non-empty, because charAt(0) throws on "".
	 */
	public static boolean hasCountryCode(String mobileNo) {
		return mobileNo.charAt(0) == '+';
	}

	/**
	 * When the number starts with '+', only its last 10 characters are kept. For example,
	 * "+919876543210" becomes "9876543210". In that case the input must be at least 10 characters
	 * long, or substring throws.
	 */
	public static String removeCountryCode(String mobileNo) {
		if (hasCountryCode(mobileNo)) {
			mobileNo = mobileNo.substring(mobileNo.length() - 10);
		}
		Log.d("NUMBER", "" + mobileNo);
		return mobileNo;
	}

	public static String removeAllSpecialCharFromNumber(String mobileNo) {
		mobileNo = mobileNo.replace("+", "").replace("-", "")
				.replace("(", "").replace(")", "").replace(" ", "");
		Log.d("NUMBER", "" + mobileNo);
		return mobileNo;
	}

	/**
	 * Updates the resources' locale and then restarts from the splash screen, so every screen is
	 * rebuilt with the new language. The calling activity is finished.
	 */
	public static void setLocale(String lang, Activity mContext) {
		Locale myLocale = new Locale(lang);
		Resources res = mContext.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		Intent refresh = new Intent(mContext, SplashScreenActivity.class);
		mContext.startActivity(refresh);
		mContext.finish();
	}

	/**
	 * When nothing has focus, a fresh View stands in. Its window token is null because it is not
	 * attached to any window.
	 */
	public static void hideKeyBoard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null)
			view = new View(activity);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyBoard(Activity activity, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (view == null)
			view = new View(activity);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A NullPointerException raised while displaying the toast is ignored, so callers are never
	 * interrupted by it.
	 */
	public static void showToast(Activity context, String message) {
		try {
			Constants.displayToast(context, message);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * The context must be an Activity, because the yes button casts it to finish it.
	 */
	public static void closeApplication(final Context context) {
		Localizer localizer = Localizer.getInstance(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(localizer.getString("title_close_app"));
		builder.setMessage(localizer.getString("msg_close_app"));
		builder.setCancelable(true);
		builder.setPositiveButton(localizer.getString("lbl_yes"),
				(dialog, which) -> {
					// A demo session has its preferences reset before the activity closes.
					if(UserPreferences.getInstance().isDemoLogin()) {
						resetUserPref();
					}
					((Activity) context).finish();
                });
		builder.setNegativeButton(localizer.getString("lbl_no"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alertDlg = builder.create();
		alertDlg.show();
		// The dialog buttons only exist after show(), so the colouring must stay below it.
		alertDlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
		alertDlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
	}

	/**
	 * Builds a flat string map from one list row. Keys that are absent or empty are skipped. A
	 * JSONException stops parsing and returns whatever has been collected so far.
	 */
	public static HashMap<String, String> parseListData(JSONObject row) {
		HashMap<String, String> data = new HashMap<String, String>();
		try {
			if (row.has("id") && !row.getString("id").isEmpty())
				data.put("id", row.get("id").toString());

			if (row.has("module_name") && !row.getString("module_name").isEmpty())
				data.put("module_name", row.get("module_name").toString());

			// isNull is also true for a missing key, so an absent groupAccess is skipped. The
			// value is stored under "group_access".
			if (!row.isNull("groupAccess"))
				data.put("group_access", row.get("groupAccess").toString());

			if (!row.isNull("my_favorite"))
				data.put("my_favorite", row.get("my_favorite").toString());

			// name_value_list is tokenized first to tell whether it is an object or an array. Both
			// shapes hold name/value pairs.
			if (row.has("name_value_list") && !row.getString("name_value_list").isEmpty()) {
				Object obj = new JSONTokener(row.getString("name_value_list")).nextValue();
				if (obj instanceof JSONObject) {
					JSONObject nameValueList = row.getJSONObject("name_value_list");
					// In the object form, each property value is itself a name/value pair, and the
					// property names are ignored.
					for (int count = 0; count < nameValueList.names().length(); count++)
						parseNameValueObject(nameValueList.getJSONObject(nameValueList.names().getString(count)), data);
				}
				else if (obj instanceof JSONArray) {
					JSONArray nameValueList = row.getJSONArray("name_value_list");
					for (int count = 0; count < nameValueList.length(); count++)
						parseNameValueObject(nameValueList.getJSONObject(count), data);
				}
			}
			if (row.has("tag"))
				data.put("tag", row.getJSONArray("tag").toString());

			if (row.has("related_contacts"))
				data.put("related_contacts", row.getJSONArray("related_contacts").toString());

			// The count is stored as text, whatever its JSON type.
			if (row.has("Subdealer_count"))
				data.put("Subdealer_count", row.getString("Subdealer_count").toString());

			if (row.has("PlumberBorerMechanic_count"))
				data.put("PlumberBorerMechanic_count", row.getString("PlumberBorerMechanic_count").toString());

			if (row.has("Subdealer"))
				data.put("Subdealer", row.getJSONArray("Subdealer").toString());

			if (row.has("PlumberBorerMechanic"))
				data.put("PlumberBorerMechanic", row.getJSONArray("PlumberBorerMechanic").toString());

			if (row.has("show_progress_bar") && !row.isNull("show_progress_bar"))
				data.put("show_progress_bar", row.get("show_progress_bar").toString());

			if (row.has("sub_percent") && !row.isNull("sub_percent"))
				data.put("sub_percent", row.get("sub_percent").toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * A pair is added only when both name and value are present. A later pair with the same name
	 * overwrites the earlier one.
	 */
	public static void parseNameValueObject(JSONObject nameValue, HashMap<String, String> data) {
		try {
			String name = null;
			String value = null;
			if (nameValue.has("name") && nameValue.getString("name") != null) {
				name = nameValue.getString("name");
			}
			if (nameValue.has("value") && nameValue.getString("value") != null) {
				value = nameValue.getString("value");
			}
			if (name != null && value != null) {
				// Values pass through toHtml before they are stored.
				data.put(name, Utils.toHtml(value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when mFrame is not yet visible, so repeated calls do not replay the animation.
	 */
	public static void slideInRight(View mFrame, View stationCoordinator, View lnrApps) {
		if (mFrame.getVisibility() != View.VISIBLE) {
			// Shrinks the background to 92% around its centre. fillAfter keeps it shrunk once the
			// animation ends.
			ScaleAnimation scale = new ScaleAnimation(1f, 0.92f, 1f, 0.92f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(400);
			scale.setStartOffset(50);
			scale.setInterpolator(new OvershootInterpolator(1.0f));
			scale.setFillAfter(true);
			scale.setFillEnabled(true);
			stationCoordinator.startAnimation(scale);
			stationCoordinator.setVisibility(View.GONE);
			if (lnrApps != null) {
				AlphaAnimation alfaAnimation = new AlphaAnimation(0.1f, 1.0f);
				alfaAnimation.setDuration(300);
				lnrApps.startAnimation(alfaAnimation);
				lnrApps.setVisibility(View.GONE);
			}
			// mFrame starts one full width to the right and slides to its own position.
			TranslateAnimation slideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			slideAnimation.setDuration(300);
			mFrame.startAnimation(slideAnimation);
			mFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs only while mFrame is visible, and reverses slideInRight: the background grows back from
	 * 92% to 100%, and mFrame slides out by its full width.
	 */
	public static void slideOutRight(View mFrame,View stationCoordinator, View lnrApps) {
		if (mFrame.getVisibility() == View.VISIBLE) {
			ScaleAnimation scale = new ScaleAnimation(0.92f, 1.00f, 0.92f, 1.00f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(300);
			scale.setInterpolator(new OvershootInterpolator(1.0f));
			scale.setFillAfter(true);
			scale.setFillEnabled(true);
			stationCoordinator.startAnimation(scale);
			stationCoordinator.setVisibility(View.VISIBLE);
			if (lnrApps != null) {
				AlphaAnimation alfaAnimation = new AlphaAnimation(1.0f, 0.0f);
				alfaAnimation.setDuration(300);
				lnrApps.startAnimation(alfaAnimation);
				lnrApps.setVisibility(View.VISIBLE);
			}
			TranslateAnimation slideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			slideAnimation.setDuration(300);
			slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			mFrame.startAnimation(slideAnimation);
			mFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Every default dashlet is enabled ("true") with index 0, and all are inserted in one call.
	 */
	private static void setDefaultTiles() {
		Localizer localizer = Localizer.getInstance();
		ArrayList<AppSettings> defaultDashlets = new ArrayList<AppSettings>();
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "accounts_report", "true", localizer.getString("lbl_accounts_report"),TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "accounts_hierarchy_report", "true", localizer.getString("lbl_accounts_hierarchy_report"),TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "checkin_report", "true", localizer.getString("lbl_check_in_report"),TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "todays_activity", "true", localizer.getString("title_today_act"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "recent_records", "true", localizer.getString("title_recent"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "Mob_followups", "true", localizer.getString("title_follow_ups"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "analytical_charts", "true", localizer.getString("title_chart"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "recently_view", "true", localizer.getString("title_recent_view"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "history", "true", localizer.getString("title_history"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "sales_pipeline", "true", localizer.getString("title_sales_pipeline"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "sales", "true", localizer.getString("title_sales"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "web_page", "true", localizer.getString("title_web_page"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "Cases", "true", localizer.getString("title_open_case"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "opportunity_pipeline", "true", localizer.getString("title_opportunity_pipeline"), TYPE_DASHLET, 0, true));
		defaultDashlets.add(new AppSettings(DASHBOARD_SETTING, "settings", "true", localizer.getString("title_setting"), TYPE_DASHLET, 0, true));

		AppController.mainSource.getDbHandler().insertAppSettings(defaultDashlets);
	}

}
