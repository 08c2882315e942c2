// Stand-in for the QUAD ad SDK (an outside ad service that no registry serves): never handed out.
package cn.com.ad4.quad.view;

public class QuadInterstitialAd {

    public void show() {
    }
}
