/*
 * Inflates the home page and makes its search bar open SearchActivity. The view has no other
 * behaviour here.
 */
package com.soltevia.zidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevia.zidian.R;
import com.soltevia.zidian.activity.SearchActivity;

/**
 * 首页：搜索栏打开搜索页
 */
public class MenuFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can only arrive while the view is shown, and at that point
                // getActivity() is the host activity.
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        return view;
    }
}
