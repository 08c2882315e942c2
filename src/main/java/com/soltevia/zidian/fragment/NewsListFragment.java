/*
 * Shows one channel's news as a paged list and loads pages on demand from the footer of
 * BaseLoadMoreAdapter. The channel id travels in the fragment arguments. Each footer bind asks
 * getNews for page + 1; the reply is parsed on the UI thread, its articles are appended, and page
 * takes the server's currentPage. Nothing is requested up front: the empty list still shows its
 * footer, which asks for page 1.
 */
package com.soltevia.zidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevia.zidian.R;
import com.soltevia.zidian.activity.WebActivity;
import com.soltevia.zidian.adapter.NewsListAdapter;
import com.soltevia.zidian.base.BaseLoadMoreAdapter;
import com.soltevia.zidian.bean.NewsInfo;
import com.soltevia.zidian.http.BaseHttpCallback;
import com.soltevia.zidian.http.BusinessRequest;
import com.soltevia.zidian.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 一个频道的新闻列表，页脚显示时加载下一页
 */
public class NewsListFragment extends Fragment {

    private static final String CHANNEL_ID = "channelId";
    /**
     * Sent as maxResult, the most articles asked for per page.
     */
    private static final int PAGE_SIZE = 20;

    private List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> newsList = new ArrayList<>();
    private NewsListAdapter adapter;
    /**
     * The last page received. 0 means no page has arrived yet, so the first request is for page 1.
     */
    private int page = 0;

    public static NewsListFragment newInstance(String channelId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the framework restores it when it
        // recreates the fragment.
        args.putString(CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_news_list, container, false);
        adapter = new NewsListAdapter(getActivity(), newsList);
        adapter.setOnLoadMoreListener(new BaseLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page advances only when a reply arrives. Until then, the adapter's loading flag
                // keeps the same page from being requested twice.
                getNews(page + 1);
            }
        });
        adapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(RecyclerView.ViewHolder holder, int position, int downX, int downY, int upX, int upY) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Uses the row position as an index into newsList, so rows must appear in list
                // order.
                intent.putExtra("url", newsList.get(position).getLink());
                intent.putExtra("title", newsList.get(position).getTitle());
                startActivity(intent);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }

    private void getNews(int nextPage) {
        String url = NewsFragment.SHOWAPI_URL + "109-35?" + NewsFragment.SHOWAPI_KEYS + "&channelId="
                + getArguments().getString(CHANNEL_ID) + "&page=" + nextPage + "&maxResult=" + PAGE_SIZE;
        BusinessRequest.requestGet(url, new BaseHttpCallback() {
            @Override
            public void onResponse(final String result, String msg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewsInfo newsInfo = JsonUtils.jsonToObject(result, NewsInfo.class);
                        if (newsInfo == null || newsInfo.getShowapi_res_body() == null
                                || newsInfo.getShowapi_res_body().getPagebean() == null) {
                            return;
                        }
                        NewsInfo.ShowapiResBodyBean.PagebeanBean pagebean = newsInfo.getShowapi_res_body().getPagebean();
                        // Taken from the reply rather than from nextPage, so the next request
                        // follows the page the server actually returned.
                        page = pagebean.getCurrentPage();
                        for (NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean news : pagebean.getContentlist()) {
                            // Passing the current size as the position appends each article after
                            // the ones already shown.
                            adapter.addData(newsList.size(), news);
                        }
                        // With allPages 3, currentPage 2 leaves loading open. currentPage 3 gives
                        // 3 >= 3, so the footer shows its no-more text and stops asking.
                        adapter.loadMoreFinished(page >= pagebean.getAllPages());
                    }
                });
            }

            @Override
            public void onFailure(IOException e, Call call) {

            }
        });
    }
}
