/*
 * Search screen. The user types a character and presses the keyboard's search action to open
 * DetailActivity with it, or taps a past search in the history list. History is read from
 * SaveArrayListUtil under "list" on every onResume, so characters that DetailActivity saved appear
 * when the user comes back. A clear button empties and saves the history, a small icon clears the
 * input, and back closes the screen.
 */
package com.soltevia.zidian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevia.zidian.R;
import com.soltevia.zidian.adapter.SearchListAdapter;
import com.soltevia.zidian.base.BaseActivity;
import com.soltevia.zidian.bean.HistoryInfo;
import com.soltevia.zidian.utils.SaveArrayListUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private RecyclerView ls_list;
    private ImageView back;
    private ImageView tv_delete;
    private TextView tv_clear;
    private List<HistoryInfo> list = new ArrayList<>();
    private SaveArrayListUtil util;
    private SearchListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        // Same status-bar setup as the other screens: transparent from Lollipop on, translucent
        // before.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
    }

    public void initView(){
        back = findViewById(R.id.back);
        tv_delete = findViewById(R.id.tv_delete);
        tv_clear = findViewById(R.id.tv_clear);
        et_search = findViewById(R.id.et_search);
        ls_list = findViewById(R.id.ls_list);
        util = new SaveArrayListUtil(this,"list");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-input icon is shown only while the field holds text.
                if(et_search.getText().length() > 0){
                    tv_delete.setVisibility(View.VISIBLE);
                }else{
                    tv_delete.setVisibility(View.GONE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. It returns true even for empty input, so the
                // key press is handled but nothing opens; other actions return false and get
                // default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(et_search.getText().length() > 0){
                        Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                        intent.putExtra("title", et_search.getText().toString());
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

        tv_clear.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume. A fresh adapter and layout manager are set only when history
        // exists, so with empty or null history the list keeps whatever adapter it held before.
        list = util.getDataList("list");
        if(list != null && list.size() > 0){
            adapter = new SearchListAdapter(this,list);
            ls_list.setLayoutManager(new LinearLayoutManager(this));
            ls_list.setAdapter(adapter);
            adapter.setOnItemClickListener(new SearchListAdapter.OnItemClickListener() {
                // The position indexes the list captured at this resume, and that entry's title
                // becomes the DetailActivity extra.
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                    intent.putExtra("title", list.get(position).getTitle());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_delete:
                // Setting empty text also triggers afterTextChanged, which hides the icon as well.
                et_search.setText("");
                tv_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_clear:
                // With no adapter, as when no history has loaded yet, the tap does nothing.
                // Otherwise the list is emptied, saved empty under "list", and the adapter is told
                // to redraw.
                if(list != null && adapter != null){
                    list.clear();
                    util.setDataList("list", list);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
