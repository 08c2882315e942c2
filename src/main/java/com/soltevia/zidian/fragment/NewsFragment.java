/*
 * Shows one pager page per news channel, with the channels fetched once when the view is created.
 * The pager adapter starts with the two empty lists held in fields. The channel request runs on
 * OkHttp's thread; its reply is parsed on the UI thread, which refills channels and hands a new
 * list of NewsListFragment pages to the adapter. If the reply can't be parsed or has no channel
 * list, the pager stays empty.
 */
package com.soltevia.zidian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevia.zidian.R;
import com.soltevia.zidian.adapter.NewsTabAdapter;
import com.soltevia.zidian.bean.TabInfo;
import com.soltevia.zidian.http.BaseHttpCallback;
import com.soltevia.zidian.http.BusinessRequest;
import com.soltevia.zidian.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 头条：每个新闻频道一页
 */
public class NewsFragment extends Fragment {

    public static final String SHOWAPI_URL = "http://route.showapi.com/";
    /**
     * Appended after '?' on every request to this API, both here and in NewsListFragment.
     */
    public static final String SHOWAPI_KEYS = "showapi_appid=" + "YOUR_SHOWAPI_APPID" + "&showapi_sign=" + "YOUR_SHOWAPI_SIGN";

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Refilled in place, so the same list object given to the adapter holds the new channels.
     */
    private List<TabInfo.ShowapiResBodyBean.ChannelListBean> channels = new ArrayList<>();
    private NewsTabAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new NewsTabAdapter(getChildFragmentManager(), fragments, channels);
        ((ViewPager) view.findViewById(R.id.news_pager)).setAdapter(adapter);
        getChannels();
        return view;
    }

    private void getChannels() {
        BusinessRequest.requestGet(SHOWAPI_URL + "109-34?" + SHOWAPI_KEYS, new BaseHttpCallback() {
            @Override
            public void onResponse(final String result, String msg) {
                // The reply can arrive after the fragment is detached. In that case there is no
                // activity to post to, and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing inside run() keeps all work on the result on the UI thread,
                        // where the adapter and the lists are touched.
                        TabInfo tabInfo = JsonUtils.jsonToObject(result, TabInfo.class);
                        if (tabInfo == null || tabInfo.getShowapi_res_body() == null
                                || tabInfo.getShowapi_res_body().getChannelList() == null) {
                            return;
                        }
                        List<Fragment> pages = new ArrayList<>();
                        channels.clear();
                        for (TabInfo.ShowapiResBodyBean.ChannelListBean channel : tabInfo.getShowapi_res_body().getChannelList()) {
                            channels.add(channel);
                            pages.add(NewsListFragment.newInstance(channel.getChannelId()));
                        }
                        adapter.UpdateList(pages);
                    }
                });
            }

            @Override
            public void onFailure(IOException e, Call call) {

            }
        });
    }
}
