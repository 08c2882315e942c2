/*
 * Hosts the two-tab home screen. A ViewPager supplies the pages and a FragmentTabHost supplies the
 * clickable tab bar, and two listeners keep their selected indexes in step. onCreate makes the
 * status bar transparent, then initView builds the pager and tabs, wires the listeners and asks
 * for runtime permissions. Selecting a page also recolours the status bar: black for the first
 * page and white for the other.
 */
package com.soltevia.zidian;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soltevia.zidian.adapter.MainTabFragmentAdapter;
import com.soltevia.zidian.base.BaseActivity;
import com.soltevia.zidian.util.PermissionListener;
import com.soltevia.zidian.utils.StatusBarUtil;
import com.soltevia.zidian.view.FragmentTabHost;

import java.util.List;

public class MainActivity extends BaseActivity {
    private FragmentTabHost mTabHost;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From Lollipop on, the window draws its own status-bar background and the bar is made
        // transparent. Older versions only get the translucent-status flag, since
        // setStatusBarColor does not exist there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mViewPager = findViewById(R.id.main_container);
        mTabHost = findViewById(R.id.tabhost);
        initView();
    }

    public void initView() {
        // The adapter's count drives how many tabs the loop below creates, so the tab bar and the
        // pager have the same length.
        MainTabFragmentAdapter tabFragmentAdapter = new MainTabFragmentAdapter(getSupportFragmentManager(),2);
        mViewPager.setAdapter(tabFragmentAdapter);
        // With two pages, a limit of 4 keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(4);
        // Tab ids are the index as a string. Each tab is registered with the base Fragment class
        // and no arguments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_container);
        for (int i = 0; i < tabFragmentAdapter.getCount(); i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(i)).setIndicator(getTabView(i));
            mTabHost.addTab(tabSpec, Fragment.class, null);
        }
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(0);
        requestPermission();
    }

    /**
     * Inflates one tab indicator. Indexes 0 and 1 get their icon selector and label; any other
     * index returns the layout with nothing set.
     */
    private View getTabView(int index) {
        View v = getLayoutInflater().inflate(R.layout.main_tab_item, null);
        TextView tvName = v.findViewById(R.id.tab_name);
        ImageView ivIcon = v.findViewById(R.id.tab_icon);
        switch (index) {
            case 0:
                ivIcon.setImageResource(R.drawable.main_tab_brand_selector);
                tvName.setText("首页");
                break;
            case 1:
                ivIcon.setImageResource(R.drawable.main_tab_coupon_selector);
                tvName.setText("头条");
                break;
            default:
                break;
        }
        return v;
    }

    private void requestPermission(){
        // The results are not acted on, because all three listener callbacks are empty.
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.READ_PHONE_STATE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        this.requestRunTimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onGranted(List<String> grantedPermissions) {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });
    }

    private android.support.v4.view.ViewPager.OnPageChangeListener mOnPageChangeListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        // Moves the tab bar to the newly selected page, then recolours the status bar. Page 0 gets
        // black with the light-status-bar flag off, and every other page gets white with the flag
        // on.
        @Override
        public void onPageSelected(int position) {
            if (mTabHost != null) {
                mTabHost.setCurrentTab(position);
            }
            if(position == 0){
                StatusBarUtil.setColor(MainActivity.this,Color.parseColor("#000000"));
                StatusBarUtil.setLightStatusBar(MainActivity.this, false);
            }else{
                StatusBarUtil.setColor(MainActivity.this,Color.parseColor("#ffffff"));
                StatusBarUtil.setLightStatusBar(MainActivity.this,true);
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
        // A tab click reads the host's current tab index and moves the pager there. The tabId
        // string is not used.
        @Override
        public void onTabChanged(String tabId) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        }
    };

}
