// Stand-in for the QUAD ad SDK (an outside ad service that no registry serves): it serves no ads.
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadSplashAd;

public interface QuadSplashAdLoadListener {

    void onAdReady(QuadSplashAd quadSplashAd);

    void onAdClick();

    void onAdFailed(int code, String msg);

    void onAdShowed();

    void onAdDismissed();
}
