/*
 * Application subclass that, on process start, stores itself as a static singleton, initialises
 * the shared-preferences helper and the QUAD ad SDK, and keeps a static counter that WebActivity
 * uses to pace interstitial ads.
 */
package com.soltevia.zidian;

import android.app.Application;

import cn.com.ad4.quad.ad.QUAD;

import com.soltevia.zidian.utils.SharePreferenceManager;

public class LoveAppcation extends Application {

    private static LoveAppcation sInstance;
    private static int num = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 初始化保存SharePrenference 工具
        SharePreferenceManager.INSTANCE.init(this);
        QUAD.initSdk(this,"YOUR_QUAD_APP_ID",false, -1, -1);
    }

    public static LoveAppcation getInstance() {
        return sInstance;
    }

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        LoveAppcation.num = num;
    }
}
