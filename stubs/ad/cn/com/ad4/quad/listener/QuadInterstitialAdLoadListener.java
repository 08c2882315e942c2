// Stand-in for the QUAD ad SDK (an outside ad service that no registry serves): it serves no ads.
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadInterstitialAd;

public interface QuadInterstitialAdLoadListener {

    void onAdReady(QuadInterstitialAd quadInterstitialAd);

    void onAdShowed();

    void onAdClick();

    void onAdClosed();

    void onAdFailed(int errCode, String msg);
}
