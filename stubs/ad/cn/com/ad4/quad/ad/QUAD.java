// Stand-in for the QUAD ad SDK (an outside ad service that no registry serves): it serves no ads.
package cn.com.ad4.quad.ad;

import android.app.Activity;
import android.content.Context;

import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.loader.QuadSplashAdLoader;

public class QUAD {

    public static void initSdk(Context context, String appId, boolean debug, int width, int height) {
    }

    public static QuadSplashAdLoader getSplashAdLoader(Activity activity, String adId, QuadSplashAdLoadListener listener) {
        return new QuadSplashAdLoader(listener);
    }

    public static QuadInterstitialAdLoader getQuadIntersititialAdLoader(Activity activity, String adId, QuadInterstitialAdLoadListener listener) {
        return new QuadInterstitialAdLoader(listener);
    }
}
