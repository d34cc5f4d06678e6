/*
 * Gathers the app's static helpers. They cover version-dependent field names, JSON parsing of list
 * and activity-stream records, date and number formatting from user preferences, and building
 * line-item edit and detail panels. They also seed and reconcile the settings rows for dashboards,
 * menus, recent records, follow-ups, charts and today's activities. Most database, localizer and
 * network work goes through the shared AppController.mainSource, so that object must exist before
 * those helpers run. setDefaultSettings wipes and rebuilds every settings row, while
 * updateSettings only adds and removes rows to match the current module list. The quick-action
 * sheet sends each chosen action to a listener, a new screen, the PDF chain (getPdfTemplates,
 * showTemplateDialog, downloadInvoicePdf) or showActionDialog, which calls, messages, emails or
 * opens a map.
 */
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
import android.content.res.ColorStateList;
import com.torreza.tapcrm.model.Questions;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.utility.DateTimeUtils;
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

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.MapViewActivity;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.ActionDialogAdapter;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.adapters.QuickActionAdapter;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.fragments.ChartsFragment;
import com.torreza.tapcrm.fragments.FollowUpsModuleFragment;
import com.torreza.tapcrm.fragments.RecentRecordFragment;
import com.torreza.tapcrm.fragments.TodaysActivityFragment;
import com.torreza.tapcrm.listener.OnSortCriteriaSelection;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.EmailTemplate;
import com.torreza.tapcrm.model.LayoutData;
import com.torreza.tapcrm.model.ModuleLayoutModel;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.model.Template;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.smssender.views.SMSComposerViewActivity;
import com.torreza.tapcrm.ui.dashboard.dashlet.TileItemModel;
import com.torreza.tapcrm.ui.edit.ModelEditHeader;
import com.torreza.tapcrm.ui.edit.ViewType;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.history.HistoryPagerFragment;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.opportunity_pipeline.OpportunityPipelineFragment;
import com.torreza.tapcrm.ui.reschedule_call.RescheduleActivity;
import com.torreza.tapcrm.ui.sales_pipeline.SalesPipelineFragment;
import com.torreza.tapcrm.ui.settings.SettingsFragment;
import com.torreza.tapcrm.ui.top_sales_pipeline.BubbleChartFragment;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.torreza.tapcrm.utility.ProgressUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Static helpers that build, refresh and serialize the app's dashboard, menu, recent-record,
 * follow-up, chart and today's-activity settings rows, and map dashlet module names to icons,
 * titles and fragments. Every method except getFormat reaches the database or localizer through
 * AppController.mainSource, so they must run only after that is set up.
 *
 * Static helpers for building address rows, copying shared files, making offline record IDs and
 * showing the quick-action bottom sheet. One SecureRandom is shared by every call to
 * generateOfflineRecordID.
 *
 * Static helpers for the action dialogs, PDF template download and sharing, calling and emailing,
 * the sort bottom sheet and dynamic option lookup. Every method reads shared state from
 * AppController.mainSource, so that state must be set up before any of them is called.
 */
public class Utils {
	/**
	 * Written in the same yyyy-MM-dd HH:mm:ss pattern that getFormat returns for CRM version 4, so
	 * it can be parsed with that format.
	 */
	public static final String APP_UPLOAD_DATE = "2015-05-30 00:00:00";
	/* Module Name keys */
	public static final String TYPE_KEY = "type";
	/**
	 * These key names are the JSON keys addModuleSetting and addCardSetting write for each entry:
	 * "module" holds the per-module map, and each entry carries label, index, access and type.
	 */
	public static final String MODULE_KEY = "module";
	public static final String ACCESS_KEY = "access";
	public static final String LABEL_KEY = "label";
	public static final String INDEX_KEY = "index";

	/* Module Fields Type */
	public static final String SPINNER_TYPE = "spinner";
	/**
	 * SPINNER_TYPE, EDITTEXT_TYPE, BOOLEAN, RELATE_TYPE and TEXTAREA_TYPE hold the same strings
	 * that getLineItemPanel compares widget.type against as literals. Changing a value here
	 * without the matching literal there makes that widget kind stop being drawn.
	 */
	public static final String EDITTEXT_TYPE = "edittext";
	public static final String BOOLEAN = "boolean";
	public static final String SIMPLEDATE = "@#$%";
	public static final String DATE_TYPE = "date";
	public static final String DATETIME_TYPE = "datetime";
	public static final String RELATE = "^$>%";
	public static final String RELATE_TYPE = "relate";
	public static final String COMBODATE = "^$#@";
	public static final String COMBOTIME = "*#^&";
	/**
	 * ADD, REMOVE and CURRENCY_SYMBOL are appended as tag suffixes to a field name.
	 * getLineItemPanel writes the same strings as literals when it tags the import, remove and
	 * currency-symbol views, so a view is found again by field name plus suffix.
	 */
	public static final String ADD = "*&^%";
	public static final String REMOVE = "%$#@";
	public static final String USER_ID = "user_id";
	public static final String HOUR = "!~$!";
	public static final String MINUTES = "@!~%";
	public static final String TEXTAREA = "~!&*";
	public static final String TEXTAREA_TYPE = "textarea";
	/**
	 * The type codes Id ("1"), STRING ("2") and PRICE ("3") are what getParseValue and
	 * getParseValueEmptyHandle test. Codes 1 and 3 fall back to "0" when a value is missing, and
	 * any other code falls back to an empty string.
	 */
	public static final String STRING = "2";
	public static final String PRICE = "3";
	public static final String Id = "1";
	public static final String ATTATCH = "^%%$";
	public static final String DEATTATCH = "@#~#";
	public static final String PARENT = "$#%(";
	/**
	 * getLineItemPanel tags each visible currency-symbol TextView with the field name followed by
	 * this suffix, so a code that updates symbols can find them with findViewWithTag.
	 */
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
	/**
	 * The _V7 names are the field names used when UserPreferences reports CRM version 7. Each
	 * getProduct* helper below chooses between a pre-7 name above and its _V7 twin.
	 */
	public static final String PRODUCT_NAME_V7 = "name";
	public static final String PRODUCT_QTY_V7 = "quantity";
	public static final String UNIT_PRICE_V7 = "discount_price";
	public static final String TOTAL_PRICE_V7 = "total_amount";
	public static final String PART_NUMBER_V7 = "mft_part_num";
	public static final String PRODUCT_DISCOUNT_V7 = "discount_amount";
	public static final String DISCOUNT_V7 = "discount_select";
	public static final String LIST_PRICE_V7 = "list_price";
	public static final String PRODUCT_DISCOUNT_AMOUNT = "product_discount_amount";


	/**
	 * getLineItemDetailLayout lists vat and vat_amt only for CRM version 4, and lists cost_price
	 * and tax_class for every other version. getLineItemPanel lists all four when client
	 * customization is off.
	 */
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
	/**
	 * DASHBOARD_SETTING, MAIN_MENU_SETTING and QUICK_CREATE_MENU_SETTING match the app-setting
	 * names that setDefaultSettings and updateSettings write as literals. A row is deleted by
	 * updateSettings only when both this name and the matching TYPE_ value agree.
	 */
	public static final String DASHBOARD_SETTING = "dashboard_setting";
	public static final String MAIN_MENU_SETTING = "main_menu_setting";
	public static final String QUICK_CREATE_MENU_SETTING = "quick_menu_setting";
	public static final String MOBILE_USER_PREFRENCE_FILED = "Mobile_UserPreference";
	/**
	 * Colours are ARGB ints. A full 0xFF alpha makes them negative as Java ints.
	 *
	 * Fixed palette that getColors picks from at random. Adding or removing entries changes the
	 * pool, but any size of list works.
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
	/**
	 * setDefaultDashboardSettings stores this type on the two fixed dashboard rows, filters and
	 * utilities, keeping them apart from the TYPE_DASHLET tiles that getTiles reads.
	 */
	public static final String TYPE_DASHBOARD = "type_dashboard";
	/**
	 * Evaluates to "type_dashlet".
	 *
	 * Computed with the default locale's lower-casing, so the stored dashlet type is
	 * "type_dashlet"; getTiles, updateDashLets and the inserted report rows all rely on this same
	 * value.
	 *
	 * This holds "type_dashlet". validateSettings compares module names with it exactly, so the
	 * case must match.
	 */
	public static final String TYPE_DASHLET = "TYPE_DASHLET".toLowerCase();
	/**
	 * Each AppSettings row stores one of these TYPE_ values as its type. getSettingsModuleList,
	 * getAccessibleModuleList and getAppSettings look rows up by them, and setDefaultSettings and
	 * updateSettings write the same strings as literals, so both spellings must stay equal.
	 */
	public static final String TYPE_QUICK_MENU = "type_quick_create_menu";
	public static final String TYPE_MAIN_MENU = "type_main_menu";
	public static final String TYPE_CHARTS = "type_chart";
	public static final String TYPE_FOLLOW_UPS = "type_follow_ups";
	public static final String TYPE_RECENT_RECORD = "type_recent_record";
	public static final String TYPE_TODAY_ACTIVITY = "type_todays_act";

	/**
	 * Shared by getDynamicOptions, _getDynamicOptions and parseJsonObj. Each of the first two
	 * replaces it with a fresh object, then parseJsonObj reads its target field and appends to its
	 * key-value list, so a second call replaces the object a first call filled.
	 */
	private static ModelDynamicOptions options;

	/* Rejects surrogate (emoji) and other-symbol characters */
	public static InputFilter EMOJI_FILTER = (source, start, end, dest, dstart, dend) -> {
		// InputFilter contract: returning "" drops the whole inserted range from start to end, and
		// returning null accepts it unchanged. One rejected character therefore rejects an entire
		// paste, not just that character.
		for (int index = start; index < end; index++) {
			// Character.getType on a single char reports each half of a surrogate pair as
			// SURROGATE, so any code point outside the Basic Multilingual Plane is caught.
			// OTHER_SYMBOL covers pictographs that fit in one char.
			int type = Character.getType(source.charAt(index));
			if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
				return "";
			}
		}
		return null;
	};

	/**
	 * One SecureRandom shared by every generateOfflineRecordID call. generateRandomID creates its
	 * own generator on each call instead.
	 */
	static SecureRandom rnd = new SecureRandom();
	/**
	 * A 62-symbol alphabet: ten digits, 26 upper-case and 26 lower-case letters. The two ID
	 * generators spell out the same string locally.
	 */
	static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	/**
	 * Every getProduct* helper returns the _V7 name when getCrmVersion() is exactly 7 and the
	 * older name for any other version. Example: for version 4 this gives product_qty, and for
	 * version 7 it gives quantity.
	 */
	public static String getProductQty(UserPreferences sugarPref){
		if(sugarPref.getCrmVersion()==7)
			return PRODUCT_QTY_V7;
		else
			return PRODUCT_QTY;
	}

	/**
	 * Same choice as the overload above, but it reads the preferences from
	 * AppController.mainSource, so it needs that object ready and takes no argument.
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
	 * For version 7 the line-item product field is product_template_name. Every other version gets
	 * PRODUCT_NAME, plain name, and not the PRODUCT_FIELD constant.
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
	 * Reads a text asset line by line and joins the lines with '\n' only between them. The result
	 * has no trailing newline, and '\r' line endings are lost because readLine strips terminators.
	 * An IOException, for example from a missing asset, is swallowed and the method returns null.
	 */
	public static String loadAssetTextAsString(Context context, String name) {
		BufferedReader in = null;
		try {
			StringBuilder buf = new StringBuilder();
			// The stream is not closed on its own. Closing the BufferedReader in the finally block
			// also closes the InputStreamReader and the asset stream it wraps.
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
	 * A null context counts as offline. getActiveNetworkInfo returns null when no network is
	 * active, so both that case and a network that is still connecting give false.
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
	 * Only a top-level "number" field whose string form is "11" counts. The comparison goes
	 * through toString, so both the JSON number 11 and the string "11" match, while a missing
	 * field gives false.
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
	 * Unlike isInternetAvailable, this also records the result in GlobalVariable.isDisconnected.
	 * Any exception is logged and reported as connected (false), and the flag then keeps its
	 * previous value.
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
	 * NEW_TASK together with CLEAR_TASK empties the existing back stack, so the login screen
	 * becomes the only activity. Calling this from the login screen itself does nothing, and any
	 * failure is only logged.
	 */
	public static void redirectToLogin(Activity activity) {
		try {
			if (!(activity instanceof NewLoginActivity)) {
				Intent intent = new Intent(activity, NewLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a non-empty string: charAt(0) throws StringIndexOutOfBoundsException on "" and
	 * NullPointerException on null. Only a leading '+' counts, so a number starting with 00 is
	 * treated as local.
	 */
	public static boolean hasCountryCode(String mobileNo) {
		return mobileNo.charAt(0) == '+';
	}

	/**
	 * When the number starts with '+', only its last 10 characters are kept. Example:
	 * "+11234567890" (12 characters) becomes "1234567890". A '+' number shorter than 10 characters
	 * makes substring throw; numbers without '+' return unchanged.
	 */
	public static String removeCountryCode(String mobileNo) {
		if (hasCountryCode(mobileNo)) {
			mobileNo = mobileNo.substring(mobileNo.length() - 10);
		}
		Log.d("NUMBER", "" + mobileNo);
		return mobileNo;
	}

	/**
	 * Removes only '+', '-', '(', ')' and spaces; dots and other separators stay. Example: "+1
	 * (234) 567-890" becomes "1234567890".
	 */
	public static String removeAllSpecialCharFromNumber(String mobileNo) {
		mobileNo = mobileNo.replace("+", "").replace("-", "")
				.replace("(", "").replace(")", "").replace(" ", "");
		Log.d("NUMBER", "" + mobileNo);
		return mobileNo;
	}

	/**
	 * Changes the shared Resources configuration in place to a language-only Locale, then restarts
	 * from the splash screen and finishes the caller so screens are rebuilt with the new strings.
	 * The deprecated locale field and updateConfiguration are used here rather than setLocale.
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
	 * When nothing has focus, a new unattached View stands in so that getWindowToken can be called
	 * without a null check.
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
	 * A NullPointerException thrown inside displayToast is swallowed, so the message is skipped
	 * instead of crashing the caller.
	 */
	public static void showToast(Activity context, String message) {
		try {
			Constants.displayToast(context, message);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Shows a localized yes/no dialog. Yes clears saved login data through resetUserPref only for
	 * demo logins and then finishes the context, so the context must be an Activity or the cast
	 * fails. No only dismisses the dialog.
	 */
	public static void closeApplication(final Context context) {
		Localizer localizer = Localizer.getInstance(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(localizer.getString("title_close_app"));
		builder.setMessage(localizer.getString("msg_close_app"));
		builder.setCancelable(true);
		builder.setPositiveButton(localizer.getString("lbl_yes"),
				(dialog, which) -> {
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
		// Button colors are set only after show(), because getButton returns null until the dialog
		// has been created and shown.
		alertDlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
		alertDlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
	}

	/**
	 * Flattens one list-row JSON object into a String map. Top-level id, module_name and flags are
	 * copied, and name_value_list entries become map entries with HTML entities decoded. A
	 * JSONException stops parsing and returns whatever was collected so far.
	 */
	public static HashMap<String, String> parseListData(JSONObject row) {
		HashMap<String, String> data = new HashMap<String, String>();
		try {
			if (row.has("id") && !row.getString("id").isEmpty())
				data.put("id", row.get("id").toString());

			if (row.has("module_name") && !row.getString("module_name").isEmpty())
				data.put("module_name", row.get("module_name").toString());

			// groupAccess is stored under a different key, group_access, so readers of the map
			// must use that spelling.
			if (!row.isNull("groupAccess"))
				data.put("group_access", row.get("groupAccess").toString());

			if (!row.isNull("my_favorite"))
				data.put("my_favorite", row.get("my_favorite").toString());

			if (row.has("name_value_list") && !row.getString("name_value_list").isEmpty()) {
				// JSONTokener is used only to learn whether the raw text is an object or an array.
				// The value is then read again from row with the matching getter, and any other
				// kind of value is ignored.
				Object obj = new JSONTokener(row.getString("name_value_list")).nextValue();
				if (obj instanceof JSONObject) {
					JSONObject nameValueList = row.getJSONObject("name_value_list");
					// In the object form, the outer keys of name_value_list are not used. Each
					// value must itself be a {name, value} object, and the inner name becomes the
					// map key.
					for (int count = 0; count < nameValueList.names().length(); count++)
						parseNameValueObject(nameValueList.getJSONObject(nameValueList.names().getString(count)), data);
				}
				else if (obj instanceof JSONArray) {
					JSONArray nameValueList = row.getJSONArray("name_value_list");
					for (int count = 0; count < nameValueList.length(); count++)
						parseNameValueObject(nameValueList.getJSONObject(count), data);
				}
			}
			// These arrays are kept as JSON text so they fit in the String map. Code that reads
			// them back must parse them again, as showQuickActionDialog does for tag.
			if (row.has("tag"))
				data.put("tag", row.getJSONArray("tag").toString());

			if (row.has("related_contacts"))
				data.put("related_contacts", row.getJSONArray("related_contacts").toString());

			if (row.has("Subdealer_count"))
				data.put("Subdealer_count", row.getString("Subdealer_count").toString());

			if (row.has("PlumberBorerMechanic_count"))
				data.put("PlumberBorerMechanic_count", row.getString("PlumberBorerMechanic_count").toString());

			if (row.has("Subdealer"))
				data.put("Subdealer", row.getJSONArray("Subdealer").toString());

			if (row.has("PlumberBorerMechanic"))
				data.put("PlumberBorerMechanic", row.getJSONArray("PlumberBorerMechanic").toString());

			// has() together with isNull() means a JSON null leaves the key absent instead of
			// storing the text "null".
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
	 * Adds an entry only when both name and value exist. The value goes through toHtml, so HTML
	 * entities such as &amp; are decoded before storage, and an existing key is overwritten.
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
				data.put(name, Utils.toHtml(value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when mFrame is not visible, so repeated calls do not replay the animation. The
	 * coordinator shrinks to 92% about its centre while mFrame slides in from one width to the
	 * right, and lnrApps, when given, fades in.
	 */
	public static void slideInRight(View mFrame, View stationCoordinator, View lnrApps) {
		if (mFrame.getVisibility() != View.VISIBLE) {
			// Scales from 1 to 0.92 on both axes, pivoted at half the view's own width and height.
			// fillAfter together with fillEnabled keeps the shrunk size after the animation ends.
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
			// RELATIVE_TO_SELF X going from 1.0 to 0.0 means the frame starts one full width of
			// its own to the right and ends at its layout position.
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
	 * Mirror of slideInRight. It acts only when mFrame is visible, grows the coordinator back from
	 * 92% to full size, fades lnrApps out, and slides the frame one width to the right before
	 * marking it GONE.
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
	 * Inserts fifteen dashlet rows in one batch, all with access "true", index 0 and type
	 * TYPE_DASHLET. Labels come from the localizer at insert time, so they are in the language
	 * active then until updateDashLets rewrites them.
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

    /**
     * isCircle chooses the round variant of each icon. Names not listed fall back to the
     * today's-activity icon, and both account report tiles share one icon.
     */
    public static int getDashletIcon(String dashName, boolean isCircle) {
        switch (dashName) {
            case "Mob_followups":
                return !isCircle ? R.drawable.ic_dash_follow_ups : R.drawable.ic_dash_follow_ups_circle;
            case "analytical_charts":
                return !isCircle ? R.drawable.ic_dash_analytical_charts : R.drawable.ic_dash_analytical_charts_circle;
            case "recently_view":
                return !isCircle ? R.drawable.ic_dash_recently_viewed : R.drawable.ic_dash_recently_viewed_circle;
            case "settings":
                return !isCircle ? R.drawable.ic_dash_settings : R.drawable.ic_dash_settings_circle;
            case "sales":
                return !isCircle ? R.drawable.ic_dash_sales : R.drawable.ic_dash_sales_circle;
            case "history":
                return !isCircle ? R.drawable.ic_dash_history : R.drawable.ic_dash_history_circle;
            case "sales_pipeline":
                return !isCircle ? R.drawable.ic_dash_sales_pipeline : R.drawable.ic_dash_sales_pipeline_circle;
            case "web_page":
                return !isCircle ? R.drawable.ic_dash_webpage : R.drawable.ic_dash_webpage_circle;
            case "Cases":
                return !isCircle ? R.drawable.ic_dash_open_cases : R.drawable.ic_dash_open_cases_circle;
            case "opportunity_pipeline":
                return !isCircle ? R.drawable.ic_dash_opportunity_pipeline : R.drawable.ic_dash_opportunity_pipeline_circle;
            case "todays_activity":
                return !isCircle ? R.drawable.ic_dash_todays_activity : R.drawable.ic_dash_todays_activity_circle;
            case "recent_records":
                return !isCircle ? R.drawable.ic_dash_recent_records : R.drawable.ic_dash_recent_records_circle;
            case "accounts_report":
                return !isCircle ? R.drawable.mockup_ic_acc : R.drawable.mockup_ic_round_acc;
            case "accounts_hierarchy_report":
                return !isCircle ? R.drawable.mockup_ic_acc : R.drawable.mockup_ic_round_acc;
            case "checkin_report":
                return !isCircle ? R.drawable.mockup_ic_checkin_events : R.drawable.ic_check_in_round;
            default:
                return !isCircle ? R.drawable.ic_dash_todays_activity : R.drawable.ic_dash_todays_activity_circle;
        }
    }

    /**
     * Maps a module name to its localized dashlet title. Unknown modules, including the three
     * report tiles, get "", and updateDashLets then keeps their saved label.
     */
    public static String getDashletTitle(final String module) {
        Localizer localizer = AppController.mainSource.getLocalizer();
        switch (module) {
            case "Mob_followups":
                return localizer.getString("title_follow_ups");
            case "analytical_charts":
                return localizer.getString("title_chart");
            case "recently_view":
                return localizer.getString("title_recent_view");
            case "settings":
                return localizer.getString("title_setting");
            case "sales":
                return localizer.getString("title_sales");
            case "history":
                return localizer.getString("title_history");
            case "sales_pipeline":
                return localizer.getString("title_sales_pipeline");
            case "web_page":
                return localizer.getString("title_web_page");
            case "Cases":
                return localizer.getString("title_open_case");
            case "opportunity_pipeline":
                return localizer.getString("title_opportunity_pipeline");
            case "todays_activity":
                return localizer.getString("title_today_act");
            case "recent_records":
                return localizer.getString("title_recent");
            default:
                return "";
        }
    }

    /**
     * Creates a new fragment on every call, so getTiles builds one fragment for each tile up
     * front. Names the switch does not list, including the three report tiles, get a settings
     * fragment.
     */
    private static Fragment getDashletFragment(final String module) {
        Bundle bundle;
        switch (module) {

            case "Mob_followups":
                return FollowUpsModuleFragment.getInstance(null);
            case "analytical_charts":
                return ChartsFragment.getInstance(null);
            case "recently_view": {
                bundle = new Bundle();
                // The for_recent_view flag is the only difference between this tile and
                // recent_records, which passes false to the same fragment.
                bundle.putBoolean("for_recent_view", true);
                return RecentRecordFragment.getInstance(bundle);
            }
            case "settings":
                return SettingsFragment.getInstance(null);
            case "sales":
                return new BubbleChartFragment();
            case "history":
                return new HistoryPagerFragment();
            case "sales_pipeline":
                return new SalesPipelineFragment();
            case "web_page":
                return SettingsFragment.getInstance(null);
            case "Cases":
                // The Cases tile opens the list through an unsaved temporary filter. It uses state
                // Open by default, or status New when isSugarV6() is true or the CRM version is 7.
                SearchFilter filter = new SearchFilter();
                String ss = "{\"state\":{\"value\":[\"Open\"]}}";
                if(AppController.mainSource.getUserPreferences().isSugarV6() || AppController.mainSource.getUserPreferences().getCrmVersion() == 7){
                    ss = "{\"status\":{\"value\":[\"New\"]}}";
                }
                filter.setContent(ss);
                // The filter's name is "Open " followed by the module label stored in the
                // database, so a label of Cases gives "Open Cases".
                filter.setName("Open " + AppController.mainSource.getDbHandler().getModuleLabel("Cases"));
                filter.setId("temp_filter");
                filter.setSaved(false);

                bundle = new Bundle();
                bundle.putSerializable("temp_filter", filter);
                bundle.putString("module_name", "Cases");
                bundle.putString("module_label", AppController.mainSource.getDbHandler().getModuleLabel("Cases"));
                return ListFragment.getInstance(bundle);
            case "opportunity_pipeline":
                return new OpportunityPipelineFragment();
            case "todays_activity":
                return TodaysActivityFragment.getInstance(null);
            case "recent_records": {
                bundle = new Bundle();
                bundle.putBoolean("for_recent_view", false);
                return RecentRecordFragment.getInstance(bundle);
            }
            default:
                return SettingsFragment.getInstance(null);
        }
    }

    /**
     * Writes two fixed dashboard rows, filters at index 0 and utilities at index 1. Both have
     * access "true" and canSetAccess false, and each is inserted on its own.
     */
    private static void setDefaultDashboardSettings() {
        ArrayList<String> defaultTiles = new ArrayList<>();
        defaultTiles.add("filters");
        defaultTiles.add("utilities");
        Localizer localizer = Localizer.getInstance();
        for (int i = 0; i < defaultTiles.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("dashboard_setting");
            ms.setAccess("true");
            ms.setCanSetAccess(false);
            ms.setModule(defaultTiles.get(i));
            ms.setModIndex(i);
            // filters gets the quick-filter label, and every other entry, which here means
            // utilities, gets the utility-items label.
            switch (defaultTiles.get(i)) {
                case "filters":
                    ms.setLabel(localizer.getString("lbl_quick_filter"));
                    break;
                case "biz_branding_activity":
                    ms.setLabel(MainSource.getInstance(AppController.getInstance()).getDbHandler().getModuleLabel("biz_branding_activity"));
                    break;
                default:
                    ms.setLabel(localizer.getString("lbl_utility_items"));
                    break;
            }
            ms.setType("type_dashboard");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }
    }

    /**
     * Builds one TileItemModel per stored TYPE_DASHLET row, in database order, and then makes sure
     * the three report tiles exist. Each missing one goes to position 0 and is saved: hierarchy
     * first, then check-in, then accounts. With all three missing, the list starts
     * accounts_report, checkin_report, accounts_hierarchy_report with saved indexes 0, 1 and 2.
     */
    public static ArrayList<TileItemModel> getTiles() {
        ArrayList<TileItemModel> tiles = new ArrayList<>();
        List<AppSettings> userTiles = AppController.mainSource.getDbHandler().getAppSettings(TYPE_DASHLET);
        boolean isAccountsReportAvailable = false, isCheckinAvailable = false, isAccountsHierarchyAvailable = false;
        for (int i = 0; i < userTiles.size(); i++) {
            String module = userTiles.get(i).getModule();
            // The report checks ignore case, while getDashletIcon and getDashletFragment match
            // names exactly.
            if (module.equalsIgnoreCase("accounts_report"))
                isAccountsReportAvailable = true;
            if (module.equalsIgnoreCase("accounts_hierarchy_report"))
                isAccountsHierarchyAvailable = true;
            if (module.equalsIgnoreCase("checkin_report"))
                isCheckinAvailable = true;
            TileItemModel dashlet = new TileItemModel(module, userTiles.get(i).getLabel(), Utils.getDashletIcon(module, false),
                    Utils.getDashletFragment(module));
            tiles.add(dashlet);
        }
        // Report tiles missing from the stored settings are added at the front and persisted
        if (!isAccountsHierarchyAvailable) {
            TileItemModel fragment = new TileItemModel("accounts_hierarchy_report", Localizer.getInstance().getString("lbl_accounts_hierarchy_report"),
                    getDashletIcon("accounts_report", false), getDashletFragment("accounts_hierarchy_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "accounts_hierarchy_report", "true", Localizer.getInstance().getString("lbl_accounts_hierarchy_report"), Utils.TYPE_DASHLET, 2, true));
        }
        if (!isCheckinAvailable) {
            TileItemModel fragment = new TileItemModel("checkin_report", Localizer.getInstance().getString("lbl_check_in_report"),
                    getDashletIcon("checkin_report", false), getDashletFragment("checkin_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "checkin_report", "true", Localizer.getInstance().getString("lbl_check_in_report"), Utils.TYPE_DASHLET, 1, true));
        }
        if (!isAccountsReportAvailable) {
            TileItemModel fragment = new TileItemModel("accounts_report", Localizer.getInstance().getString("lbl_accounts_report"),
                    getDashletIcon("accounts_report", false), getDashletFragment("accounts_report"));
            tiles.add(0, fragment);
            AppController.mainSource.getDbHandler().insertAppSettings(new AppSettings("dashboard_setting", "accounts_report", "true", Localizer.getInstance().getString("lbl_accounts_report"), Utils.TYPE_DASHLET, 0, true));
        }
        return tiles;
    }

    /**
     * Clears every settings row and rebuilds all groups in a fixed order. The order is dashboard
     * rows and dashlets first, then main menu, recent record and, where flagged, follow-ups for
     * each module, then charts and today's activity. Any user ordering or visibility choice is
     * lost.
     */
    public static void setDefaultSettings() {
        AppController.mainSource.getDbHandler().clearAppSettings();

        setDefaultDashboardSettings();
        setDefaultTiles();

        ArrayList<String> moduleList = AppController.mainSource.getDbHandler().getModuleList();

        for (int i = 0; i < moduleList.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("main_menu_setting");
            ms.setAccess("true");
            ms.setModule(moduleList.get(i));
            ms.setModIndex(i);
            ms.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
            ms.setType("type_main_menu");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);

            // Only the first five modules are shown in recent records by default
            AppSettings rs = new AppSettings();
            rs.setAppSettingName("recent_record");
            // Example: with eight modules, indexes 0 to 4 get access "true" and indexes 5 to 7 get
            // "false".
            rs.setAccess((i < 5) ? "true" : "false");
            rs.setModule(moduleList.get(i));
            rs.setModIndex(i);
            rs.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
            rs.setType("type_recent_record");
            AppController.mainSource.getDbHandler().insertAppSettings(rs);

            // Follow-up rows exist only for modules whose follow_ups_available feature flag is
            // set. Their index is still the module's position i, so follow-up indexes can have
            // gaps.
            if (AppController.mainSource.getDbHandler().isFeatureAvailable(moduleList.get(i), "follow_ups_available")) {

                ms = new AppSettings();
                ms.setAppSettingName("follow_ups");
                ms.setAccess("true");
                ms.setModule(moduleList.get(i));
                ms.setModIndex(i);
                ms.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                ms.setType("type_follow_ups");
                AppController.mainSource.getDbHandler().insertAppSettings(ms);

            }
        }

        List<AppSettings> chartsList = new ArrayList<>();
        // getAvailableChartList also writes each chart definition to the database, so this call
        // stores the charts as well as returning them. Each chart's key becomes the row's module
        // and its name the label.
        ArrayList<ChartData> charts = getAvailableChartList();
        for (int i = 0; i < charts.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("charts");
            ms.setAccess("true");
            ms.setModule(charts.get(i).getChartKey());
            ms.setModIndex(i);
            ms.setLabel(charts.get(i).getChartName());
            ms.setType("type_chart");
            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }

        // Today's activity always lists Tasks, Calls, Meetings and Mob_followups in that order.
        // Each stores the raw module name as its label, not a localized one.
        ArrayList<String> todaysActivityModuleList = new ArrayList<>();
        todaysActivityModuleList.add("Tasks");
        todaysActivityModuleList.add("Calls");
        todaysActivityModuleList.add("Meetings");
        todaysActivityModuleList.add("Mob_followups");

        for (int i = 0; i < todaysActivityModuleList.size(); i++) {
            AppSettings ms = new AppSettings();
            ms.setAppSettingName("todays_activity");
            ms.setAccess("true");
            ms.setModule(todaysActivityModuleList.get(i));
            ms.setModIndex(i);
            ms.setLabel(todaysActivityModuleList.get(i));
            ms.setType("type_todays_act");

            AppController.mainSource.getDbHandler().insertAppSettings(ms);
        }
    }

    /**
     * Rewrites each dashlet label with the current localized title and saves all of them in one
     * call. Modules that getDashletTitle does not know keep their saved label. availableTiles is
     * not read.
     */
    private static void updateDashLets() {
        ArrayList<String> availableTiles = new ArrayList<>();
        availableTiles = AppController.mainSource.getDbHandler().getAllModuleList();
        List<AppSettings> as = AppController.mainSource.getDbHandler()
                .getAllAppSettings(Utils.TYPE_DASHLET);
        for (int i = 0; i < as.size(); i++) {
            AppSettings appSettings = as.get(i);
            String title = getDashletTitle(appSettings.getModule());
            if (!title.isEmpty())
                appSettings.setLabel(title);
        }
        AppController.mainSource.getDbHandler().insertAppSettings(as);
    }

    /**
     * Reconciles stored settings with the current module list without clearing them. It refreshes
     * dashlet labels, deletes main-menu, quick-create and recent-record rows of modules that are
     * gone, and adds rows for modules that have none. Existing rows keep their order and access.
     */
    public static void updateSettings() {
        ArrayList<String> moduleList = AppController.mainSource.getDbHandler().getModuleList();
        // The modules no longer present (or enabled) are those whose key is not in the module list.
        ArrayList<String> deletedModuleList = AppController.mainSource.getDbHandler().getDeletedModuleList(moduleList);

        // The casts require the database handler to return ArrayList instances; any other List
        // type throws ClassCastException here.
        ArrayList<String> settingsMainMenuModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_main_menu");

        ArrayList<String> settingsQuickCreateMenuModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_quick_create_menu");

        ArrayList<String> settingsRecentRecordModuleList = (ArrayList<String>) AppController.mainSource.getDbHandler().getSettingsModuleList("type_recent_record");

        // Labels are refreshed before the deletions below. Dashlet rows are never removed by this
        // method, only relabelled.
        updateDashLets();

        // Remove settings of modules that no longer exist
        for (int i = 0; i < deletedModuleList.size(); i++) {
            if (settingsMainMenuModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("main_menu_setting");
                as.setType("type_main_menu");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }

            if (settingsQuickCreateMenuModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("quick_menu_setting");
                as.setType("type_quick_create_menu");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }

            if (settingsRecentRecordModuleList.contains(deletedModuleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("recent_record");
                as.setType("type_recent_record");
                as.setModule(deletedModuleList.get(i));
                AppController.mainSource.getDbHandler().deleteAppSetting(as);
            }
        }

        // The accessible counts are read after the deletions, so indexes for new rows follow the
        // enabled rows that remain.
        ArrayList<String> accessibleMainMenuList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_main_menu");
        ArrayList<String> accessibleQuickCreateMenuList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_quick_create_menu");
        ArrayList<String> accessibleRecentRecordList = (ArrayList<String>) AppController.mainSource.getDbHandler().getAccessibleModuleList("type_recent_record");

        // Add settings for modules that have none yet
        for (int i = 0; i < moduleList.size(); i++) {
            if (!settingsMainMenuModuleList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("main_menu_setting");
                as.setType("type_main_menu");
                as.setModule(moduleList.get(i));
                // New rows go after the enabled ones: with three accessible main-menu rows, a new
                // module gets index 4. The count is not read again inside the loop, so every
                // module added in one pass gets the same index.
                as.setModIndex(accessibleMainMenuList.size() + 1);
                as.setAccess("true");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

            if (!settingsQuickCreateMenuModuleList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("quick_menu_setting");
                as.setType("type_quick_create_menu");
                as.setModule(moduleList.get(i));
                as.setModIndex(accessibleQuickCreateMenuList.size() + 1);
                // New quick-create and recent-record rows start hidden, while new main-menu rows
                // start visible.
                as.setAccess("false");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                // Reports, Users, Employees and AOR_Reports never get a quick-create row. The row
                // object is built but not inserted for them.
                if(!(as.getModule().equals("Reports") || as.getModule().equals("Users") || as.getModule().equals("Employees") || as.getModule().equals("AOR_Reports")))
                    AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

            if (!settingsRecentRecordModuleList.contains(moduleList.get(i))) {
                AppSettings as = new AppSettings();
                as.setAppSettingName("recent_record");
                as.setType("type_recent_record");
                as.setModule(moduleList.get(i));
                as.setModIndex(accessibleRecentRecordList.size() + 1);
                as.setAccess("false");
                as.setLabel(AppController.mainSource.getDbHandler().getModuleLabel(moduleList.get(i)));
                AppController.mainSource.getDbHandler().insertAppSettings(as);
            }

        }
    }

    /**
     * Returns five fixed chart definitions and stores each one through insertChartData as it is
     * built, so every call writes them again. Names are plain English, not localized.
     */
    public static ArrayList<ChartData> getAvailableChartList() {
        ArrayList<ChartData> charts = new ArrayList<>();

        ChartData cd = new ChartData();
        cd.setChartName("Outcome by Month");
        // The chart key becomes the module of each chart settings row that setDefaultSettings
        // writes, and the chart name becomes its label.
        cd.setChartKey("OutcomeByMonthDashlet");
        cd.setChartType("stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("All Opportunities by Lead Source");
        cd.setChartKey("OpportunitiesByLeadSourceDashlet");
        cd.setChartType("Pie chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("Pipeline By Sales Stage");
        cd.setChartKey("PipelineBySalesStageDashlet");
        cd.setChartType("horizontal stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("All Opportunities By Lead Source By Outcome");
        cd.setChartKey("OpportunitiesByLeadSourceByOutcomeDashlet");
        cd.setChartType("horizontal stacked group by chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        cd = new ChartData();
        cd.setChartName("Campaign ROI");
        cd.setChartKey("CampaignROIChartDashlet");
        cd.setChartType("Vertical Bar chart");
        charts.add(cd);
        AppController.mainSource.getDbHandler().insertChartData(cd);

        return charts;
    }

    /**
     * settings must already hold a "module" object. If it is missing, getJSONObject throws and the
     * JSONException is only logged, so nothing is added. Entries are keyed by module name, so a
     * second row for the same module overwrites the first.
     */
    public static void addModuleSetting(JSONObject settings, AppSettings appSettings) {
        try {
            JSONObject mainSetting = settings.getJSONObject("module");
            JSONObject s = new JSONObject();
            s.put("label", appSettings.getLabel());
            s.put("index", appSettings.getModIndex());
            s.put("access", appSettings.getAccess());
            s.put("type", appSettings.getType());

            mainSetting.put(appSettings.getModule(), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

  
    /**
     * Writes label, index, access and type straight into the object named after the setting's
     * appSettingName. That object must already exist in settings, and a call for the same name
     * overwrites the earlier values.
     */
    public static void addCardSetting(JSONObject settings, AppSettings appSettings) {
        try {
            JSONObject mainSetting = settings.getJSONObject(appSettings.getAppSettingName());
            mainSetting.put("label", appSettings.getLabel());
            mainSetting.put("index", appSettings.getModIndex());
            mainSetting.put("access", appSettings.getAccess());
            mainSetting.put("type", appSettings.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renumbers rows to their list position before saving, so the list order becomes the stored
     * order. Example: moving the third row to the front gives it index 0, and the two rows it
     * passed become 1 and 2. A null list does nothing.
     */
    public static void saveUpdatedSettings(List<AppSettings> updateSettingsList) {
        if (updateSettingsList != null) {
            for (int i = 0; i < updateSettingsList.size(); i++) {
                updateSettingsList.get(i).setModIndex(i);
                AppController.mainSource.getDbHandler().updateAppSettings(updateSettingsList.get(i));
            }
        }
    }

    /**
     * Formats the current time in the device's time zone, not UTC.
     */
    public static String getTodaysDate(String format) {
        return getTodaysDate(format, false);
    }

    /**
     * CRM version 4 uses plain yyyy-MM-dd HH:mm:ss text. Every other version uses the ISO-style
     * form with a literal T and a numeric zone offset such as +0530. Reads UserPreferences
     * directly rather than through mainSource.
     */
    public static String getFormat(){
        return UserPreferences.getInstance().getCrmVersion() == 4 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ssZ";
    }

    public static Date getCurrentDateObject(){
        return  new Date(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * A null pattern means getFormat(). A null or unparsable string gives the current time,
     * because the Calendar keeps its starting value when parsing fails. Text is read as GMT except
     * for CRM version 7, which uses the device zone; a Z offset in the text overrides either.
     */
    public static Date toDate(String dateStr, String pattern) {
        UserPreferences preferences = UserPreferences.getInstance();
        Calendar c = Calendar.getInstance();

        if (pattern == null) {
            pattern = Utils.getFormat();
        }
        if (dateStr == null) {
            return new Date(c.getTimeInMillis());
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (preferences.getCrmVersion() == 7) {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        try {
            Date date = sdf.parse(dateStr);
            c.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date(c.getTimeInMillis());
    }

    /**
     * Only SIM_STATE_READY counts. Absent, PIN-locked, unknown and every other state give false.
     */
    public static boolean isSimCardAvailable(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_ABSENT:
            default:
                return false;
        }
    }

    /**
     * The formatter starts in UTC and switches to the device zone unless returnUTC is true. It
     * uses the default locale, so digits and month names follow the device language.
     */
    public static String getTodaysDate(String format, boolean returnUTC) {
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        if (!returnUTC) {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        return sdf.format(c.getTime());

    }

    /**
     * Text without a 'T' is read as UTC and printed again in the device zone with the same
     * pattern. Text containing 'T' is parsed in the device zone, so it shifts only through an
     * offset field in the pattern. Returns null when parsing fails.
     */
    public static String toDeviceTime(String dateStr, String format) {
        Calendar c = Calendar.getInstance();
        String formattedDate = null;

        SimpleDateFormat destFormat = new SimpleDateFormat(format, Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        if (!dateStr.contains("T")) {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        try {
            Date date = sdf.parse(dateStr);
            formattedDate = destFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Only whole hours and the remaining minutes are passed, so format needs two long
     * placeholders. Example: 5,400,000 ms gives hours 1 and minutes 90 - 60 = 30.
     */
    public static String millisecondsToString(String format, int milliSeconds) {

        // Because the input is an int, the longest duration is about 596 hours (2,147,483,647 ms).
        // The value is widened to long before conversion.
        long millis = milliSeconds;
        String hms = String.format(Locale.getDefault(), format,
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));

        return hms;
    }

    /**
     * Adding to WEEK_OF_MONTH moves the date by whole weeks, so weeks = 2 gives the date fourteen
     * days ahead and negative values go back. The result is yyyy-MM-dd in the device zone.
     */
    public static String nextWeeksFromNow(int weeks) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.WEEK_OF_MONTH, weeks);
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
        return sm.format(gc.getTime());
    }

    /**
     * Builds the layout model panel by panel: one query for the panel names of this view type,
     * then one fields query per panel, kept in database order. Reads through
     * MainSource.getInstance(context) rather than AppController.mainSource.
     */
    public static ModuleLayoutModel getModuleLayout(String layoutType, String moduleName, Context context) {
        MainSource mainSource = MainSource.getInstance(context);
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<String> panelList = mainSource.getDbHandler().getLayoutPanelList(layoutType, moduleName);
        ArrayList<LayoutData> layoutData = new ArrayList<>();

        for (int i = 0; i < panelList.size(); i++) {
            LayoutData data = new LayoutData();
            data.setPanelName(panelList.get(i));
            data.setLayoutFieldsModels(mainSource.getDbHandler().getLayoutFieldsModelAl(layoutType, panelList.get(i), moduleName));
            layoutData.add(data);
        }
        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName(moduleName);
        moduleLayoutModel.setViewType(layoutType);
        return moduleLayoutModel;
    }

    /**
     * Turns each editviewdefs panel of the module into a ModelEditHeader of ModelEditData rows.
     * The stored field type chooses a view type and, for plain inputs, an Android InputType.
     * Enum-like fields load their option lists from the database during this call.
     */
    public static List<ModelEditHeader> getEditLayout(String moduleName) {
        List<ModelEditHeader> editHeaders = new ArrayList<>();

        // The twenty address part names: street, city, state, country and postal code for each of
        // the billing, shipping, primary and alternate groups.
        List<String> addressList = Arrays.asList("billing_address_street", "billing_address_city", "billing_address_state", "billing_address_country", "billing_address_postalcode",
                "shipping_address_street", "shipping_address_city", "shipping_address_state", "shipping_address_country", "shipping_address_postalcode",
                "primary_address_street", "primary_address_city", "primary_address_state", "primary_address_country", "primary_address_postalcode",
                "alt_address_street", "alt_address_city", "alt_address_state", "alt_address_country", "alt_address_postalcode");

        List<LayoutPanelsDataModel> panelsData = AppController.mainSource.getDbHandler().getLayoutPanelDatamedelList("editviewdefs", moduleName);
        for (int j = 0; j < panelsData.size(); j++) {

            List<LayoutFieldsModel> fieldsModels = AppController.mainSource.getDbHandler().getLayoutFieldsModelAl("editviewdefs", panelsData.get(j).getPanelName(), moduleName);

            List<ModelEditData> editData = new ArrayList<>();


            for (int i = 0; i < fieldsModels.size(); i++) {
                ModelEditData myData = new ModelEditData();
                myData.setFieldLabel(fieldsModels.get(i).getFieldLabel());
                myData.setFieldName(fieldsModels.get(i).getFieldName());
                // ViewType.TEXT with no input type set is the fallback for field types the switch
                // does not list.
                myData.setViewType(ViewType.TEXT);

                // Address parts are checked by field name before the type switch, so they take
                // ViewType.ADDRESS whatever their field type is.
                if (addressList.contains(myData.getFieldName())) {
                    myData.setViewType(ViewType.ADDRESS);
                } else {
                    switch (fieldsModels.get(i).getFieldType()) {
                        case "text":
                        case "name":
                        case "fullname":
                        case "varchar":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;

                        case "int":
                            myData.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "float":
                        case "discount":
                        case "decimal":
                            // The number class plus the decimal flag lets the keyboard offer a
                            // decimal point. Plain int fields get digits only, and neither allows
                            // a minus sign unless the signed flag is added.
                            myData.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            break;
                        case "email":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case "url":
                            myData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                            break;
                        case "phone":
                            myData.setInputType(InputType.TYPE_CLASS_PHONE);
                            myData.setViewType(ViewType.PHONE);
                            break;
                        case "dynamicenum":
                        case "enum":
                        case "radioenum":
                            myData.setListValues(AppController.mainSource.getDbHandler().fetchEnumDataWithKey(myData.getFieldName(), moduleName));
                            myData.setViewType(ViewType.DROPDOWN);
                            break;
                        case "bool":
                            myData.setViewType(ViewType.CHECK_BOX);
                            break;
                        case "multienum":
                            myData.setViewType(ViewType.MULTI_SELECT_DROPDOWN);
                            break;
                        case "file":
                            myData.setViewType(ViewType.FILE);
                            break;
                        case "relate":
                            myData.setViewType(ViewType.RELATE);
                            break;
                        case "datetime":
                        case "datetimecombo":
                            myData.setViewType(ViewType.DATETIME_COMBO);
                            break;
                        case "date":
                            myData.setViewType(ViewType.DATE);
                            break;
                        case "image":
                            myData.setViewType(ViewType.IMAGE);
                            break;
                        case "parent":
                            myData.setViewType(ViewType.PARENT);
                            break;
                        default:
                            break;
                    }
                }

                editData.add(myData);
            }
            // The header takes the panel label, while the field query above used the panel name.
            editHeaders.add(new ModelEditHeader(panelsData.get(j).getPanelLabel(), editData));
        }
        return editHeaders;
    }


    /**
     * One hard-coded General panel whose label equals its name, holding the RevenueLineItems
     * fields, with the view type set to editviewdefs.
     */
    public static ModuleLayoutModel getOpportunityRevenueModuleLayout() {
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<LayoutData> layoutData = new ArrayList<>();

        ArrayList<String> panelList = new ArrayList<>();
        panelList.add("General");

        for (int i = 0; i < panelList.size(); i++) {
            LayoutData data = new LayoutData();
            data.setPanelName(panelList.get(i));
            data.setPanelLabel(panelList.get(i));
            data.setLayoutFieldsModels(AppController.mainSource.getDbHandler().getOpportunityRevenueLayoutFieldsAl("RevenueLineItems"));
            layoutData.add(data);
        }
        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName("RevenueLineItems");
        moduleLayoutModel.setViewType("editviewdefs");
        return moduleLayoutModel;
    }

    /**
     * A single panel named Mass Update holding the module's mass-update fields, wrapped in a model
     * that carries the module name.
     */
    public static ModuleLayoutModel getMassUpdateLayout(String moduleName) {
        ModuleLayoutModel moduleLayoutModel = new ModuleLayoutModel();
        ArrayList<LayoutData> layoutData = new ArrayList<>();
        LayoutData data = new LayoutData();
        data.setPanelName("Mass Update");
        data.setLayoutFieldsModels(AppController.mainSource.getDbHandler().fetchMassUpdateLayoutFields(moduleName));
        layoutData.add(data);

        moduleLayoutModel.setLayoutDataArrayList(layoutData);
        moduleLayoutModel.setModuleName(moduleName);

        return moduleLayoutModel;
    }

    /**
     * Normalizes to "1" or "0". "1", "true" and "yes" in any letter case give "1"; null and
     * everything else, such as "on" or "Y", give "0".
     */
    public static String changeBoolean(String boolStr) {
        String newStr = "0";
        if (boolStr == null) {

        } else if (boolStr.equals("1") || boolStr.toLowerCase().equals("true") || boolStr.toLowerCase().equals("yes")) {
            newStr = "1";
        }
        return newStr;
    }

    /**
     * Same accepted spellings as changeBoolean, returned as a boolean. isTrue below applies the
     * same rule.
     */
    public static boolean sugarBoolToBoolean(String boolStr) {
        boolean bool = false;
        if (boolStr == null) {

        } else if (boolStr.equals("1") || boolStr.toLowerCase().equals("true") || boolStr.toLowerCase().equals("yes")) {
            bool = true;
        }
        return bool;
    }

    /**
     * Reads the RevenueLineItems array and converts each item with parseListDataV7. A null
     * response, a missing key or malformed JSON gives an empty list, or the items parsed before
     * the error.
     */
    public static ArrayList<HashMap<String, String>> parseGetRevenueLineItemResponse(String response) {

        ArrayList<HashMap<String, String>> revenueLineItemsList = new ArrayList<>();
        if (response != null) {

            try {

                JSONObject object = new JSONObject(response);
                if (!object.isNull("RevenueLineItems")) {
                    JSONArray revenuelineItems = object.getJSONArray("RevenueLineItems");

                    for (int i = 0; i < revenuelineItems.length(); i++) {

                        JSONObject revenuelineItem = revenuelineItems.getJSONObject(i);

                        revenueLineItemsList.add(parseListDataV7(revenuelineItem, null));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return revenueLineItemsList;
    }

    /**
     * Copies every top-level value of item that is not an object into a String map, storing JSON
     * null as "". item itself is changed: when an email array has entries, its first email_address
     * replaces email and is copied to email1.
     */
    public static HashMap<String, String> parseListDataV7(final JSONObject item, ArrayList<String> fields) {
        HashMap<String, String> menu_item = new HashMap<String, String>();
        try {


            JSONArray keys = item.names();
            if (!item.isNull("email")) {
                // The email value is parsed again from its text as an array, so it must be a JSON
                // array. Any other value throws, and the exception ends parsing with an empty map.
                JSONArray emails = new JSONArray(item.get("email").toString());
                if (emails.length() > 0) {
                    item.put("email1", emails.getJSONObject(0).getString("email_address"));
                    item.put("email", emails.getJSONObject(0).getString("email_address"));
                } else {
                    item.put("email", "");
                }
            }
            for (int i = 0; i < keys.length(); i++) {


                // Nested objects are skipped, while arrays are kept as their JSON text through
                // toString.
                if (!(item.get(keys.getString(i)) instanceof JSONObject)) {
                    menu_item.put(keys.getString(i), item.isNull(keys.getString(i)) ? "" : item.get(keys.getString(i)).toString());
                }
            }
            if (item.has("tag")) {
                menu_item.put("tag", item.getJSONArray("tag").toString());
            }
            if (item.has("related_contacts")) {
                menu_item.put("related_contacts", item.getJSONArray("related_contacts").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return menu_item;
    }




    /**
     * Inflates the shared no-data layout with no parent, so the caller's container decides its
     * layout params when it is added.
     */
    public static LinearLayout getNoDataView(Context context) {
        LinearLayout noDataLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.no_data_found_layout, null);
        TextView noDataTV = noDataLL.findViewById(R.id.no_data_tv);
        return noDataLL;
    }


    /**
     * Builds the editable line-item panel. It chooses field names by CRM version and customization
     * mode, filters them through getDisplayFields for the General panel, and adds one input row
     * per remaining field. Each input is tagged with its field name.
     */
    public static LinearLayout getLineItemPanel(String moduleName, Context context, boolean isOnlyName) {
        UserPreferences preferences = UserPreferences.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);
        Localizer localizer = Localizer.getInstance(context);
        HashMap<String, com.torreza.tapcrm.roomDb.models.Fields> fieldsHashMap = AppController.mainSource.getDbHandler().getFieldsHashMap(moduleName);
        ArrayList<String> fields = new ArrayList<>();


        // Client customization uses a shorter list with the cultura_c relate field. Otherwise,
        // isOnlyName replaces quantity, product and part number with plain name.
        if (!preferences.isClientCustomization()) {

            if (isOnlyName) {
                fields.add("name");

            } else {
                fields.add(getProductQty(preferences));
                fields.add(getProductField(preferences));
                fields.add(getProductPartNo(preferences));
            }
            fields.add(getProductListPrice(preferences));
            fields.add(getProductUnitPrice(preferences));
            fields.add("cost_price");
            fields.add("tax_class");
            fields.add("vat");
            fields.add("vat_amt");
            fields.add(getDiscount(preferences));
            fields.add(getProductDiscount(preferences));
            fields.add(getProductTotalPrice(preferences));
            fields.add("description");
            fields.add("item_description");
        } else {
            fields.add(getProductQty(preferences));
            fields.add(getProductField(preferences));
            fields.add(getProductPartNo(preferences));
            fields.add(getProductListPrice(preferences));
            fields.add("cultura_c");
            fields.add(getProductTotalPrice(preferences));
        }

        ArrayList<String> displayList = new ModuleFields().getDisplayFields(fields, moduleName, "General");

        LinearLayout mainLinearLayout = (LinearLayout) inflater.inflate(R.layout.linear_layout, null);

        String generalPlanelLabel = localizer.getString("lbl_general");
        RelativeLayout headingLayout = getHeading(generalPlanelLabel, inflater);

        ImageView expandCloseIv = headingLayout.findViewById(R.id.expand_close_penal_iv);
        Utils.changeImageColor(expandCloseIv, ContextCompat.getColor(context, ThemeFunctions.getExpandedPanelColor()));

        LinearLayout innerLayout = Utils.getInnerLayout(inflater);
        innerLayout.setBackground(context.getResources().getDrawable(R.drawable.item_backgound));


        for (int i = 0; i < displayList.size(); i++) {
            com.torreza.tapcrm.roomDb.models.Fields field = fieldsHashMap.get(displayList.get(i));

            if (preferences.isClientCustomization() || field != null || displayList.get(i).equals(getProductField(preferences))) {
                // Creation and modification dates are never shown as line-item inputs.
                if (displayList.get(i).equals("date_entered") || displayList.get(i).equals("date_modified")) {
                    continue;
                } else if (displayList.get(i).equals("vat_amt") || displayList.get(i).equals(getProductTotalPrice(preferences)) || displayList.get(i).equals(getProductPartNo(preferences)) || displayList.get(i).equals(getProductUnitPrice(preferences)) || displayList.get(i).equals("cost_price")) {

                    Log.d("FieldType", field.getType());

                    // Tax amount, total, part number, unit price and cost price become text
                    // inputs. The currency symbol shows when the field type is currency, and the
                    // input type stays at the layout's default because none is set here.
                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout rowItemLayout = Utils.getRowItemView(inflater);
                    if (field.getType().equals("currency")) {
                        TextView currencySymbol = rowItemLayout.findViewById(R.id.currency_symbol);
                        currencySymbol.setVisibility(View.VISIBLE);
                        currencySymbol.setTag(field.getName() + "_)(*");
                    }
                    CustomEditText editText = rowItemLayout.findViewById(R.id.value_edt);
                    editText.setHint(Utils.toHtml(field.getLabel()));
                    editText.setTag(field.getName());
                    editText.setGravity(Gravity.CENTER_VERTICAL);
                    subLayout.addView(rowItemLayout);

                    innerLayout.addView(subLayout);

                } else if (displayList.get(i).equals(getProductField(preferences))) {
                    // The product field is a relate picker with a required-star hint. Its import
                    // and remove buttons carry the field name plus the ADD and REMOVE suffixes.
                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                    CustomEditText relatedRecordEt = relateLayout.findViewById(R.id.related_record_tv);
                    relatedRecordEt.setEndIcon(R.drawable.ic_add_white_24dp);
                    relatedRecordEt.setHint(localizer.getString("lbl_product") + "*");
                    relatedRecordEt.setTag(getProductField(preferences));
                    relateLayout.findViewById(R.id.import_related_record_iv).setTag(getProductField(preferences) + "*&^%");
                    relateLayout.findViewById(R.id.remove_related_record_iv).setTag(getProductField(preferences) + "%$#@");
                    subLayout.addView(relateLayout);

                    innerLayout.addView(subLayout);

                } else if (displayList.get(i).equals("cultura_c")) {
                    LinearLayout subLayout = Utils.getSubLayout(inflater);
                    LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                    CustomEditText relateEditText = relateLayout.findViewById(R.id.related_record_tv);
                    TextView relateLableTv = relateLayout.findViewById(R.id.relate_label_tv);
                    relateLableTv.setText(AppController.mainSource.getDbHandler().getFieldLabel("cultura_c", moduleName));
                    relateEditText.setTag(displayList.get(i));
                    relateEditText.setEndIcon(R.drawable.ic_add_white_24dp);

                    relateLayout.findViewById(R.id.import_related_record_iv).setTag(displayList.get(i) + "*&^%");
                    relateLayout.findViewById(R.id.remove_related_record_iv).setTag(displayList.get(i) + "%$#@");
                    subLayout.addView(relateLayout);
                    innerLayout.addView(subLayout);

                } else {
                    // Other fields go through Widget.type_map. A field type with no entry there is
                    // left out of the panel.
                    WidgetType widget = Widget.type_map.get(field.getType());
                    Log.d("FieldType", field.getType());
                    if (widget != null) {

                        LinearLayout subLayout = Utils.getSubLayout(inflater);
                        switch (widget.type) {
                            case "edittext":
                            case "textarea":
                                LinearLayout rowItemLayout = Utils.getRowItemView(inflater);
                                CustomEditText editText = rowItemLayout.findViewById(R.id.value_edt);
                                TextView labelTV = rowItemLayout.findViewById(R.id.edit_label_tv);
                                if (field.getType().equals("currency")) {
                                    TextView currencySymbol = rowItemLayout.findViewById(R.id.currency_symbol);
                                    currencySymbol.setVisibility(View.VISIBLE);
                                    currencySymbol.setTag(field.getName() + "_)(*");
                                }
                                editText.setHint(field.getLabel());
                                editText.setTag(field.getName());
                                editText.setInputType(widget.input_method);
                                subLayout.addView(rowItemLayout);

                                break;
                            case "spinner":
                                RelativeLayout spinnerRlt = Utils.getSpinnerLayout(inflater);
                                TextView spinnerHeadingTV = spinnerRlt.findViewById(R.id.label_tv);
                                spinnerHeadingTV.setText(field.getLabel());
                                CustomSpinner spinner = spinnerRlt.findViewById(R.id.custSpinner);
                                spinner.setHint(field.getLabel());
                                spinner.setTag(field.getName());
                                subLayout.addView(spinnerRlt);
                                break;
                            case "relate":
                                LinearLayout relateLayout = Utils.getRelateLayout(false, inflater);
                                TextView relateLable = relateLayout.findViewById(R.id.relate_label_tv);
                                relateLable.setText(field.getLabel());
                                relateLayout.findViewById(R.id.related_record_tv).setTag(field.getName());

                                relateLayout.findViewById(R.id.import_related_record_iv).setTag(field.getName() + "*&^%");
                                relateLayout.findViewById(R.id.remove_related_record_iv).setTag(field.getName() + "%$#@");
                                subLayout.addView(relateLayout);
                                break;
                            case "boolean":
                                CheckBox checkBox = getCheckBox(context);
                                checkBox.setText(Utils.toHtml(field.getLabel()));
                                checkBox.setTag(field.getName());
                                subLayout.addView(checkBox);
                        }
                        // The sub-layout is added even when widget.type matches none of the four
                        // cases, so such a field leaves an empty row.
                        innerLayout.addView(subLayout);

                    }
                }
            }


        }
        mainLinearLayout.addView(innerLayout);
        // The panel is wrapped twice: the inner layout goes into linear_layout, which in turn goes
        // into main_linear_layout, and the outer one is returned.
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.main_linear_layout, null);
        mainLayout.addView(mainLinearLayout);

        return mainLayout;
    }

    /**
     * Inflates the panel header and sets its label. Tinting the expand icon inside is left to the
     * caller, as getLineItemPanel does.
     */
    public static RelativeLayout getHeading(String headinglabel, LayoutInflater inflater) {
        RelativeLayout headerLayout = (RelativeLayout) inflater.inflate(R.layout.panal_layout, null);
        TextView generalPenalTv = headerLayout.findViewById(R.id.penal_header_tv);
        generalPenalTv.setText(headinglabel);

        return headerLayout;
    }

    /**
     * getSubLayout and getInnerLayout inflate the same inner_layout resource, so each call gives a
     * new, independent container.
     */
    public static LinearLayout getSubLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.inner_layout, null);
    }

    public static CustomEditText getEditText(LayoutInflater inflater) {
        return (CustomEditText) inflater.inflate(R.layout.edit_text, null);

    }

    public static TextView getTextView(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.simple_text_view, null);

    }

    public static LinearLayout getRowItemView(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.edit_row_layout, null);
    }

    public static LinearLayout getTextAreaRowItem(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.text_area_row_item, null);
    }

    public static TextView getLabel(LayoutInflater inflater) {
        return (TextView) inflater.inflate(R.layout.label_text_view, null);

    }

    public static LinearLayout getTextAreaLabel(LayoutInflater inflater) {


        return (LinearLayout) inflater.inflate(R.layout.label_with_open_full_screen_text_view, null);
    }

    public static LinearLayout getInnerLayout(LayoutInflater inflater) {


        return (LinearLayout) inflater.inflate(R.layout.inner_layout, null);
    }

    /**
     * WRAP_CONTENT params are set here because View.inflate with a null root leaves the check box
     * without layout params.
     */
    public static CheckBox getCheckBox(Context context) {
        CheckBox checkBox = (CheckBox) View.inflate(context, R.layout.check_box_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(layoutParams);
        return checkBox;
    }

    //Adding layouts
    public static RelativeLayout getSpinnerLayout(LayoutInflater inflater) {
        return (RelativeLayout) inflater.inflate(R.layout.spinner_layout, null);
    }

    public static RelativeLayout getMultiSelectSpinnerLayout(LayoutInflater inflater) {
        return (RelativeLayout) inflater.inflate(R.layout.multi_select_spinner_layout, null);
    }

    /**
     * Both branches tint the import icon with the theme colour. The upload case only swaps the
     * image before tinting.
     */
    public static LinearLayout getRelateLayout(boolean isUpload, LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.related_layout, null);

        ImageView iv = linearLayout.findViewById(R.id.import_related_record_iv);

        if (!isUpload) {
            //Import case
            ThemeFunctions.setDrawableColor(iv);
        } else {
            //Upload case
            iv.setImageResource(ThemeFunctions.uploadBtn());
            ThemeFunctions.setDrawableColor(iv);
        }

        return linearLayout;
    }

    public static LinearLayout getParentLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.parent_type_item, null);
    }

    public static LinearLayout getDateTimeCombo(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.date_time_layout, null);
    }

    public static LinearLayout getToFromDateLayout(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.date_to_from_layout_with_spinner, null);
    }

    public static LinearLayout getCurrencyLayoutForSaveSearch(LayoutInflater inflater) {
        return (LinearLayout) inflater.inflate(R.layout.currency_layout_for_save_search, null);
    }

    //Generating Line Item detail
    public static LinearLayout getLineItemDetailLayout(HashMap<String, String> mapValues, Context context, UserPreferences up, boolean isParent) {
        // Builds the read-only line-item view for one record. The field list follows
        // getLineItemPanel but depends on the CRM version: version 4 adds vat, vat_amt and
        // item_description, other versions add cost_price and tax_class. isParent shows only name
        // in place of quantity, name and part number.
        String moduleName = Function.getProductQuotesModule(up);

        ArrayList<String> fields = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (!up.isClientCustomization()) {
            if (!isParent) {
                fields.add(getProductQty(up));
                fields.add("name");
                fields.add(getProductPartNo(up));
            } else {
                fields.add("name");
            }

            fields.add(getProductListPrice(up));
            fields.add(getProductUnitPrice(up));

            if (up.getCrmVersion() == 4) {
                fields.add("vat");
                fields.add("vat_amt");
            } else {
                fields.add("cost_price");
                fields.add("tax_class");
            }

            fields.add(getDiscount(up));
            fields.add(getProductDiscount(up));
            fields.add(getProductTotalPrice(up));
            fields.add("description");
            if (up.getCrmVersion() == 4) {
                fields.add("item_description");
            }
        } else {
            //custom layout for client customization
            fields.add(getProductQty(up));
            fields.add(getProductField(up));
            fields.add(getProductPartNo(up));
            fields.add(getProductListPrice(up));
            fields.add("cultura_c");
            fields.add(getProductTotalPrice(up));
        }


        LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.detail_inner_layout, null);

        for (int i = 0; i < fields.size(); i++) {

            // Missing or empty values are written into mapValues as "N/A", so the caller's map is
            // changed and every listed field gets an entry.
            if (!mapValues.containsKey(fields.get(i))) {
                mapValues.put(fields.get(i), "N/A");
            }

            if (mapValues.containsKey(fields.get(i))) {
                String type = AppController.mainSource.getDbHandler().getFieldType(fields.get(i), moduleName);
                String label = AppController.mainSource.getDbHandler().getFieldLabel(fields.get(i), moduleName);

                if (TextUtils.isEmpty(mapValues.get(fields.get(i)))) {
                    mapValues.put(fields.get(i), "N/A");
                }

                LinearLayout detailLayout = (LinearLayout) inflater.inflate(R.layout.detail_item_layout, null);
                TextView labelTv = detailLayout.findViewById(R.id.label_tv);
                labelTv.setText(toHtml(label).replace("*", ""));
                TextView btn = detailLayout.findViewById(R.id.value_tv);
                CheckBox checkBox = detailLayout.findViewById(R.id.checkbox);
                checkBox.setClickable(false);

                // bool fields show a non-clickable check box with the text cleared. Any value
                // other than "0", "false" or empty counts as checked.
                if (type.equals("bool")) {

                    String tmpValue = mapValues.get(fields.get(i));
                    checkBox.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tmpValue)) {
                        if (!tmpValue.equals("0") && !tmpValue.equals("false")) {
                            btn.setText("");
                            checkBox.setChecked(true);
                        } else {
                            btn.setText("");
                            checkBox.setChecked(false);

                        }
                    } else {
                        btn.setText("");
                        checkBox.setChecked(false);
                    }

                } else if (moduleName.equals("Calls") && fields.get(i).equals("duration_hours")) {
                    btn.setText(String.format("%s Hour %s Minutes", mapValues.get(fields.get(i)), mapValues.get("duration_minutes")));
                } else if (type.equals("decimal") || type.equals("discount") || type.equals("float")) {
                    // Commas are removed before formatting, so "1,2.5" is read as 12.5. With '.'
                    // as the decimal separator, "2.5" shows as "2.50".
                    btn.setText(formatDoubleValue(mapValues.get(fields.get(i)).replaceAll(",","")));
                } else if (type.equals("currency")) {
                    // Currency values get the symbol of the record's currency_id in front.
                    // product_discount shows the bare number with a leading space.
                    Currency currency = AppController.mainSource.getDbHandler().getCurrency(mapValues.get("currency_id"));
                    String value = formatDoubleValue(mapValues.get(fields.get(i)));
                    String symbol = fields.get(i).equals("product_discount") ? "" : toHtml(currency.getSymbol());
                    btn.setText(String.format("%s %s", symbol, value));
                } else {
                    btn.setText(mapValues.get(fields.get(i)));
                }
                mainLayout.addView(detailLayout);
            }
        }

        LinearLayout panelLayout = (LinearLayout) inflater.inflate(R.layout.detail_panal_layout, null);
        panelLayout.findViewById(R.id.divider).setVisibility(View.GONE);
        ImageView iv = panelLayout.findViewById(R.id.detail_expand_close_penal_iv);
        changeImageColor(iv, context.getResources().getColor(ThemeFunctions.getExpandedPanelColor()));
        LinearLayout innerLayout = panelLayout.findViewById(R.id.inner_layout);

        innerLayout.addView(mainLayout);

        panelLayout.findViewById(R.id.detail_panel_header_layout).setVisibility(View.GONE);
        return panelLayout;
    }

    //parsing values from json object
    public static String getParseValue(JSONObject obj, String key, String type) {
        // Returns the key's text when it is present and not empty. Otherwise it returns "0" for
        // type codes "1" and "3" and "" for any other code. isNull treats a JSON null the same as
        // a missing key.
        try {
            if (!obj.isNull(key) && !obj.getString(key).isEmpty()) {
                return obj.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (type.equals("1") || type.equals("3")) ? "0" : "";
    }

    /**
     * Turns the sub-panel JSON into SubPanelData entries, merging entries that share a module into
     * one item with comma-joined related modules.
     */
    public static ArrayList<SubPanelData> getActivityCollection(Context context, String activities) {
        //merges the related modules of sub panels that belong to the same module
        ArrayList<SubPanelData> activityCollection = new ArrayList<>();

        try {
            AppController.mainSource.getDbAdapter();
            com.torreza.tapcrm.resource.PermissionManager.getInstance(context);

            JSONObject jObject = new JSONObject(activities);
            AppController.mainSource.getDbHandler().getModuleList();
            JSONArray activityNames = jObject.names();

            for (int j = 0; j < activityNames.length(); j++) {
                if (!jObject.isNull(activityNames.getString(j))) {
                    SubPanelData activityData = new SubPanelData();
                    activityData.setModuleName(jObject.getJSONObject(activityNames.getString(j)).getString("module"));
                    activityData.setSubPanelName(jObject.getJSONObject(activityNames.getString(j)).getString("subpanel_name"));
                    activityData.setRelatedModuleName(jObject.getJSONObject(activityNames.getString(j)).getString("get_subpanel_data"));

                    // For each entry, only the next entry with the same module is merged; it is
                    // then removed, and its key reads as null later, so the outer loop skips it.
                    // Example: three entries for one module end up as two items.
                    for (int k = j + 1; k <= activityNames.length() - 1; k++) {
                        if (!jObject.isNull(activityNames.getString(k)) && jObject.getJSONObject(activityNames.getString(k)).getString("module").equals(activityData.getModuleName())) {
                            activityData.setRelatedModuleName(activityData.getRelatedModuleName() + "," + jObject.getJSONObject(activityNames.getString(k)).getString("get_subpanel_data"));
                            jObject.remove(activityNames.getString(k));
                            break;
                        }
                    }

                    if (!jObject.getJSONObject(activityNames.getString(j)).isNull("generate_select")) {
                        jObject.getJSONObject(activityNames.getString(j)).getBoolean("generate_select");
                    }
                    activityCollection.add(activityData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activityCollection;
    }

    //=============================================
    //Numeric values formatting
    //=============================================
    public static String formatDoubleValue(double value) {
        return formatNumber(value);
    }

    public static String formatDoubleValue(String value) {
        return formatNumber(value);
    }

    /**
     * The double is first printed with %s, which uses Double.toString, so large values come out as
     * E notation such as 1.0E7. Double.parseDouble in the string overload reads that form back.
     */
    public static String formatNumber(double value) {
        String stringValue = String.format("%s", value);
        return formatNumber(stringValue);
    }

    /**
     * Null, blank and "N/A" pass through unchanged. Other text is parsed as a plain double and
     * printed with two decimals using the user's separators when set, so "3" gives "3.00" with
     * '.'. Input must use '.' as its decimal point whatever the user's separator, and text that is
     * not a number gives "0".
     */
    public static String formatNumber(String value) {
        if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("N/A")) {
//Create object, where we store user preferences
            UserPreferences up = UserPreferences.getInstance();

//Create formatter and configure it to meet our needs
            DecimalFormat formatter = new DecimalFormat("###0.00");
            formatter.setMaximumFractionDigits(2);
            formatter.setGroupingUsed(true);

//Getting object, which are used in formatter to format our value
            DecimalFormatSymbols s = formatter.getDecimalFormatSymbols();

//Set our custom symbols to formatter
            if (!TextUtils.isEmpty(up.getThousandSeperator()))
                s.setGroupingSeparator(up.getThousandSeperator().charAt(0));
            if (!TextUtils.isEmpty(up.getDecimalSeperator()))
                s.setDecimalSeparator(up.getDecimalSeperator().charAt(0));
            formatter.setDecimalFormatSymbols(s);

            String prettyMoney = "";

            try {
                prettyMoney = formatter.format(Double.parseDouble(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return "0";
            }

            return prettyMoney;
        }

        return value;
    }

    /**
     * The inverse of formatNumber: parses text written with the user's separators back to a
     * Double. Null, blank, "N/A" and unparsable text give 0.0. DecimalFormat.parse stops at the
     * first character it cannot read, so "12abc" gives 12.0.
     */
    public static Double toNormalForm(String value) {
        Double d = 0.0;
        if (value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("N/A")) {

//Create object, where we store user preferences
            UserPreferences up = UserPreferences.getInstance();

//Create formatter and configure it to meet our needs
            DecimalFormat formatter = new DecimalFormat("###0.00");
            formatter.setGroupingUsed(true);


//Getting object, which are used in formatter to format our value
            DecimalFormatSymbols s = formatter.getDecimalFormatSymbols();

//Set our custom symbols to formatter
            if (!TextUtils.isEmpty(up.getThousandSeperator()))
                s.setGroupingSeparator(up.getThousandSeperator().charAt(0));

            if (!TextUtils.isEmpty(up.getDecimalSeperator()))
                s.setDecimalSeparator(up.getDecimalSeperator().charAt(0));
            formatter.setDecimalFormatSymbols(s);
            try {
                d = formatter.parse(value).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    //generates an OR condition matching the given fields with "like"
    public static String generateOrQuery(String moduleName, JSONArray mainArry,
                                         String charSequence, HashMap<String, String> filters) {


        // With filters, only fields that have a non-blank filter value contribute, each matched
        // against its own value. Without filters, every field is matched against charSequence,
        // which must then be non-null. Single quotes are doubled so the text stays inside the SQL
        // string literal.
        StringBuilder query = new StringBuilder();
        String moduleTable = moduleName.toLowerCase();

        boolean isOrGenerated;

        for (int i = 0; i < mainArry.length(); i++) {
            try {

                isOrGenerated = false;

                if (filters != null) {

                    if (filters.containsKey(mainArry.getString(i)) && !filters.get(mainArry.getString(i)).trim().isEmpty()) {
                        isOrGenerated = true;
                        query.append(moduleTable)
                                .append(".")
                                .append(mainArry.getString(i))
                                .append(" like '%")
                                .append(filters.get(mainArry.getString(i)).replace("'", "''"))
                                .append("%'");
                    }

                } else if (!charSequence.trim().isEmpty()) {
                    isOrGenerated = true;
                    query.append(moduleTable)
                            .append(".")
                            .append(mainArry.getString(i))
                            .append(" like '%")
                            .append(charSequence.replace("'", "''"))
                            .append("%'");
                }

                // Example: fields name and phone with text ab for module Accounts give
                // "(accounts.name like '%ab%' or accounts.phone like '%ab%')". When no field
                // contributes, the result is "()".
                if (isOrGenerated && i < mainArry.length() - 1) {
                    query.append(" or ");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The terms are wrapped in parentheses so the OR group can be joined with other
        // conditions; a blank last field leaves no "or" behind.
        return "(" + query.toString().replaceFirst(" or $", "") + ")";
    }

    /**
     * For type "3" the currency symbol is put in front unless the text already contains it, so
     * "100" with "$" gives "$100". A missing or empty value gives "0" for every type, unlike the
     * three-argument version.
     */
    public static String getParseValue(JSONObject obj, String key, String type, String currency) {
        try {
            if (!obj.isNull(key) && !obj.getString(key).isEmpty()) {
                if (type.equals("3")) {
                    if (obj.getString(key).contains(currency)) {
                        return obj.getString(key);
                    } else {
                        return currency + obj.getString(key);
                    }

                } else {
                    return obj.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    //Manage errors at view
    public static void setError(View v, String msg) {
        // Focus is requested first so the error popup appears at this view. EditText extends
        // TextView, so an EditText receives setError twice with the same message.
        v.requestFocus();
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setError(msg);
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            e.setError(msg);
        }
    }

    //animation
    public static void expand(final View v) {
        // Measures the view's wrapped height, sets it to 1 px and grows it frame by frame. On the
        // last frame the height goes back to WRAP_CONTENT, so later content changes still resize
        // the view.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;

        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is the height in dp, read as milliseconds, which is about 1 dp per ms.
        // Example: a 300 px view at density 2 takes 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * view[0] shrinks from its measured height to nothing and then becomes GONE. An optional
     * view[1] becomes visible at the end, and the catch lets callers pass a single view.
     */
    public static void collapse(final View... view) {
        final int initialHeight = view[0].getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view[0].setVisibility(View.GONE);
                    try {
                        view[1].setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                } else {
                    view[0].getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view[0].requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };


        // 1dp/ms
        a.setDuration((int) (initialHeight / view[0].getContext().getResources().getDisplayMetrics().density));
        view[0].startAnimation(a);

    }


    /**
     * Rotates to an absolute angle, not by an offset, so two calls with 180 leave the view at 180.
     * withLayer uses a hardware layer during the 500 ms run.
     */
    public static void rotate(float degrees, View view) {
        OvershootInterpolator interpolator = new OvershootInterpolator();


        ViewCompat.animate(view)
                .rotation(degrees)
                .withLayer()
                .setDuration(500)
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * A circular reveal from the view's centre. The end radius is the half-diagonal, so the circle
     * just covers the corners. Below Lollipop it does nothing and the view keeps its visibility.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void reveal(View myView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

            // get the final radius for the clipping circle
            float finalRadius = (float) Math.hypot(cx, cy);

            // create the animator for this view (the start radius is zero)
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    /**
     * Reverse of reveal. The view becomes GONE only in onAnimationEnd, so it stays drawn while the
     * circle shrinks; below Lollipop nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void hideReveal(final View myView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int cx = myView.getWidth() / 2;
            int cy = myView.getHeight() / 2;

            float initialRadius = (float) Math.hypot(cx, cy);

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.GONE);
                }
            });
            anim.start();

        }
    }

    /**
     * Opens a date picker seeded from the TextView's current yyyy-MM-dd text, or today when that
     * text does not parse. The chosen date is written back as yyyy-MM-dd.
     */
    public static void showDatePicker(final TextView tv, Context context) {
        DatePickerDialog datePickerDialog;
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat textDateFormatter = new SimpleDateFormat(Function.DATEPATTERN);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                // Picker months are 0-based, hence the +1. The string is built without padding and
                // becomes two-digit form by going through parse and format with the yyyy-MM-dd
                // pattern.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                Date srcDate = null;
                try {
                    srcDate = dateFormatter.parse(date);
                    textDateFormatter.format(srcDate.getTime());
                    tv.setText(dateFormatter.format(srcDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        };

        final String oldDate = tv.getText().toString();
        try {
            calendar.setTime(dateFormatter.parse(oldDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        datePickerDialog = new DatePickerDialog(context, dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.cancel),
                (DialogInterface.OnClickListener) (dialog, which) -> datePickerDialog.dismiss());

        datePickerDialog.show();
    }


    /**
     * Splits on spaces when there are any, otherwise on underscores. Each word is capitalized and
     * the rest lower-cased, so "ACCOUNT_NAME" gives "Account Name". A leading separator makes the
     * first word empty, and the result is then an empty string; any exception returns the input.
     */
    public static String convertToTitleCase(String input) {
        try {

            String[] arr = input.contains(" ") ? input.split(" ") : input.split("_");
            StringBuilder str = new StringBuilder();
            if (arr[0].length() > 0) {
                str.append(Character.toUpperCase(arr[0].charAt(0)));
                str.append(arr[0].subSequence(1, arr[0].length()).toString().toLowerCase());
                for (int i = 1; i < arr.length; i++) {
                    str.append(" ");
                    if (!arr[i].trim().isEmpty()) {
                        str.append(Character.toUpperCase(arr[i].charAt(0)));
                        str.append(arr[i].subSequence(1, arr[i].length()).toString().toLowerCase());
                    }
                }
            }
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }

    /**
     * Only the first character changes and the rest keeps its case. null and "" both give "".
     */
    public static String capitalizeInitial(String input) {
        if (TextUtils.isEmpty(input)) return "";
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * x and y are relative to the view. The result is the distance to the farthest corner, the
     * radius needed to cover the view from that point. Example: a 100×50 view touched at (0,0)
     * gives hypot(100,50) ≈ 111.8, truncated to 111.
     */
    public static int getEnclosingCircleRadius(View v, int x, int y) {
        int cx = x + v.getLeft();
        int cy = y + v.getTop();
        int distanceToLeftTop = (int) Math.hypot(cx - v.getLeft(), cy - v.getTop());
        int distanceToRightTop = (int) Math.hypot(v.getRight() - cx, cy - v.getTop());
        int distanceToLeftBottom = (int) Math.hypot(cx - v.getLeft(), v.getBottom() - cy);
        int distanceToRightBottom = (int) Math.hypot(v.getRight() - cx, v.getBottom() - cy);

        return Collections.max(Arrays.asList(distanceToLeftTop, distanceToRightTop, distanceToLeftBottom, distanceToRightBottom));
    }

    /**
     * Stores the centre point cx, cy in a new arguments Bundle, replacing any arguments already
     * set. A colour of 0 is treated as none and left out.
     */
    public static Fragment newInstance(int cx, int cy, int backgroundColor, Fragment fragment) {
        Bundle args = new Bundle();
        args.putInt("cx", cx);
        args.putInt("cy", cy);
        if (backgroundColor != 0)
            args.putInt("color", backgroundColor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns module icon according to given module name
     *
     * @param module_name : module name
     */
    public static Drawable getModuleIcon(final Context context, String module_name, boolean roundIcon, ImageView imageView) {
        // Module names map to icon resources by exact match, except the names from ProspectLists
        // onward, which ignore case. Unmatched names use the round default icon, and several
        // branches pick the same drawable whatever roundIcon is.
        Localizer l = Localizer.getInstance(context);
        int id = R.drawable.module_ic_round_default_module;

        // A null name returns the default icon untinted, skipping the theme tint and the
        // ImageView.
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
            // This branch compares against the localized word for "all", so whether it matches
            // depends on the current language.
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
            // These branches load the drawable right away. The null check below then skips loading
            // it a second time.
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

        if (myIcon == null) {
            myIcon = ContextCompat.getDrawable(context, id);
        }

        // The drawable is tinted to the theme colour. The ImageView is tinted too when one is
        // given, and null is allowed.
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
        // Returns the theme colour string for every module.
        return ThemeFunctions.getThemeColorString();
    }

    /**
     * Twenty characters drawn uniformly from 62 symbols, about 119 bits of randomness. A new
     * SecureRandom is made for each call.
     */
    public static String generateRandomID() {

        StringBuilder sb = new StringBuilder(20);

        String AlphaNumericString = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        SecureRandom rnd = new SecureRandom();
        for (int i = 0; i < 20; i++) {
            sb.append(AlphaNumericString.charAt(rnd.nextInt(AlphaNumericString.length())));
        }
        return sb.toString();
    }

    /**
     * Uses the saved image path when that file still exists. Otherwise, stored base64 data is
     * written to a new randomly named file in the profile directory, whose path is saved and
     * loaded. An empty path shows the default picture; a missing file with no stored data leaves
     * the ImageView as it was.
     */
    public static void setUserImage(final Context context, final ImageView imageViewUserImage) {
        UserPreferences userPreferences = UserPreferences.getInstance();

        String userImagePath = userPreferences.getImagePath();
        if (userImagePath.trim().isEmpty()) {
            imageViewUserImage.setImageResource(R.drawable.dp);
            return;
        }

        final File userImageFile = new File(userImagePath);
        if (userImageFile.exists()) {
            Picasso.get().load(Uri.fromFile(userImageFile)).placeholder
                    (R.drawable.dp).error(R.drawable.dp).into(imageViewUserImage);
        } else {
            String imageData = userPreferences.getUserImageData();
            if (null != imageData && !imageData.isEmpty()) {
                String path = LocalFileUtils.getProfilrDirectory(context) + "/" + generateRandomID();
                String filePath = LocalFileUtils.base64StringToFile(imageData, path);
                userPreferences.setImagePath(filePath);
                final File file = new File(filePath);
                Picasso.get().load(Uri.fromFile(file)).placeholder
                        (R.drawable.dp).error(R.drawable.dp).into(imageViewUserImage);
            }
        }
    }


    /**
     * Decodes the base64 image, re-encodes it as JPEG at quality 100 and decodes that copy, so any
     * transparency is lost. The data must decode to an image, or compress is called on null.
     */
    public static Bitmap getBitmapFromBase64Data(String encodedData) {
        byte[] decode = Base64.decode(encodedData, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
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
        // SRC_ATOP paints the colour only where the image has pixels, so transparent areas and the
        // icon's shape stay.
        theImageView.setColorFilter(theColor, PorterDuff.Mode.SRC_ATOP);
    }

    public static void changeImageColor(final Drawable theImageView, int theColor) {
        theImageView.clearColorFilter();
        theImageView.setColorFilter(theColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rotates refresh button infinitely
     *
     * @param theRefreshButton : image view to rotate
     */
    public static void startRotateAnim(final ImageView theRefreshButton) {

        // Spins about the centre once every 900 ms at a linear rate, repeating forever.
        // setAnimation only attaches it, so it runs when the view is next drawn, and stopping it
        // needs clearAnimation.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);
        rotate.setRepeatMode(Animation.INFINITE);
        rotate.setRepeatCount(Animation.INFINITE);

        rotate.setInterpolator(new LinearInterpolator());

        theRefreshButton.setAnimation(rotate);

    }

    /**
     * The three contains checks scan from the end and stop at the first match. An empty string
     * gives false, and null throws.
     */
    public static boolean containsUppercase(String text) {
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

    /**
     * Builds an SQL IN list, so ["a","b"] gives ('a','b') and an empty list gives ().
     */
    public static String argsArrayToString(List<String> args) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("(");
        for (int index = 0; index < args.size(); index++) {
            buffer.append("'").append(args.get(index)).append("'");
            if (index < args.size() - 1) {
                buffer.append(",");
            }
        }
        buffer.append(")");
        return buffer.toString();
    }

    public static void lockPortraitOnPhones(Activity context) {
        // Tablets stay free to rotate.
        if (!isTablet(context))
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reads a boolean resource, so the answer comes from whichever resource qualifier folder
     * matches the device.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * A null-safe check with the same accepted values as sugarBoolToBoolean: 1, true or yes in any
     * case.
     */
    public static boolean isTrue(String value) {
        return (value != null && (value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")));
    }


    /**
     * Puts plain text on the clipboard with the label "Copied Text". It does nothing when the
     * clipboard service is missing.
     */
    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Waits for the next layout pass, when the anchor's screen position is known. It then adds a
     * 300×200 px icon at that position plus the offsets, and removes the listener so this runs
     * once.
     */
    public static void setUpTutorialIcon(final FrameLayout container, final Activity activity, final View anchorView, final int imageViewResource, final int marginLeftDiff, final int topDiff) {
        container.setVisibility(View.VISIBLE);
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                final ImageView imageViewIcon = new ImageView(activity);
                imageViewIcon.setImageResource(imageViewResource);

                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 200);

                int[] coordinates = new int[2];
                anchorView.getLocationOnScreen(coordinates);
                Log.d("XY", anchorView.getX() + "," + anchorView.getY() + "," + coordinates[0] + "," + coordinates[1]);

                params.leftMargin = coordinates[0] + marginLeftDiff;
                params.topMargin = coordinates[1] + topDiff;

                container.addView(imageViewIcon, params);
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * densityDpi / 160 is the dp scale, so 16 dp on a 480 dpi screen gives 48 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    public static void alphaUp(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
    }

    /**
     * Without a context the view hides at once. With one, it fades out and becomes GONE only when
     * the animation ends.
     */
    public static void alphaDown(final View view, Context context) {
        if (context == null) {
            view.setVisibility(View.GONE);
            return;
        }
        Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        view.startAnimation(animFadeIn);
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

    /**
     * Counts rows with access "true" and applies a rule per group. follow_ups always passes;
     * groups other than dashlets, main menu and charts allow at most 5; dashlets need at least 6;
     * every group needs at least 1. Example: seven enabled recent-record rows fail the five-row
     * limit.
     */
    public static boolean validateSettings(Activity activity, String moduleName,ArrayList<AppSettings> appSettingsArrayList) {
        if(moduleName.equals("follow_ups")){
            return true;
        }
        Localizer l = Localizer.getInstance(activity);
        int count = 0;
        for (int i = 0; i < appSettingsArrayList.size(); i++) {
            if (appSettingsArrayList.get(i).getAccess().equals("true")) {
                count++;
            }
        }

        if (!moduleName.equals(TYPE_DASHLET) && !moduleName.equals("main_menu_setting") && !moduleName.equals("charts") && count > 5) {
            Constants.displayToast(activity, l.getString("msg_five_module_limit"));
            return false;
        }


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
     * Clears the session, server URLs, login parameters and profile details in UserPreferences,
     * then broadcasts the stop_tacking action. Preferences not named here, such as the language
     * code, keep their values.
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
        Intent intent = new Intent("stop_tacking");
        AppController.getInstance().sendBroadcast(intent);
    }

    /**
     * Applies the first two letters of the saved language code, or en when there is none, to the
     * activity's resources; a code en_US gives en. Any failure, such as a code shorter than two
     * characters, is logged before the locale changes.
     */
    public static void setLayoutDirection(Activity activity) {

        try {
            UserPreferences pref = UserPreferences.getInstance();
            String language = "en";
            if (pref.getLanguageCode() != null) {
                language = pref.getLanguageCode().substring(0, 2);
            }

            Configuration config = activity.getResources().getConfiguration();

            Locale locale = new Locale(language);
            config.setLocale(locale);

            activity.getApplicationContext().createConfigurationContext(config);

            Locale locale_new = new Locale(language);
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = locale_new;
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


    /**
     * Picks the logo by the running package name. Any other package gets 0, which is no valid
     * resource id.
     */
    public static int getLogoImage(Context context) {
        int id = 0;
        switch (context.getPackageName()) {
            case "com.lubi.lubicrm":
                id = R.drawable.lubi_logo;
                break;
            case "com.torreza.tapcrm":
                id = R.drawable.app_logo;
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
            case "com.torreza.tapcrm":
                id = R.drawable.app_logo;
                break;

        }
        return id;
    }

    /**
     * Splits an activity-stream entry into up to four parts keyed object, subject, value and
     * filename. object and subject copy every field as text. A filename part also takes noteId and
     * the fixed type attach, and a JSONException keeps the parts parsed so far.
     */
    public static HashMap<String, ModuleData> parseActivityStreamDataObject(String data) {
        HashMap<String, ModuleData> dataMap = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.isNull("object")) {
                    ModuleData object = new ModuleData();
                    JSONObject json = jsonObject.getJSONObject("object");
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

    /**
     * Copies every field of the comment into last_comment. When data holds a JSON object, a data
     * part is added: its value with every non-alphanumeric character turned into a space ("a-b!"
     * gives "a b "), or the raw data text when value is absent. Data that is not an object adds no
     * part.
     */
    public static HashMap<String, ModuleData> parseActivityStreamLastCommentObject(String last_comment) {
        HashMap<String, ModuleData> dataMap = new HashMap<>();
        if (last_comment != null && !last_comment.isEmpty()) {
            try {
                JSONObject jsonMain = new JSONObject(last_comment);
                ModuleData object = new ModuleData();
                JSONArray array = jsonMain.names();
                for (int i = 0; i < array.length(); i++) {
                    object.map.put(array.getString(i), jsonMain.getString(array.getString(i)));
                }
                dataMap.put("last_comment", object);

                if (!jsonMain.isNull("data")) {
                    ModuleData value = new ModuleData();
                    if (new JSONTokener(object.map.get("data")).nextValue()
                            instanceof JSONObject) {
                        JSONObject json = new JSONObject(object.map.get("data"));
                        if (!json.isNull("value")) {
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


    /**
     * Removes one comma, and only when it is the last character: "a,b," gives "a,b" and "a,b"
     * stays as it is.
     */
    public static String removeLastComma(String str) {
        int index = str.lastIndexOf(",");
        if (index != -1 && str.length() - 1 == index) {
            str = str.substring(0, index);
        }
        return str;
    }

    /**
     * Null or empty text gives an empty list. Text that is not a JSON array fails the org.json
     * check before Gson runs and also gives an empty list.
     */
    public static ArrayList<Team> parseTeamResponse(String data) {
        ArrayList<Team> allTeam = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return allTeam;
        }
        try {
            // validates that the response is a JSON array before mapping it
            new JSONArray(data);
            Gson gson = new Gson();
            allTeam = gson.fromJson(data, new TypeToken<ArrayList<Team>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allTeam;
    }

    /**
     * Finds the MIME type from the text after the last dot and opens the file through the
     * FileProvider authority, package name plus .provider, with read permission granted. Unknown
     * types and a missing viewer both show the same toast.
     */
    public static void openFile(Context context, String filePath) {

        try {
            File pdfFile = new File(filePath);//creating a new file instance
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            MimeTypeMap.getFileExtensionFromUrl(pdfFile.getName());
            // Get the file's content type from its extension
            String type = mimeTypeMap.getMimeTypeFromExtension(pdfFile.getName().substring(pdfFile.getName().lastIndexOf(".") + 1));
            if(type == null){
                Toast.makeText(context,"Sorry No application found.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile), type);
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(target);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"Sorry No application found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks with fixed English text before opening the file through openFile. Cancel and back both
     * only dismiss the dialog.
     */
    public static void openFileDialog(final Context context, final String title, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage("Do you want to open this file ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Open", (dialog, which) -> Utils.openFile(context, filePath));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
    }

    /**
     * On API 23 and later, ContextCompat's theme-aware lookup is used. Older versions fall back to
     * Resources.getColor.
     */
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        }

        return context.getResources().getColor(id);
    }

    /**
     * Adds minutes in the device zone and formats with the default locale. A negative min moves
     * back in time.
     */
    public static String addMin(Long dateInMillis, int min, String formate) {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(dateInMillis);
        date.add(Calendar.MINUTE, min);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formate);
        Date d1 = date.getTime();
        return dateFormatter.format(d1);
    }

    /**
     * Calendar.DATE arithmetic rolls across month and year ends. The US locale keeps digits and
     * month names in English.
     */
    public static String addDay(Long dateInMillis, int day, String formate) {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(dateInMillis);
        date.add(Calendar.DATE, day);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formate, Locale.US);
        Date d1 = date.getTime();
        return dateFormatter.format(d1);
    }

    /**
     * Goes through toMillis, so the text must match formate. Unparsable text starts from the
     * current time.
     */
    public static String addDay(String strDate, int day, String formate) {
        Long dateInMillis = Utils.toMillis(strDate, formate);
        return Utils.addDay(dateInMillis, day, formate);
    }

    /**
     * A parse failure is logged and the current time is returned.
     */
    public static Long toMillis(String date, String format) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c.getTimeInMillis();
    }

    /**
     * Moves on by one character after each hit, so overlapping matches count: "aaa" holds "aa"
     * twice. A null or empty argument gives 0.
     */
    public static int getCountOfOccurence(String srcString, String searchElem) {
        if (srcString == null || srcString.isEmpty()) return 0;
        if (searchElem == null || searchElem.isEmpty()) return 0;

        int index = 0, count = 0;
        index = srcString.indexOf(searchElem);

        while (index != -1) {
            count++;
            srcString = srcString.substring(index + 1); //get the remaining string for next iteration
            index = srcString.indexOf(searchElem);
        }

        return count;
    }

    /**
     * Builds a push notification from a data map. With both module_name and record_id it opens
     * that record's detail screen, otherwise the main screen. The notification id is a random
     * number below 1000, so repeated messages usually stack instead of replacing one another.
     */
    public static void sendNotification(Map<String, String> map, Context context) {
        String title = null, message = null, moduleName = null, recordId = null;
        if (map != null) {
            moduleName = map.get("module_name");
            recordId = map.get("record_id");
            message = Utils.toHtml(map.get("message"));
            title = map.get("type");
        }

        Intent next = new Intent(context, NewDetailActivity.class);
        next.putExtra("is_from_notification", true);
        next.putExtra("module_name", moduleName);
        next.putExtra("id", recordId);
        if (moduleName == null || recordId == null ||
                moduleName.isEmpty() || recordId.isEmpty()) {
            next = new Intent(context, MainActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack puts the detail screen's declared parent activities beneath the target,
        // so Back from the opened screen goes through them.
        stackBuilder.addParentStack(NewDetailActivity.class);
        stackBuilder.addNextIntent(next);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The logo goes through PNG bytes and back to get a decoded copy for the large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lubi_logo_removebg);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        Random random = new Random();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("NotiId", random.nextInt(1000) + "");

        NotificationCompat.Builder mBuilder;

        // From Android O, a channel must exist before a notification can show. Calling
        // createNotificationChannel again with id 4565 keeps the sound and vibration set when the
        // channel was first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            String id = "4565";
            NotificationChannel channel = new NotificationChannel(id,
                    "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.lubi_logo_removebg, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.theme_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
            // BigTextStyle attaches itself to the builder in its constructor, so long messages
            // expand without further calls.
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo_removebg, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.theme_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
        }

        if (notificationManager != null) {
            notificationManager.notify(random.nextInt(1000), mBuilder.build());
        }

    }

    /**
     * The fixed ids 101 and 102 serve as both the PendingIntent request code and the notification
     * id, so a newer count replaces the older notice of the same kind. Example: count 3 gives "3 "
     * followed by the localized title.
     */
    public static void showPendingCheckoutOrOverdueActivitiesNotification(int count,
                                                                          boolean checkOutOrActivity,
                                                                          Context context) {
        Intent next = new Intent(context, MainActivity.class);
        int id;
        String title;
        String message;
        if (checkOutOrActivity) {
            id = 101;
            next.putExtra("to", "check_out");
            title = MainSource.getInstance(context).getLocalizer().getString("title_pending_checkouts");
            message = count + " " + title;
        } else {
            id = 102;
            next.putExtra("to", "overdue_activity");
            title = MainSource.getInstance(context).getLocalizer().getString("title_overdue_activities");
            message = count + " " + title;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, next, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Utils.getLogoImage(context));

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id1 = "4565";
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(id1, "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id1)
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
        }

        if (notificationManager != null) {
            notificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Uses the fixed id 123 for both the request code and the notification, so each new sync
     * notice replaces the one before it.
     */
    public static void showOfflineDataSyncedNoti(Context context, String title, String message) {
        Intent next = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, next, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Utils.getLogoImage(context));

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "4565";
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(id, "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        if (notificationManager != null) {
            notificationManager.notify(123, mBuilder.build());
        }
    }

    public static String[] getGeocodeAddress(Context context, Location location) {
        // city, state, country, zip, sub-locality, address line
        String[] addressParts = new String[6];
        // Up to five candidates are fetched but only the first is used. Slots stay null when the
        // geocoder finds nothing or throws, and become "" when the address lacks that part.
        try {
            Geocoder geocoder = new Geocoder(context);
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses == null || addresses.isEmpty()) {
                return addressParts;
            }
            Address address = addresses.get(0);
            if (address != null) {
                String adr = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
                addressParts[0] = address.getLocality() == null ? "" : address.getLocality();
                addressParts[1] = address.getAdminArea() == null ? "" : address.getAdminArea();
                addressParts[2] = address.getCountryName() == null ? "" : address.getCountryName();
                addressParts[3] = address.getPostalCode() == null ? "" : address.getPostalCode();
                addressParts[4] = address.getSubLocality() == null ? "" : address.getSubLocality();
                addressParts[5] = adr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressParts;
    }

    /**
     * Joins every address line of the first result, each followed by a newline. No result or any
     * failure gives "", since an empty list makes get(0) throw into the catch.
     */
    public static String getCompleteAddressString(Context context, LatLng point) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Decodes HTML 4 entities only, so "&lt;b&gt;" becomes "<b>" and tags stay as text. null gives
     * "".
     */
    public static String toHtml(String message) {
        if (message == null) return "";
        return StringEscapeUtils.unescapeHtml4(message);
    }

    /**
     * Html.fromHtml strips tags and decodes entities. With isDecoded false it runs twice, so
     * double-encoded text such as "&amp;amp;" ends as "&".
     */
    public static String toHtml(String msg, boolean isDecoded) {
        if (msg == null) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String decodeMsg = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY).toString();

            if (!isDecoded) {
                decodeMsg = Html.fromHtml(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
            }
            return decodeMsg;
        } else {
            String decodeMsg = Html.fromHtml(msg).toString();
            if (!isDecoded) {
                decodeMsg = Html.fromHtml(Html.fromHtml(msg).toString()).toString();
            }
            return decodeMsg;
        }
    }

    /**
     * Only Opportunities whose sales_status is Closed Won or Closed Lost are blocked. Any other
     * module, a null map or a missing status allows deletion.
     */
    public static boolean isRecordDeletable(HashMap<String, String> map, String module_name) {
        if (!module_name.equals("Opportunities")
                || map == null
                || !map.containsKey("sales_status")) {
            return true;
        }
        boolean deletable = true;
        String salesStatus = map.get("sales_status");
        if (salesStatus.equals("Closed Won") || salesStatus.equals("Closed Lost")) {
            deletable = false;
        }
        return deletable;
    }

    /**
     * Scans the record map once. Fields typed phone with a real value, neither empty nor N/A, go
     * to both the call and sms lists, and email, email1 and email2 values go to the email list.
     * Addresses come from setAddressFields for the four groups, limited to fields on the detail
     * layout.
     */
    public static HashMap<String, ArrayList<DetailActionData>> getActionData(Context mContext,
                                                                             ModuleData moduleData) {
        ArrayList<DetailActionData> phoneData = new ArrayList<>();
        ArrayList<DetailActionData> smsData = new ArrayList<>();
        ArrayList<DetailActionData> emailData = new ArrayList<>();
        ArrayList<DetailActionData> mapData = new ArrayList<>();

        AppController.mainSource.getDbAdapter();

        DetailActionData temp;
        HashMap<String, String> map = moduleData.map;
        HashMap<String, ArrayList<DetailActionData>> finalData = new HashMap<>();
        ArrayList<String> modules = AppController.mainSource.getDbHandler().getLayoutFields(moduleData.module, "detailviewdefs");

        // HashMap iteration order is unspecified, so the order of numbers and emails in the dialog
        // can differ between records.
        for (String key : map.keySet()) {
            String type = AppController.mainSource.getDbHandler().getFieldType(key, moduleData.module);
            if (!TextUtils.isEmpty(type) && type.equals("phone")) {
                temp = new DetailActionData();
                temp.setKey(AppController.mainSource.getDbHandler().getFieldLabel(key, moduleData.module));
                temp.setValue(map.get(key));
                String value = temp.getValue() == null ? "" : temp.getValue();
                if (!value.isEmpty() && !value.equals("N/A")) {
                    phoneData.add(temp);
                    smsData.add(temp);
                }
            } else if (key.equals("email1") || key.equals("email2") || key.equals("email")) {
                temp = new DetailActionData();
                temp.setValue(map.get(key));
                if (temp.getValue() != null && !temp.getValue().isEmpty()) {
                    emailData.add(temp);
                }
            }
        }
        for(int imap = 0; imap < 4; imap++){
           mapData.addAll(setAddressFields(imap, map, modules));
        }

        finalData.put("call", phoneData);
        finalData.put("sms", smsData);
        finalData.put("email", emailData);
        finalData.put("map", mapData);
        return finalData;
    }

    public static ArrayList<DetailActionData> setAddressFields(int type, HashMap<String, String> detailValue, ArrayList<String> fieldList) {
        // here type 0 is Primary , 1-Alternate , 2-Billing , 3-Shipping
        ArrayList<DetailActionData> list = new ArrayList<>();
        // Each group joins its non-empty parts that are on the layout with commas, street first,
        // so street S and city C give "S,C". Without a street the text starts with a comma, as in
        // ",C". A group is added only when some part was found.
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

                DetailActionData data = new DetailActionData();
                data.setKey("Primary address");
                data.setValue(value);
                if (!data.getKey().equals("") && !data.getValue().equals("")) {
                    list.add(data);
                }
                break;
            case 1:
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
        // The display name, cut to its last path segment, becomes the file name in the other-files
        // directory, and an existing file of that name is overwritten. A missing display name
        // makes the file name the text "null".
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
        String filename = displayName == null ? null : new File(displayName).getName();

        Log.d("FileName", returnCursor.getString(nameIndex));
        Log.d("Size", Long.toString(returnCursor.getLong(sizeIndex)));
        returnCursor.close();

        InputStream input = context.getContentResolver().openInputStream(uri);
        File file = new File(LocalFileUtils.getOtherDirectory(context) + "/" + filename);
        return Utils.copyInputStreamToFile(input, file);

    }

    /**
     * Copies in 1 KB chunks and closes both streams. A failure during the copy is logged and the
     * path is still returned, possibly for a partial file.
     */
    public static String copyInputStreamToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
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
     * Same 20-character, 62-symbol scheme as generateRandomID, drawn from the shared rnd.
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
        // Draws the drawable at its intrinsic size into an ARGB bitmap. A missing drawable raises
        // NullPointerException, which falls back to the default marker resource.
        BitmapDescriptor bitmapDescriptor;
        try {
            Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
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
        // Builds the quick-action sheet in code: a RecyclerView of actions and a cancel button,
        // 400 dp wide on tablets and full width on phones. A chosen action is dispatched by key,
        // and the sheet closes afterwards except on the early returns.
        final Localizer localizer = AppController.mainSource.getLocalizer();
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
        quickActionAdapter.initActionData();
        // When the adapter has no actions, the cancel button shows the no-action message instead,
        // so it is the only thing visible.
        btnCancel.setText(localizer.getString(quickActionAdapter.actionData.isEmpty() ? "msg_no_action_found" : "lbl_cancel"));

        GridLayoutManager manager = new GridLayoutManager(context, 1); // Construct a GridLayoutManager with 1 columns
        rvAction.setBackgroundResource(R.drawable.white_square_bg);
        rvAction.setHasFixedSize(true);
        rvAction.setLayoutManager(manager);
        rvAction.setAdapter(quickActionAdapter);

        //create dialog
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(container);
        // The content view's parent is the sheet container that BottomSheetBehavior is attached
        // to, so this lookup works only after setContentView.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) container.getParent());

        // adjust peek height
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The peek height is set after the first layout, when the content's real height is
                // known, with 100 px added. The listener removes itself so this runs once.
                behavior.setPeekHeight(container.getHeight() + 100);
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        dialog.show();

        btnCancel.setOnClickListener(view -> dialog.dismiss());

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
                    // Duplicate, close, reschedule and add_tag need a network. Offline they show a
                    // toast, and all but duplicate return before dismissing, leaving the sheet
                    // open.
                    if (isInternetAvailable(context)) {
                        listener.onDuplicate(data, position);
                    } else {
                        String errorMsg = localizer.getString("msg_cant_find_duplicate_without_internet");
                        showToast((Activity) context, errorMsg);
                    }
                    break;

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

                case "close":
                case "close_new":
                    if (!isInternetAvailable(context)) {
                        String errorMsg = AppController.mainSource.getLocalizer().getString("msg_cant_close_call_without_internet");
                        showToast((Activity) context, errorMsg);
                        return;
                    } else if (listener != null) {
                        // A throwaway View carries the close action: its id is close_call_id and
                        // its tag holds the key, close or close_new, for the listener to read.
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

                    // Ids of tags already on the record are collected for the picker. Missing or
                    // malformed tag JSON gives an empty list.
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

                    // The result returns to the calling activity's onActivityResult with request
                    // code 202, so context must be an Activity.
                    Intent intent = new Intent(context, LinkRecordListActivity.class);
                    intent.putExtra("module_name", Function.getTagsModule());
                    intent.putExtra("data", data);
                    intent.putExtra("selected_ids", selectedList);
                    ((Activity) context).startActivityForResult(intent, 202);
                    break;
                // These actions open a new related record of a fixed module through addNewRecord.
                // The contract module comes from Function.getContractModule.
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
                // Any other key, such as call, sms or email, opens showActionDialog with the
                // action's own data list.
                default:
                    showActionDialog(context, actionData.getKey(), actionData.getActionData(), data);
                    break;
            }
            dialog.dismiss();
        });
    }

    /**
     * Removes asterisks from the labels in place, so the caller's list changes too, and shows the
     * dialog only when the list has entries. Tapping a row starts a call, the message composer,
     * in-app email, the map screen or an external email app.
     */
    public static void showActionDialog(final Context context, final String type, ArrayList<DetailActionData> arrayList, ModuleData sourceData) {
        final ArrayList<DetailActionData> dataList = arrayList;
        Localizer localizer = AppController.mainSource.getLocalizer();

        for (int x = 0 ; x < dataList.size() ; x++) {
            DetailActionData data = dataList.get(x);
            if (data.getKey() != null)
                data.setKey(data.getKey().replace("*", ""));

            dataList.set(x, data);
        }

        View view = View.inflate(context, R.layout.detail_action_dialog_layout, null);
        ListView lvPhoneNumbers = view.findViewById(R.id.action_dialog_list_view);
        lvPhoneNumbers.setAdapter(new ActionDialogAdapter(context, type, dataList, false));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(localizer.getString("title_select_option"));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(view);
        final AlertDialog dialog = dialogBuilder.create();
        if (!dataList.isEmpty()) {
            dialog.show();
        }

        lvPhoneNumbers.setOnItemClickListener((parent, view12, position, id) -> {
            try {
                int key = -1;
                // The type string is turned into a numeric code first. An unknown type leaves -1,
                // which matches no case, but the dialog still closes.
                switch (type) {
                    case "call" -> {
                        key = 0;
                    }
                    case "whatsapp" -> {
                        key = 1;
                    }
                    case "sms" -> {
                        key = 2;
                    }
                    case "compose_email" -> {
                        key = 3;
                    }
                    case "address" -> {
                        key = 4;
                    }
                    case "email" -> {
                        key = 5;
                    }
                }
                switch (key) {
                    case 0 -> {
                        // place a call to the selected number
                        askRequiredPermissionsForCall(context, dataList.get(position).getValue(), sourceData);
                    }
                    case 1, 2 -> {
                        // whatsapp and sms open the same composer screen. is_whatsapp says which,
                        // and the full number list goes along with the chosen entry.
                        boolean isWhatsapp = type.equals("whatsapp");
                        Intent intent = new Intent(context, SMSComposerViewActivity.class);
                        intent.putExtra("number", dataList.get(position).getValue());
                        intent.putExtra("numbers", dataList);
                        intent.putExtra("selected_data", dataList.get(position));
                        intent.putExtra("parent_modulename", sourceData.module);
                        intent.putExtra("parent_id", sourceData.map.get("id"));
                        intent.putExtra("parent_name", sourceData.map.get("name"));
                        intent.putExtra("is_whatsapp", isWhatsapp);
                        String name = sourceData.map.get("name");
                        // The title falls back to the record's title field when name is null or
                        // empty.
                        intent.putExtra("title", name == null || name.isEmpty() ? sourceData.map.get("title") : name);
                        context.startActivity(intent);
                    }
                    case 3 -> {
                        ModuleData data = new ModuleData();
                        data.map.put("parent_id", sourceData.map.get("id"));
                        data.map.put("parent_type", sourceData.module);
                        data.map.put("parent_name", sourceData.map.get("name"));
                        data.map.put("to_addrs", dataList.get(position).getValue());
                        Intent intent = new Intent(context, EmailComposeActivity.class);
                        intent.putExtra("details", data);
                        context.startActivity(intent);
                    }
                    case 4 -> {
                        // create intent with address
                        Intent mapIntent = new Intent(context, MapViewActivity.class)
                                .putExtra("address", dataList.get(position).getValue())
                                .putExtra("module", sourceData.module);
                        context.startActivity(mapIntent);
                    }
                    case 5 -> {
                        composeEmail(context, dataList.get(position).getValue());
                    }
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void getPdfTemplates(Context context, String module, ModuleData sourceData, boolean forEmail) {

        // oepl_Tour_Planning skips template selection and downloads at once with an empty template
        // id. Other modules fetch the template list and show a chooser; a null result or a null
        // list shows the no-template toast.
        if (!isInternetAvailable(context)) {
            Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_cant_get_pdf_templates_without_internet"));
            return;
        }

        if (module.equalsIgnoreCase("oepl_Tour_Planning")) {
            downloadInvoicePdf(context, "", new Template(), module, sourceData, forEmail);
            return;
        }

        // The progress dialog is hidden in every callback path: success, failure and network
        // failure.
        ProgressUtil.showProgressDialog(context, AppController.mainSource.getLocalizer().getString("msg_loading"));

        Params receiveParams = new Params();
        receiveParams.setModuleName(module);
        receiveParams.setRecordId(sourceData.map.get("id"));

        AppController.mainSource.getVolleyRestCall().doGetPdfTemplates(receiveParams, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                ProgressUtil.hideProgressDialog();
                Template template = (Template) result;
                if (template != null && template.getEmailTemplates() != null) {
                    String[] templates = new String[template.getEmailTemplates().size()];
                    for (int i = 0 ; i < template.getEmailTemplates().size() ; i++)
                    {
                        templates[i] = template.getEmailTemplates().get(i).getTemplateName();
                    }
                    showTemplateDialog(context, template, module, sourceData, templates, forEmail);
                }
                else {
                    Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_no_template"));
                }
            }

            @Override
            public void onFailure(Object error) {
                ProgressUtil.hideProgressDialog();
                VolleyErrorHelper.getMessage((Activity)context, error);
            }

            @Override
            public void onNetworkFailure(String message) {
                ProgressUtil.hideProgressDialog();
            }
        });
    }

    /**
     * The selection is held in a one-element array because the lambda cannot assign a local
     * variable. Pressing OK without choosing passes a null template id.
     */
    private static void showTemplateDialog(Context context, Template template, String module, ModuleData sourceData, String[] templates, boolean forEmail) {
        if (templates != null && templates.length > 0) {
            final String[] templateId = new String[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Select Template");
            builder.setSingleChoiceItems(templates, -1, (dialog, which) -> {
                Log.d("Pos", String.valueOf(template.getEmailTemplates().get(which).getTemplateId()));
                templateId[0] = template.getEmailTemplates().get(which).getTemplateId();
            });
            builder.setPositiveButton(AppController.mainSource.getLocalizer().getString("lbl_ok"), (dialog, which) -> {
                downloadInvoicePdf(context, templateId[0], template, module, sourceData, forEmail);
            });
            builder.setNegativeButton(AppController.mainSource.getLocalizer().getString("lbl_cancel"), (dialog, which) -> {

            });
            builder.show();
        }
        else {
            Constants.displayToast(context, AppController.mainSource.getLocalizer().getString("msg_no_template"));
        }
    }

    /**
     * The callback's result is the downloaded file path. With a known MIME type the file is opened
     * in a viewer, or attached to a new email to the template's email id, or the record's email1
     * when that id is empty.
     */
    private static void downloadInvoicePdf(Context context, String templateId, Template template, String module, ModuleData sourceData, boolean forEmail) {
        ProgressUtil.showProgressDialog(context, AppController.mainSource.getLocalizer().getString("msg_loading"));

        Params receiveParams = new Params();
        receiveParams.setModuleName(module);
        receiveParams.setRecordId(sourceData.map.get("id"));
        receiveParams.setModuleId(templateId);

        AppController.mainSource.getVolleyRestCall().doGetInvoicePdf(receiveParams, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                File file = new File((String) result);

                String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (mimeType != null) {
                    // The URI uses the application context and the .provider authority, the same
                    // authority openFile uses.
                    Uri uri = FileProvider.getUriForFile(
                            AppController.getInstance(),
                            AppController.getInstance().getApplicationContext().getPackageName() + ".provider", file);

                    if (!forEmail) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, mimeType);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, EmailComposeActivity.class);
                        ModuleData details = new ModuleData();
                        details.map.put("to_addrs", TextUtils.isEmpty(template.getEmailId()) ? sourceData.map.get("email1") : template.getEmailId());
                        details.map.put("parent_id", sourceData.map.get("id"));
                        details.map.put("parent_type", module);
                        details.map.put("parent_name", sourceData.map.get("name"));
                        details.map.put("file_path", file.getAbsolutePath());
                        intent.putExtra("details", details);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, AppController.mainSource.getLocalizer().getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                }
                ProgressUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                ProgressUtil.hideProgressDialog();
                VolleyErrorHelper.getMessage((Activity)context, error);
            }

            @Override
            public void onNetworkFailure(String message) {
                ProgressUtil.hideProgressDialog();
            }
        });
    }

    private static void askRequiredPermissionsForCall(Context context, String value, ModuleData sourceData) {
        // CALL_PHONE is requested only when isForUnknownSource is on, because call() then places
        // the call directly. Otherwise the dialer opens, which needs no permission; below API 23
        // permissions are granted at install.
        if (UserPreferences.getInstance().isForUnknownSource()) {
            if (PermissionUtils.isGranted(context, PermissionEnum.CALL_PHONE)) {
                // permissions are granted, place call
                call(context, value, sourceData);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // ask permissions
                    ArrayList<PermissionEnum> permissions = new ArrayList<>();
                    permissions.add(PermissionEnum.CALL_PHONE);
                    PermissionManager
                            .with(context)
                            .permissions(permissions)
                            .askagain(true)
                            .askagainCallback(response -> CustomAlertDialog.showAskAgainPermissionDialog(context, response))
                            .callback(response -> {
                                if (response) {
                                    call(context, value, sourceData);
                                }
                            })
                            .ask();
                } else {
                    call(context, value, sourceData);
                }
            }
        } else {
            call(context, value, sourceData);
        }
    }

    /**
     * Saves the record as the last call before dialing. ACTION_CALL places the call at once and
     * needs CALL_PHONE, so without that permission the method returns quietly. ACTION_DIAL only
     * fills the number into the dialer.
     */
    private static void call(Context context, String value, ModuleData sourceData) {
        AppController.mainSource.getUserPreferences().setLastCallDetails(sourceData);
        if (AppController.mainSource.getUserPreferences().isForUnknownSource()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + value));
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + value));
            context.startActivity(intent);
        }
    }

    /**
     * A mailto URI with ACTION_SENDTO limits the handlers to email apps. The intent starts only
     * when some app resolves it, so otherwise nothing happens.
     */
    private static void composeEmail(Context context, String v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + v)); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, v);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Sent using " + context.getString(R.string.app_name));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * ACTION_SEND with an optional attachment stream, and read permission on the URI granted to
     * the chosen app. Unlike the mailto version, any app that accepts the type can answer.
     */
    public static void composeEmail(Context context, String v, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, v);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_TEXT, "Sent using " + context.getString(R.string.app_name));
        if (uri != null)
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * On Android, five Z letters print the ISO 8601 offset with a colon, such as +05:30.
     */
    public static String getCurrentTimeZoneOffset() {
        return new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
    }

    /**
     * Picks size colours from the palette independently, so repeats are possible even when size is
     * below the palette's 17 entries. Size 0 gives an empty array.
     */
    public static int[] getColors(int size) {
        int[] colors = new int[size];
        for (int i = 0 ; i < size ; i++) {
            colors[i] = Utils.colors.get(new Random().nextInt(Utils.colors.size()));
        }
        return colors;
    }

    public static  boolean isWhatsappInstalled(Context context) {
        // Counts as installed when the package manager returns info for that package name. A
        // NameNotFoundException means it is not installed.
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void reportError(Context context, ModelError exception, String smallMessage, String longMessage) {
        // The error log is sent only when the user agrees in the report dialog. A new
        // VolleyRestCall is built just for that send.
        CustomAlertDialog.showReportBugDialog(context, smallMessage, longMessage, response -> {
            if (response) {
                VolleyRestCall restCall = new VolleyRestCall(context);
                restCall.sendErrorLog(exception);
            }
            return false;
        });
    }

    public static void sortDialog(Context context, ArrayList<String> fields, SortCriteria sortCriteria, String module, OnSortCriteriaSelection callback) {
        // Builds a sort sheet in code: an ascending switch, one radio button per field and a sort
        // button. Labels come from the database or the raw name, with asterisks removed. The
        // current criteria preselect the switch and the matching button.
        int dp16 = (int)Utils.convertDpToPixel(16, context);

        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mainParams.topMargin = dp16;
        mainParams.bottomMargin = dp16;
        mainParams.leftMargin = dp16;
        mainParams.rightMargin = dp16;
        main.setLayoutParams(mainParams);

        LinearLayout base = new LinearLayout(context);
        base.setBackgroundResource(R.drawable.white_square_bg);
        base.setOrientation(LinearLayout.VERTICAL);
        base.setPadding(15, 20, 15, 10);
        LinearLayout.LayoutParams radioGroupLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        base.setLayoutParams(radioGroupLP);

        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(10, 10, 10, 10);

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textView.setId(R.id.screen_title);
        textView.setLayoutParams(textParams);
        textView.setText(Localizer.getInstance(context).getString("msg_set_sort_order"));
        textView.setTextSize(Utils.isTablet(context) ? 20 : 16);

        header.addView(textView);

        Switch sort = new Switch(context);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sort.setThumbTextPadding(10);
        sort.setTextSize(Utils.isTablet(context) ? 20 : 16);
        sort.setLayoutParams(switchParams);
        sort.setText(Localizer.getInstance(context).getString("lbl_ascending"));

        header.addView(sort);

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setShowDividers(RadioGroup.SHOW_DIVIDER_MIDDLE);
        radioGroup.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.linear_layout_divider));
        radioGroupLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        radioGroupLP.topMargin = 10;
        radioGroupLP.bottomMargin = 10;
        radioGroup.setLayoutParams(radioGroupLP);

        for (int i=0 ; i<fields.size() ; i++) {
            // Every button shares the one LayoutParams object, so the weight set here applies to
            // all of them.
            RadioButton button = new RadioButton(context);
            radioGroupLP.weight = 1;
            button.setTag(fields.get(i));
            String label = AppController.mainSource.getDbHandler().getFieldLabel(fields.get(i), module);
            if (TextUtils.isEmpty(label))
                label = fields.get(i);

            button.setText(label.replace("*", ""));
            button.setTextSize(isTablet(context) ? 18 : 14);
            button.setLayoutParams(radioGroupLP);
            radioGroup.addView(button);
        }


        base.addView(header);

        int height = (int) Utils.convertDpToPixel(1, context);
        TextView divider = new TextView(context);
        divider.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        textViewParams.topMargin = 10;
        divider.setLayoutParams(textViewParams);
        base.addView(divider);

        base.addView(radioGroup);

        sort.setChecked(sortCriteria.isAscending());

        // findViewWithTag matches the field name stored as each button's tag, so the current
        // order-by field is checked only when it is among fields.
        RadioButton selectedCriteria = radioGroup.findViewWithTag(sortCriteria.getOrderByString());
        if (selectedCriteria != null)
            selectedCriteria.setChecked(true);

        Button b = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.topMargin = dp16;
        b.setBackgroundResource(R.drawable.white_square_bg);
        b.setLayoutParams(buttonParams);
        b.setText(Localizer.getInstance(context).getString("lbl_sort"));
        b.setTextSize(isTablet(context) ? 18 : 14);
        b.setAllCaps(false);

        main.addView(base);
        main.addView(b);

        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(main);

        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) main.getParent());

        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        behavior.setPeekHeight(main.getHeight() + 100);
                        main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        dialog.show();

        b.setOnClickListener(view -> {
            RadioButton checkedButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            dialog.dismiss();

            // If no option is checked, getCheckedRadioButtonId returns -1, findViewById returns
            // null, and no criterion is sent.
            if (checkedButton != null)
                callback.onSelect(checkedButton.getTag().toString(), sort.isChecked());
        });
    }

    public static void getDynamicOptions(String field, String value, String module) {
        // Replaces the shared options with a new object for field and value, then passes the full
        // module response to parseJsonObj. Results are read from the static field, not returned.
        String response = AppController.mainSource.getDbHandler().getDynamicOptionsResponse(module);
        try {
            options = new ModelDynamicOptions();
            options.setFieldName(field);
            options.setSelectedOption(value);
            JSONObject jsonObject = new JSONObject(response);
            parseJsonObj(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ModelDynamicOptions _getDynamicOptions(String field, String value, String module) {
        // Walks the cached response as response[field][value]. The first key under that value
        // becomes the target field, and its entries are parsed into key-value options. A missing
        // field or value returns options with no entries.
        String response = AppController.mainSource.getDbHandler().getDynamicOptionsResponse(module);
        try {
            options = new ModelDynamicOptions();
            options.setFieldName(field);
            options.setSelectedOption(value);
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.isNull(field)) {
                jsonObject = jsonObject.getJSONObject(field);
                if (!jsonObject.isNull(value)) {
                    jsonObject = jsonObject.getJSONObject(value);
                    Iterator<String> iterator = jsonObject.keys();
                    options.setTargetField(iterator.next());
                    parseJsonObj(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return options;
    }

    /**
     * Fills the options of the target field from entries keyed by option key, each holding a
     * "value" (or the label itself).
     */
    private static void parseJsonObj(JSONObject jsonObject) throws JSONException {
        String target = options.getTargetField();
        if (target == null || jsonObject.optJSONObject(target) == null)
            return;
        JSONObject entries = jsonObject.getJSONObject(target);
        Iterator<String> keys = entries.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object entry = entries.get(key);
            String value = entry instanceof JSONObject ? ((JSONObject) entry).optString("value") : String.valueOf(entry);
            options.getKeyValues().add(new com.torreza.tapcrm.searchableSpinner.ModelKeyValue(key, value));
        }
    }

    /**
     * Like getParseValue, but a literal "null" counts as empty too.
     */
    public static String getParseValueEmptyHandle(Context context, JSONObject obj, String key, String type) {
        String value = getParseValue(obj, key, type);
        if (value.equalsIgnoreCase("null"))
            return (type.equals("1") || type.equals("3")) ? "0" : "";
        return value;
    }

    /**
     * Opens the edit screen for a new record of module, related to the source record.
     */
    public static void addNewRecord(Context context, String module, ModuleData sourceData) {
        // The new record's default map is assigned to the current user. Without edit permission on
        // module, the method returns and no screen opens.
        HashMap<String, String> map = AppController.mainSource.getDbAdapter().getMap(module, AppController.mainSource.getDbHandler());
        map.put("assigned_user_name", AppController.mainSource.getUserPreferences().getLastName());
        map.put("assigned_user_id", AppController.mainSource.getUserPreferences().getUserId());
        com.torreza.tapcrm.resource.PermissionManager permissionManager = com.torreza.tapcrm.resource.PermissionManager.getInstance(context);
        if (!permissionManager.hasPermission(module, "edit", map, true))
            return;
        Intent intent = new Intent(context, com.torreza.tapcrm.ui.edit.EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_create_relationship", true);
        intent.putExtra("module_name", module);
        intent.putExtra("map", map);
        intent.putExtra("parent_module_name", sourceData.module);
        intent.putExtra("parent_id", sourceData.map.get("id"));
        intent.putExtra("parent_map", sourceData.map);
        // the source module's link to module, which the save's set_relationship names
        DatabaseHandler dbHandler = AppController.mainSource.getDbHandler();
        // Every link whose related module equals module is put in turn, so the last match wins
        // when several links point to it.
        for (String link : dbHandler.getFields(sourceData.module, "link"))
            if (module.equals(dbHandler.getRelatedModuleName(sourceData.module, link)))
                intent.putExtra("link_field", link);
        if (permissionManager.isOwnerPermission())
            intent.putExtra("is_owner_permission", true);
        context.startActivity(intent);
    }

    /**
     * Ids from a JSON array text or a comma-separated list.
     */
    public static ArrayList<String> convertStringToArray(String value) {
        // Text starting with [ is read as a JSON array. If that parse fails it falls back to
        // splitting on commas, so "[a,b" gives "[a" and "b". Blank items are dropped, so "x, ,y"
        // gives x and y.
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value))
            return list;
        try {
            if (value.trim().startsWith("[")) {
                JSONArray array = new JSONArray(value.trim());
                for (int i = 0; i < array.length(); i++)
                    list.add(array.getString(i));
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (String item : value.split(","))
            if (!item.trim().isEmpty())
                list.add(item.trim());
        return list;
    }

    /**
     * The entered number rounded to precision decimals; null, after an alert, when it is no
     * number.
     */
    public static String formatNumber(Activity activity, String precision, String value) {
        // Rounds half up at the given scale: 2.345 with precision 2 gives 2.35, and with an empty
        // precision gives 2. BigDecimal reads the text exactly, so no binary rounding enters.
        try {
            int scale = TextUtils.isEmpty(precision) ? 0 : Integer.parseInt(precision.trim());
            return new java.math.BigDecimal(value.trim()).setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            CustomAlertDialog.showAlertDialog(activity, null, Localizer.getInstance(activity).getString("msg_invalid_entered_value"));
            return null;
        }
    }

    public static ColorStateList getChipBackGround(String color) {
        // A colour that Color.parseColor cannot read, including null or empty text, falls back to
        // light grey. #RRGGBB, #AARRGGBB and named colours such as red are accepted.
        try {
            return ColorStateList.valueOf(Color.parseColor(color));
        } catch (IllegalArgumentException | NullPointerException e) {
            return ColorStateList.valueOf(Color.LTGRAY);
        }
    }

    /**
     * Tint for a chip's icon: the given colour, or white.
     */
    public static ColorStateList getIconTintList(String color) {
        return color == null ? ColorStateList.valueOf(Color.WHITE) : getChipBackGround(color);
    }

    /**
     * A server date-time as the display date; text that is no date comes back unchanged.
     */
    public static String getDate(String value) {
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("N/A"))
            return value;
        Date date = DateTimeUtils.toNormalDate(value);
        return date == null ? value : DateTimeUtils.dateToString(date, Function.DATEPATTERN);
    }

    public static double getDoubleFromString(String value) {
        // Any exception from toNormalForm becomes 0; bad text already gives 0.0 there.
        try {
            return toNormalForm(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The link field of module that relates it to the tags module.
     */
    public static String getLinkFieldNameForTags(String module) {
        // Returns the first link field whose related module matches the tags module, ignoring
        // case. With none, version 7 uses tag_link and other versions use the tags module name in
        // lower case.
        DatabaseHandler dbHandler = AppController.mainSource.getDbHandler();
        for (String linkField : dbHandler.getLinkFields(module))
            if (Function.getTagsModule().equalsIgnoreCase(dbHandler.getRelatedModuleName(module, linkField)))
                return linkField;
        return UserPreferences.getInstance().getCrmVersion() == 7 ? "tag_link" : Function.getTagsModule().toLowerCase(Locale.US);
    }

    /**
     * Readable name of a survey question type, e.g. "MultiSelectList" gives "Multi Select List".
     */
    public static String getNameFromQuestionType(Context context, String type) {
        if (type == null)
            return "";
        if (type.equals(Questions.QUESTION_TYPE_DROP_DOWN_LIST))
            return "Dropdown List";
        if (type.equals(Questions.QUESTION_TYPE_SECTION))
            return "Section";
        // The regex adds a space only at each lower-to-upper boundary, so runs of capitals stay
        // together: "URLField" comes back unchanged.
        return type.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    public static int getScreenWidth() {
        // Resources.getSystem() reports the whole display in pixels, not the size of any activity
        // window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * A survey status for display: "Partially_Submitted" gives "Partially Submitted".
     */
    public static String getStatusString(String status) {
        return status == null ? "" : status.replace("_", " ");
    }

    /**
     * Converts an amount from one currency rate to another.
     */
    public static double getUpdatedCurrencyValue(double value, double oldConversionRate, double newConversionRate) {
        // A zero old rate would divide by zero, so the value is returned unconverted. Example: 100
        // at rate 2 converted to rate 3 gives 100 / 2 × 3 = 150.
        if (oldConversionRate == 0)
            return value;
        return value / oldConversionRate * newConversionRate;
    }

    /**
     * Icon for a weather API icon code such as "01d" (clear), "10n" (rain).
     */
    public static int getWeatherIcon(String icon) {
        // Only the first two characters matter, so day and night codes share an icon. Null or
        // one-character input is treated as 01, and any unlisted code gets the mist icon.
        String code = icon == null || icon.length() < 2 ? "01" : icon.substring(0, 2);
        switch (code) {
            case "01":
                return R.drawable.ic_weather_clear;
            case "02":
            case "03":
            case "04":
                return R.drawable.ic_weather_clouds;
            case "09":
            case "10":
                return R.drawable.ic_weather_rain;
            case "11":
                return R.drawable.ic_weather_storm;
            case "13":
                return R.drawable.ic_weather_snow;
            default:
                return R.drawable.ic_weather_mist;
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Same as hideKeyBoard(Activity), but it also allows a missing input method service.
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Whether today lies within the survey's start and end dates (a missing date leaves that side
     * open; the end day counts in full).
     */
    public static boolean isValidSurvey(Context context, String startDate, String endDate) {
        // Compares yyyy-MM-dd strings, whose text order equals date order. Only the first ten
        // characters of each bound are used, so a time part is ignored, and bounds shorter than
        // ten characters count as absent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(new Date());
        if (!TextUtils.isEmpty(startDate) && startDate.length() >= 10 && today.compareTo(startDate.substring(0, 10)) < 0)
            return false;
        return TextUtils.isEmpty(endDate) || endDate.length() < 10 || today.compareTo(endDate.substring(0, 10)) <= 0;
    }

    public static void redirectToUrl(String url, Activity activity) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Whether the GPS location provider is switched on.
     */
    public static boolean checkGPSStatus(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }
}
