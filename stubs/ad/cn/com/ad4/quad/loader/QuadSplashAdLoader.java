// Stand-in for the QUAD ad SDK (an outside ad service that no registry serves): it serves no ads.
package cn.com.ad4.quad.loader;

import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;

public class QuadSplashAdLoader {

    private final QuadSplashAdLoadListener listener;

    public QuadSplashAdLoader(QuadSplashAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        listener.onAdFailed(-1, "no ad (stand-in)");
    }
}
