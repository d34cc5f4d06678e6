package com.torreza.tapcrm.roomDb;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SkipData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Room type converters: lists and nested objects are kept as JSON text. A NULL column reads back
 * as an empty list (or a null ContactInfo).
 */
public class MyConverter {
    private static final Gson gson = new Gson();

    private static <T> ArrayList<T> toList(String value, Type type) {
        ArrayList<T> list = value == null ? null : gson.fromJson(value, type);
        return list == null ? new ArrayList<>() : list;
    }

    @TypeConverter
    public static ArrayList<String> toEnumOptionsList(String value) {
        return toList(value, new TypeToken<ArrayList<String>>() {}.getType());
    }

    @TypeConverter
    public static String toStringFromStringList(ArrayList<String> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<PageQuestions> toPageQuestionList(String value) {
        return toList(value, new TypeToken<ArrayList<PageQuestions>>() {}.getType());
    }

    @TypeConverter
    public static String toString(ArrayList<PageQuestions> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<PageQuestions.Options> toOptionsList(String value) {
        return toList(value, new TypeToken<ArrayList<PageQuestions.Options>>() {}.getType());
    }

    @TypeConverter
    public static String toStringFromOptionsList(ArrayList<PageQuestions.Options> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<SkipData> toSkipList(String value) {
        return toList(value, new TypeToken<ArrayList<SkipData>>() {}.getType());
    }

    @TypeConverter
    public static String toStringFromSkipList(ArrayList<SkipData> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<Pages> toPagesList(String value) {
        return toList(value, new TypeToken<ArrayList<Pages>>() {}.getType());
    }

    @TypeConverter
    public static String toStringFromPagesList(ArrayList<Pages> list) {
        return gson.toJson(list);
    }

    @TypeConverter
    public static ContactInfo toContactInfo(String value) {
        return value == null ? null : gson.fromJson(value, ContactInfo.class);
    }

    @TypeConverter
    public static String toString(ContactInfo contactInfo) {
        return gson.toJson(contactInfo);
    }
}
