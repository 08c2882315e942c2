/*
 * Shows a page in a WebView, with the url and the toolbar title taken from the intent extras.
 * JavaScript is on, caching is off, and pinch zoom works without the on-screen buttons. Each open
 * advances the process-wide counter in LoveAppcation, and every tenth open loads an interstitial
 * ad that shows itself as soon as it is ready.
 */
package com.soltevia.zidian.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.view.QuadInterstitialAd;

import com.soltevia.zidian.LoveAppcation;
import com.soltevia.zidian.R;
import com.soltevia.zidian.base.BaseActivity;

public class WebActivity extends BaseActivity{

    private WebView webView;
    private ImageView back;
    private TextView tool_text;
    private String title = "", url;
    private Boolean is_show = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        back = findViewById(R.id.back);
        tool_text = findViewById(R.id.tool_text);
        webView = findViewById(R.id.web_layout);
        tool_text.setText(title);
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        //设置是否启用内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);

        // 每打开十次显示一次插屏广告
        if(LoveAppcation.getNum() == 9){
            // The counter runs from 0 to 9. Opens one to nine raise it to 9; the tenth open sees
            // 9, resets it to 0 and requests the ad. The count lives in a static field, so it
            // restarts with the process.
            LoveAppcation.setNum(0);
            showad_Interstitial();
        }else{
            LoveAppcation.setNum(LoveAppcation.getNum()+1);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Asks QUAD for an interstitial loader, and the ad is shown straight from onAdReady. A null
     * loader means nothing loads, and the failure and close callbacks are empty.
     */
    public void showad_Interstitial() {
        QuadInterstitialAdLoader quadInterstitialAdLoader = QUAD.getQuadIntersititialAdLoader(this, "YOUR_INTERSTITIAL_AD_ID", new QuadInterstitialAdLoadListener() {
            @Override
            public void onAdReady(QuadInterstitialAd quadInterstitialAd) {
                quadInterstitialAd.show();
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed(int errCode, String msg) {

            }
        });
        if(quadInterstitialAdLoader!=null){
            quadInterstitialAdLoader.loadAds();
        }
    }

    // Web视图
    public class MyWebViewClient extends WebViewClient {
        public boolean shouldOverviewUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
