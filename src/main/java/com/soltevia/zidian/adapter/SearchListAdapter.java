/*
 * Shows search history entries in a RecyclerView as search_item rows holding each HistoryInfo's
 * title, bihua, bushou and pinyin values. A click on a row is passed, with its bound position, to
 * an optional OnItemClickListener. The list is kept by reference, and a null list shows no rows.
 */
package com.soltevia.zidian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevia.zidian.R;
import com.soltevia.zidian.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {

    /**
     * The empty list set here is replaced by the constructor argument, which may be null.
     */
    private List<HistoryInfo> mListItems = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public SearchListAdapter(Context context, List<HistoryInfo> historyInfos) {
        mLayoutInflater = LayoutInflater.from(context);
        mListItems = historyInfos;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.search_item, parent, false);
        return new Holder(view);
    }

    /**
     * Text comes straight from the getters. The click listener is replaced on each bind so that
     * the captured position matches this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((Holder) holder).tv_title.setText(mListItems.get(position).getTitle());
        ((Holder) holder).tv_bh.setText(mListItems.get(position).getBihua());
        ((Holder) holder).tv_bs.setText(mListItems.get(position).getBushou());
        ((Holder) holder).tv_py.setText(mListItems.get(position).getPinyin());

        // With no listener set, a click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not asked to index into it.
        return mListItems != null ? mListItems.size() : 0;
    }

    /**
     * Views of one search_item row, found once when the row is created.
     */
    private class Holder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_bh, tv_bs, tv_py;

        public Holder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_bh = view.findViewById(R.id.tv_bh);
            tv_bs = view.findViewById(R.id.tv_bs);
            tv_py = view.findViewById(R.id.tv_py);
        }
    }

    /**
     * position is the index the row was bound with.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
