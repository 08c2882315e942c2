/*
 * Each list uses two keys in one preference file: the tag holds the JSON, and tag + "_class" holds
 * the element class name. setDataList writes or removes both together. getDataList needs both,
 * then rebuilds a List of that class through a TypeToken.
 */
package com.soltevia.zidian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 JSON 保存列表到 SharedPreferences，连同元素的类名，读取时还原为同一类的对象
 */
public class SaveArrayListUtil {

    private static final String CLASS_SUFFIX = "_class";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SaveArrayListUtil(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * 空列表清除已保存的内容
     */
    public <T> void setDataList(String tag, List<T> datalist) {
        SharedPreferences.Editor editor = preferences.edit();
        if (datalist == null || datalist.isEmpty()) {
            editor.remove(tag).remove(tag + CLASS_SUFFIX);
        } else {
            editor.putString(tag, gson.toJson(datalist));
            // Only the first element's class is recorded, so every element is read back as that
            // class.
            editor.putString(tag + CLASS_SUFFIX, datalist.get(0).getClass().getName());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 未保存时返回空列表
     */
    public <T> List<T> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        String className = preferences.getString(tag + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return new ArrayList<>();
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, Class.forName(className)).getType());
        } catch (ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }
}
