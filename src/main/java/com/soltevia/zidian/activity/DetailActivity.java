/*
 * Shows the dictionary entry for the one character passed in the "title" extra. initView loads the
 * saved search history and binds the views, then getData fetches the entry over HTTP. On the UI
 * thread it parses the entry, appends the character to the history if it is new, and fills the
 * pinyin, radical, stroke and wubi fields. The brief and detailed definitions are joined into two
 * strings, and the tab rows l1 and l2 switch which one tv_content shows, with type remembering the
 * choice.
 */
package com.soltevia.zidian.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevia.zidian.R;
import com.soltevia.zidian.base.BaseActivity;
import com.soltevia.zidian.bean.DetailInfo;
import com.soltevia.zidian.bean.HistoryInfo;
import com.soltevia.zidian.http.BaseHttpCallback;
import com.soltevia.zidian.http.BusinessRequest;
import com.soltevia.zidian.util.JsonUtils;
import com.soltevia.zidian.utils.SaveArrayListUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    private String title = "";
    private ImageView back;
    private TextView tv_title;
    private TextView tv_py;
    private TextView tv_bs;
    private TextView tv_bh;
    private TextView tv_wb;
    private TextView tv_t1;
    private TextView tv_t2;
    private View v1;
    private View v2;
    private LinearLayout l1;
    private LinearLayout l2;
    private TextView tv_py2;
    private TextView tv_content;
    private DetailInfo detailInfo;
    private int type = 0;
    private String content = "";
    private String content2 = "";
    /**
     * History entries are shared with SearchActivity through SaveArrayListUtil under the key
     * "list". initView replaces this empty list with the stored copy.
     */
    private List<HistoryInfo> list = new ArrayList<>();
    private SaveArrayListUtil util;
    /**
     * Cleared once a history entry with the same title is found, which stops the entry from being
     * appended.
     */
    private Boolean isAdd = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detailedlayout);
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
        // May be null if the extra is missing. It is shown as is and used both as the query word
        // and as the history key.
        title = getIntent().getStringExtra("title");
        util = new SaveArrayListUtil(this,"list");
        list = util.getDataList("list");
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_py = findViewById(R.id.tv_py);
        tv_bs = findViewById(R.id.tv_bs);
        tv_bh = findViewById(R.id.tv_bh);
        tv_wb = findViewById(R.id.tv_wb);
        tv_t1 = findViewById(R.id.tv_t1);
        tv_t2 = findViewById(R.id.tv_t2);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        tv_py2 = findViewById(R.id.tv_py2);
        tv_content = findViewById(R.id.tv_content);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        getData();

        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void getData(){
        // 对查询字进行编码，避免特殊字符改变请求参数
        String word = title;
        if(title != null){
            // UTF-8 is a standard charset, so the catch only keeps the raw title as a fallback.
            try {
                word = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                word = title;
            }
        }
        // The encoded word is the last query parameter. A null title puts the text null into the
        // URL.
        String url = "http://v.juhe.cn/xhzd/query?key=" + "YOUR_JUHE_API_KEY" + "&word=" + word;
        BusinessRequest.requestGet(url, new BaseHttpCallback() {
            @Override
            public void onResponse(final String result, String msg) {
                // Parsing and all view updates are posted to the UI thread. The TimerTask here is
                // used only as a Runnable.
                DetailActivity.this.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        detailInfo = JsonUtils.jsonToObject(result, DetailInfo.class);

                        // Only a response whose reason equals the success text is used, and this
                        // check expects a non-null reason. Any other response leaves the screen
                        // unfilled.
                        if(detailInfo != null && detailInfo.getReason().equals("返回成功")){
                            HistoryInfo info = new HistoryInfo();
                            info.setBihua(detailInfo.getResult().getBihua());
                            info.setBushou(detailInfo.getResult().getBushou());
                            info.setPinyin(detailInfo.getResult().getPinyin());
                            info.setTitle(title);
                            // An empty history gets the entry directly and is saved at once.
                            if(list.size() == 0){
                                list.add(info);
                                util.setDataList("list", list);
                            }else{
                                // Scans every entry. At the last index, if no title has matched,
                                // the entry is appended and saved. Appending grows the list, so
                                // the loop then visits the new entry, whose title matches and
                                // clears isAdd, which ends the loop. Example: with history [山, 水]
                                // and title 火, nothing matches at 0 or 1, so 火 is added at index
                                // 2, and index 2 then matches. With title 水, index 1 matches and
                                // nothing is added.
                                for(int i = 0; i < list.size(); i++){
                                    if(list.get(i).getTitle().equals(title)){
                                        isAdd = false;
                                    }
                                    if(i == (list.size() - 1) && isAdd){
                                        list.add(info);
                                        util.setDataList("list", list);
                                    }
                                }
                            }
                            tv_py.setText(detailInfo.getResult().getPinyin());
                            tv_bs.setText("部首："+detailInfo.getResult().getBushou());
                            tv_bh.setText("笔画："+detailInfo.getResult().getBihua());
                            tv_wb.setText("五笔："+detailInfo.getResult().getWubi());
                            tv_py2.setText(detailInfo.getResult().getPy());
                            // Each brief-definition line is added with a trailing newline,
                            // building the text for the first tab. The detailed lines below build
                            // the second tab's text.
                            for(int i = 0; i < detailInfo.getResult().getJijie().size(); i++){
                                content += detailInfo.getResult().getJijie().get(i) + "\n";
                            }

                            for(int i = 0; i < detailInfo.getResult().getXiangjie().size(); i++){
                                content2 += detailInfo.getResult().getXiangjie().get(i) + "\n";
                            }
                            // A tab may have been chosen before the response arrived, so the
                            // stored type picks which text to show.
                            if(type == 0){
                                tv_content.setText(content);
                            }else{
                                tv_content.setText(content2);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException e, Call call) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.l1:
                tv_t1.setTextColor(0xFFffcc00);
                v1.setBackgroundColor(0xFFffcc00);
                tv_t2.setTextColor(Color.BLACK);
                v2.setBackgroundColor(Color.WHITE);
                tv_content.setText(content);
                type = 0;
                break;
            case R.id.l2:
                tv_t1.setTextColor(Color.BLACK);
                v1.setBackgroundColor(Color.WHITE);
                tv_t2.setTextColor(0xFFffcc00);
                v2.setBackgroundColor(0xFFffcc00);
                tv_content.setText(content2);
                type = 1;
                break;
            default:
                break;
        }
    }
}
