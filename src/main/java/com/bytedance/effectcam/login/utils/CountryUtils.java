/*
 * Loads the country list from the code.json asset and offers small phone-number checks. getAll
 * reads the whole asset into one string, parses it as a JSON array and builds one Country per
 * element. It picks the zh or en name depending on whether the device region matches China. The
 * result is also kept in a static field, which destroy clears.
 */
package com.bytedance.effectcam.login.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.effectcam.login.model.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryUtils {

    private static final String TAG = Country.class.getSimpleName();
    private static ArrayList<Country> countries;

    /**
     * Returns false for an empty number or code. For code 86 the number must be exactly 11
     * characters, and for any other code it must be longer than one character. Only the length is
     * checked, not the characters.
     */
    public static boolean checkPhoneNumber(String phoneNumber, String countryCode) {
        if (TextUtils.isEmpty(phoneNumber))
            return false;
        if (TextUtils.isEmpty(countryCode))
            return false;
        if (isChinaPhone(countryCode)) {
            return phoneNumber.length() == 11;
        } else {
            return phoneNumber.length() > 1;
        }
    }

    public static void destroy() {
        countries = null;
    }

    public static ArrayList<Country> getAll(Context context) {
        return getAll(context, inChina(context));
    }

    /**
     * Each call replaces the static list with a new one. The index letter comes from the
     * uppercased first character of the en name even when the zh name is shown. On an IO or JSON
     * error, the entries parsed so far are returned, which can be an empty list.
     */
    public static ArrayList<Country> getAll(Context context, boolean chinaLocale) {
        countries = new ArrayList<>();
        try {
            BufferedReader ins = new BufferedReader(new InputStreamReader(context.getResources().getAssets()
                    .open("code.json")));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = ins.readLine()) != null) {
                builder.append(line);
            }
            ins.close();
            JSONArray jsonArray = new JSONArray(builder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String localeStr = jsonObject.getString("locale");
                countries.add(new Country(jsonObject.getInt("code"), chinaLocale ?
                        jsonObject.getString("zh") : jsonObject.getString("en"),
                        localeStr, 0, jsonObject.getString("en").substring(0, 1).toUpperCase()));
            }
            Log.i(TAG, countries.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }

    private static boolean inChina(Context context) {
        // Only the region part of the configuration locale is compared, case-insensitively, with
        // that of Locale.CHINA.
        return Locale.CHINA.getCountry().equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }

    public static boolean isChinaPhone(String code) {
        return TextUtils.equals("86", code);
    }


}
