/*
 * Holds one app-wide SharedPreferences, named after the package, in an enum singleton. The field
 * stays null until init runs.
 */
package com.soltevia.zidian.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences，在 Application 中初始化
 */
public enum SharePreferenceManager {
    INSTANCE;

    private SharedPreferences mPreferences;

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
