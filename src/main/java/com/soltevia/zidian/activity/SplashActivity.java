/*
 * Launch screen that moves on to MainActivity either through a 4-second timer or through the QUAD
 * splash ad. onCreate reads the saved book list and the msgid extra, schedules the timer, then
 * loads the ad. When the ad is ready it is placed in splash_ad and is_click is cleared, so the
 * timer no longer navigates and the ad's dismissal starts MainActivity instead. onPause and
 * onResume toggle the ad's splash state.
 */
package com.soltevia.zidian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;
import cn.com.ad4.quad.loader.QuadSplashAdLoader;
import cn.com.ad4.quad.view.QuadSplashAd;

import com.soltevia.zidian.MainActivity;
import com.soltevia.zidian.R;
import com.soltevia.zidian.bean.BookInfo;
import com.soltevia.zidian.utils.SaveArrayListUtil;
import com.soltevia.zidian.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 启动页面
 */
public class SplashActivity extends Activity {

    private Context mContext;
    private String msgid;
    private Handler mHandler;
    private WebView myWebView;
    private LinearLayout splash_ad;
    private String SAVE_FILE_PATH = Environment.getExternalStorageDirectory().getPath()+"/AppCache/welcome.jpg";
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    protected static String uuid;
    private Boolean resumeFlag = true;
    /**
     * While true, the 4-second timer may open MainActivity. A ready ad sets it false and a failed
     * ad sets it back to true.
     */
    private Boolean is_click = true;
    private List<BookInfo.ShowapiResBodyBean.TypeListBean.ChildListBean> booklist = new ArrayList<>();
    private SaveArrayListUtil listUtil;
    private RelativeLayout splash_layout;
    private QuadSplashAdLoader splashAdLoader;
    private QuadSplashAd quadSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.launch_screen);
        listUtil = new SaveArrayListUtil(this,"booklist");
        booklist = listUtil.getDataList("booklist");
        mContext = this;
        splash_ad = findViewById(R.id.splash_ad);//开屏广告展示区域
        splash_layout = findViewById(R.id.splash_layout);

        /* 读取 Intent 附带参数中的 msgid */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // msgid becomes an empty string only when extras exist. Every extra is logged, and any
            // key equal to msgid ignoring case overwrites it, so the last such key in iteration
            // wins. Bundle.getString gives null for non-String values.
            msgid = "";
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                String value = bundle.getString(key);
                Log.i("111",key+":"+value);
                if (key.equalsIgnoreCase("msgid")) {
                    msgid = value;
                }
            }
        }

        mHandler = new Handler();
        // 延迟跳转
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when an ad became ready first; in that case onAdDismissed opens
                // MainActivity.
                if(is_click){
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,MainActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, 4000);


        //初始化 开屏广告组件
        quadSplashAd = new QuadSplashAd(this);
        splashAdLoader = QUAD.getSplashAdLoader(this,"YOUR_SPLASH_AD_ID", new QuadSplashAdLoadListener() {
            @Override
            public void onAdReady(QuadSplashAd quadSplashAd) {
                is_click = false;
                // Removing first keeps a repeated onAdReady from adding the same view to splash_ad
                // twice, which addView would reject.
                splash_ad.removeView(quadSplashAd);
                splash_ad.addView(quadSplashAd);

            }
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(int code, String msg) {
                is_click = true;
            }

            @Override
            public void onAdShowed() {
                // Hides the launch layout once the ad is on screen.
                splash_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismissed() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this,MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });
        // The loader may come back null, in which case no ad loads and only the timer navigates.
        if(splashAdLoader!=null){
            splashAdLoader.loadAds();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        quadSplashAd.setSplash(false);
    }

    // 当前Activity继续触发resume时回调
    @Override
    protected void onResume() {
        super.onResume();
        // 每次 resume 交替切换开屏广告状态
        if (resumeFlag) {
            // The first resume only calls next(). The second also sets splash back to true, which
            // onPause had turned off, and later resumes keep alternating. Example: resumes 1, 3
            // and 5 take this branch, while resumes 2 and 4 take the other.
            quadSplashAd.next();
            resumeFlag = !resumeFlag;
        } else {
            quadSplashAd.setSplash(true);
            quadSplashAd.next();
            resumeFlag = !resumeFlag;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so it cannot start MainActivity after this screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
