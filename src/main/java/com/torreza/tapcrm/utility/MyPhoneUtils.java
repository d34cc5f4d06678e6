/*
 * Loads a country table (name, country code, calling codes, flag URL) from a bundled JSON asset
 * into a static cache, and uses libphonenumber to parse, validate and format numbers against it.
 * init, or getCountryList followed by setDefaultCountry, should run first. The lookups loop over
 * the cached list, and setDefaultCountry picks the fallback country from the network's country ISO
 * code. Several helpers fall back to that default country, and then to dial code "1", when a
 * number cannot be parsed. All state is static and shared by every caller.
 */
package com.torreza.tapcrm.utility;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class MyPhoneUtils {

    /**
     * Filled once by getCountryList and sorted by name. Every lookup below loops over it, so while
     * it is empty they fall through to their defaults.
     */
    private static ArrayList<ModelPhoneView> mCountryList = new ArrayList<>();
    /**
     * Starts as a blank model and is replaced only when setDefaultCountry or getCountryFlag finds
     * a list entry matching the network region, so its fields can be unset before that.
     */
    private static ModelPhoneView mDefaultCountry = new ModelPhoneView();

    /**
     * The list must be loaded before setDefaultCountry runs, because that method searches it.
     */
    public static void init(Context context) {
        getCountryList(context);
        setDefaultCountry(context);
    }

    public static void init(Context context, ModelPhoneView modelNumberEdit) {
        getCountryList(context);
        setDefaultCountry(context);

        // Both helpers parse with no region, so only a value starting with + supplies its own
        // values. For example, a value beginning +44 gives dial code 44; anything else takes the
        // default country's values.
        if (TextUtils.isEmpty(modelNumberEdit.getCountryCode())) {
            modelNumberEdit.setCountryCode(MyPhoneUtils.getCountryCode(modelNumberEdit.getValue()));
        }
        if (modelNumberEdit.getCallingCodes().isEmpty()) {
            ArrayList<String> callingCodes = new ArrayList<>();
            callingCodes.add(MyPhoneUtils.getDialCode(modelNumberEdit.getValue()));
            // Writes into the model's own calling-code list, so that list must be non-null and
            // mutable.
            modelNumberEdit.getCallingCodes().addAll(callingCodes);
        }
    }

    public static ArrayList<ModelPhoneView> getCountryList(Context context) {
        // Loads only while the cache is empty. If the asset fails to parse, nothing is added and
        // the next call tries again.
        if (mCountryList.isEmpty()) {
            ArrayList<ModelPhoneView> modelPhoneViewArrayList = new ArrayList<>();
            Gson gson = new Gson();
            try {
                JSONArray jsonFromAsset = getJsonFromAsset(context);
                String jsonString = jsonFromAsset.toString();
                modelPhoneViewArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<ModelPhoneView>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sorting needs a non-null name on every entry. The resulting order also decides which
            // entry wins in the calling-code fallback of getCountryCode.
            Collections.sort(modelPhoneViewArrayList, (o1, o2) -> o1.getName().compareTo(o2.getName()));
            mCountryList.addAll(modelPhoneViewArrayList);
        }
        return mCountryList;
    }

    /**
     * Parses the asset again on every call instead of using the cache, and sorts names with
     * String.compareTo, which is case-sensitive.
     */
    public static ArrayList<String> getCountryListStrings(Context context) {
        ArrayList<ModelPhoneView> modelPhoneViewArrayList = new ArrayList<>();
        ArrayList<String> modelPhoneViewStringsArrayList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONArray jsonFromAsset = getJsonFromAsset(context);
            String jsonString = jsonFromAsset.toString();
            modelPhoneViewArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<ModelPhoneView>>() {
            }.getType());
            for (int i = 0; i < modelPhoneViewArrayList.size(); i++) {
                modelPhoneViewStringsArrayList.add(modelPhoneViewArrayList.get(i).getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(modelPhoneViewStringsArrayList, String::compareTo);
        return modelPhoneViewStringsArrayList;
    }

    public static void setDefaultCountry(Context context) {
        String region = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            region = tm.getNetworkCountryIso();
        }
        // With no network country ISO available, "IN" is used. If no list entry matches, the
        // previous default is kept.
        if (TextUtils.isEmpty(region)) {
            region = "IN";
        }
        for (int i = 0; i < mCountryList.size(); i++) {
            if (mCountryList.get(i).getCountryCode().equalsIgnoreCase(region)) {
                mDefaultCountry = mCountryList.get(i);
                break;
            }
        }
    }

    private static JSONArray getJsonFromAsset(Context context) throws JSONException {
        return new JSONArray(Utils.loadAssetTextAsString(context, "countrycode.json"));
    }

    /**
     * Resolves a flag URL in this order: the model's own URL, the list entry with the model's
     * country code, the entry for the network region, then a fixed URL.
     */
    public static String getCountryFlag(Context context, ModelPhoneView modelNumberEdit) {
        if (!TextUtils.isEmpty(modelNumberEdit.getFlagUrl())) {
            return modelNumberEdit.getFlagUrl();
        }

        for (int i = 0; i < mCountryList.size(); i++) {
            if (mCountryList.get(i).getCountryCode().equalsIgnoreCase(modelNumberEdit.getCountryCode())) {
                return mCountryList.get(i).getFlagUrl();
            }
        }

        String region = "";
        // region is always empty here, so the network country ISO is always read. A match also
        // makes that entry the default country as a side effect.
        if (TextUtils.isEmpty(region)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                region = tm.getNetworkCountryIso();
            }
        }

        for (int i = 0; i < mCountryList.size(); i++) {
            if (mCountryList.get(i).getCountryCode().equalsIgnoreCase(region)) {
                mDefaultCountry = mCountryList.get(i);
                return mCountryList.get(i).getFlagUrl();
            }
        }

        return "https://restcountries.eu/data/usa.svg";
    }


    /**
     * Rebuilds the number as + dial code + national digits and asks libphonenumber whether it is
     * valid. For example, calling code 91 with national digits 9876543210 gives +919876543210. Any
     * parse failure returns false.
     */
    public static boolean isValid(ModelPhoneView modelNumberEdit) {
        try {
            String phoneNumber;
            phoneNumber = "+" + getDialCode(modelNumberEdit) + getNationalPhoneNumber(modelNumberEdit);
            Phonenumber.PhoneNumber numberProto = parsePhoneNumber(phoneNumber, modelNumberEdit.getCountryCode());
            return PhoneNumberUtil.getInstance().isValidNumber(numberProto);
        } catch (NumberParseException ex) {
            return false;
        }

    }

    /**
     * Only the first calling code is used. No codes, or an empty first code, gives "1".
     */
    public static String getDialCode(ModelPhoneView modelNumberEdit) {
        String dialcode = "";
        if (modelNumberEdit.getCallingCodes().size() > 0) {
            dialcode = modelNumberEdit.getCallingCodes().get(0);
        }
        if (TextUtils.isEmpty(dialcode)) {
            dialcode = "1";
        }
        return dialcode;
    }

    /**
     * When parsing fails the raw value is returned unchanged, so callers may get non-digit
     * characters.
     */
    public static String getNationalPhoneNumber(ModelPhoneView modelNumberEdit) {
        try {
            Phonenumber.PhoneNumber number = parsePhoneNumber(modelNumberEdit.getValue(), modelNumberEdit.getCountryCode());
            return String.valueOf(number.getNationalNumber());
        } catch (NumberParseException ex) {
            return modelNumberEdit.getValue();
        }
    }

    private static Phonenumber.PhoneNumber parsePhoneNumber(String value, String region)
            throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // parseAndKeepRawInput also keeps the original text inside the returned number.
        return phoneUtil.parseAndKeepRawInput(value, region);
    }

    /**
     * Returns the E.164 form, such as +919876543210, only for a number that parses and is valid.
     * Otherwise it returns an empty string.
     */
    public static String getE164FormattedMobileNumber(String value, String region) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            PhoneNumberUtil.PhoneNumberFormat format = PhoneNumberUtil.PhoneNumberFormat.E164;
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(value, region);
            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                return phoneNumberUtil.format(phoneNumber, format);
            }
        } catch (NumberParseException e) {
        }
        return "";
    }


    public static String parsePhoneNumber(String value) throws NumberParseException {
        // A +-prefixed number supplies its own region; otherwise the default country's code is
        // upper-cased for libphonenumber. Parse failures are thrown rather than handled here.
        String region = getCountryCode(value);
        if (TextUtils.isEmpty(region)) {
            if (mDefaultCountry != null) {
                region = mDefaultCountry.getCountryCode().toUpperCase();
            } else {
                region = "";
            }
        }
        Phonenumber.PhoneNumber numberProto = parsePhoneNumber(value, region);
        return String.valueOf(numberProto.getNationalNumber());
    }


    public static String getCountryCode(String phoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        int countryCode;
        try {

            // With an empty default region, only numbers starting with + can parse. Others throw
            // and end at the default country's code.
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber, "");
            countryCode = numberProto.getCountryCode();

            // Prefers the exact region of the number, since several countries can share one code.
            String regionCode = phoneNumberUtil.getRegionCodeForNumber(numberProto);
            for (int i = 0; i < mCountryList.size(); i++) {
                if (mCountryList.get(i).getCountryCode().equalsIgnoreCase(regionCode)) {
                    return mCountryList.get(i).getCountryCode();
                }
            }

            // This fallback runs when the region has no list entry. The first name-sorted country
            // whose first calling code equals the numeric code wins.
            for (int i = 0; i < mCountryList.size(); i++) {
                if (mCountryList.get(i).getCallingCodes().size() > 0) {
                    if (mCountryList.get(i).getCallingCodes().get(0).equalsIgnoreCase(String.valueOf(countryCode))) {
                        return mCountryList.get(i).getCountryCode();
                    }
                }
            }
        } catch (NumberParseException e) {

        }
        // Reached both on parse failure and when no list entry matches.
        return mDefaultCountry.getCountryCode();
    }


    public static String getDialCode(String phoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        int countryCode;
        try {
            // Uses the same empty region as getCountryCode. Without a + prefix, the default
            // country's first calling code is returned, then "1".
            Phonenumber.PhoneNumber numberProto = phoneNumberUtil.parse(phoneNumber, "");
            countryCode = numberProto.getCountryCode();
            return String.valueOf(countryCode);
        } catch (NumberParseException e) {
            if (mDefaultCountry.getCallingCodes().size() > 0) {
                return mDefaultCountry.getCallingCodes().get(0);
            }
        }
        return "1";
    }

    /**
     * Unlike isValid, there is no "1" fallback: with no calling codes the national number comes
     * back alone. Calling code 91 with national 9876543210 gives +919876543210, and an empty
     * national number stays empty.
     */
    public static String getFinalNumber(ModelPhoneView modelNumberEdit) {
        String number = getNationalPhoneNumber(modelNumberEdit);
        if (!TextUtils.isEmpty(number) && modelNumberEdit.getCallingCodes().size() > 0) {
            number = "+" + modelNumberEdit.getCallingCodes().get(0).trim() + number.trim();
        }
        return number.trim();
    }

    /**
     * Returns the shared instance itself, so changes made through it reach every caller.
     */
    public static ModelPhoneView getDefaultCountry() {
        return mDefaultCountry;
    }
}
