/*
 * Adds one footer row after a subclass's rows and uses it to drive paging. The footer sits at
 * position getListCount(). Binding it shows a status text and, unless a page is loading or paging
 * is finished, calls the listener once. loadMoreFinished clears the loading flag and rebinds the
 * footer, so a footer still on screen asks for the next page straight away.
 */
package com.soltevia.zidian.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevia.zidian.R;

/**
 * 列表行之后有一行页脚：页脚显示时向监听者要下一页，没有更多时提示
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclass view types from getItemType must never be -1, or their rows would be built as
     * footers.
     */
    private static final int TYPE_FOOTER = -1;

    protected LayoutInflater mLayoutInflater;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when the footer asks for a page and cleared only by loadMoreFinished, so repeated binds
     * while a request is out don't ask again.
     */
    private boolean mLoading = false;
    private boolean mNoMore = false;

    public BaseLoadMoreAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    public abstract int getListCount();

    public abstract int getItemType(int position);

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 一页加载完成；noMore 为 true 时不再要下一页
     */
    public void loadMoreFinished(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
        notifyItemChanged(getListCount());
    }

    @Override
    public int getItemCount() {
        // With 20 rows the count is 21 and position 20 is the footer. An empty list still has the
        // footer at 0, which starts the first load.
        return getListCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getListCount() ? TYPE_FOOTER : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(mLayoutInflater.inflate(R.layout.load_more_footer, parent, false));
        }
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterHolder)) {
            onBindView(holder, position);
            return;
        }
        ((FooterHolder) holder).text.setText(mNoMore ? "没有更多了" : "加载中…");
        if (!mNoMore && !mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        private TextView text;

        FooterHolder(View view) {
            super(view);
            // The footer layout's root view must itself be a TextView.
            text = (TextView) view;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
