/*
 * Binds news items to one of three row layouts and reports touches on them. getItemType picks the
 * layout from each item's image count and type, onCreateView inflates it, and onBindView fills it
 * from the item at the same position. Image URLs containing "css13" are not loaded; their slot is
 * cleared instead, so a recycled row does not keep an older picture. Every row's touch listener
 * writes the shared down and up coordinate fields and passes them, with the bound position, to the
 * OnItemClickListener on ACTION_UP.
 */
package com.soltevia.zidian.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soltevia.zidian.R;
import com.soltevia.zidian.base.BaseLoadMoreAdapter;
import com.soltevia.zidian.bean.NewsInfo;
import com.soltevia.zidian.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseLoadMoreAdapter {

    /**
     * Glide loads are scoped to this activity, and every image branch in onBindView runs only when
     * it is non-null.
     */
    private Activity mActivity;
    /**
     * Kept by reference, so addData inserts into the caller's own list.
     */
    private List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> mNewsInfos;
    private RequestOptions options;
    /**
     * Coordinates in pixels relative to the touched row, shared by all rows' listeners:
     * ACTION_DOWN sets the down pair and ACTION_UP sets the up pair before both are reported.
     */
    private int upx = 0;
    private int upy = 0;
    private int downX = 0;
    private int downY = 0;
    private OnItemClickListener mOnItemClickListener;
    private List<String> imglist = new ArrayList<>();
    /**
     * Screen width in pixels, read once at construction; Holder3 sizes its image from it.
     */
    private int width;

    public NewsListAdapter(Activity activity, List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> newsInfos) {
        super(activity);
        mNewsInfos = newsInfos;
        options = new RequestOptions();
        mActivity = activity;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);  //得到窗体管理器来获取宽高像素
        width = wm.getDefaultDisplay().getWidth();

        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_tech.png");
        imglist.add("http://p2.ifengimg.com/a/2016/0810/204c433878d5cf9size1_w16_h16.png");
        imglist.add("http://img1.cache.netease.com/cnews/css13/img/end_news.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_news.png");

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * viewType is the value from getItemType: 0 the text row with a thumbnail, 1 the three-slot
     * image strip, 2 the large image row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.news_item1, parent, false);
            holder = new Holder(view);
        } else if (viewType == 1) {
            View view = mLayoutInflater.inflate(R.layout.news_item2, parent, false);
            holder = new Holder2(view);
        } else if (viewType == 2) {
            View view = mLayoutInflater.inflate(R.layout.news_item3, parent, false);
            holder = new Holder3(view);
        }
        return holder;
    }

    /**
     * Each branch reads the item at position and sets a new touch listener, so the holder and
     * position it captures belong to this bind.
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).news_name.setText(mNewsInfos.get(position).getSource());
            // A pubDate longer than 16 characters keeps only its first 16; a 19-character value
            // loses its last three. In this branch source and pubDate are used without null
            // checks.
            if (mNewsInfos.get(position).getPubDate().length() > 16) {
                ((Holder) holder).news_time.setText(mNewsInfos.get(position).getPubDate().substring(0, 16));
            } else {
                ((Holder) holder).news_time.setText(mNewsInfos.get(position).getPubDate());
            }
            ((Holder) holder).news_title.setText(mNewsInfos.get(position).getTitle());

            // A local instance that shadows the field: centre-crop, showing zwt if the load fails.
            RequestOptions options = new RequestOptions();
            options.centerCrop().error(R.mipmap.zwt);

            if (mActivity != null) {
                // This layout is used only for items with exactly one image, so index 0 is
                // present.
                if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {
                    Log.i("aaaaaaa", mNewsInfos.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(0).getUrl()).apply(options).into(((Holder) holder).news_img);
                } else {
                    // Clearing cancels any request still bound to the view before the zwt
                    // placeholder is set.
                    Glide.with(mActivity).clear(((Holder) holder).news_img);
                    ((Holder) holder).news_img.setImageResource(R.mipmap.zwt);
                }

            }
            // Returning true consumes every event, so the row gets no default click. A click is
            // reported on ACTION_UP with both points, however far apart they are.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position, downX, downY, upx, upy);
                            }
                            break;
                    }
                    return true;
                }
            });
        } else if (holder instanceof Holder2) {

            // Each text field here is set only when its value is non-null.
            if (mNewsInfos.get(position).getSource() != null) {
                ((Holder2) holder).news_name.setText(mNewsInfos.get(position).getSource());
            }
            if (mNewsInfos.get(position).getPubDate() != null) {
                if (mNewsInfos.get(position).getPubDate().length() > 16) {
                    ((Holder2) holder).news_time.setText(mNewsInfos.get(position).getPubDate().substring(0, 16));
                } else {
                    ((Holder2) holder).news_time.setText(mNewsInfos.get(position).getPubDate());
                }
            }
            if (mNewsInfos.get(position).getTitle() != null) {
                ((Holder2) holder).news_title.setText(mNewsInfos.get(position).getTitle());
            }

            // Unlike the other two layouts, no error image is set for the strip.
            RequestOptions options = new RequestOptions();
            options.centerCrop();

            // No images hides the image strip, and two images fill the first two slots and clear the
            // third. Any other count reads three entries, so such items need at least three URLs.
            // A slot whose URL is skipped is cleared.
            if (mNewsInfos.get(position).getImageurls().size() == 0) {
                ((Holder2) holder).img_layout.setVisibility(View.GONE);
            } else if (mNewsInfos.get(position).getImageurls().size() == 2) {
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1)
                        Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(0).getUrl()).apply(options).into(((Holder2) holder).news_img1);
                    else
                        Glide.with(mActivity).clear(((Holder2) holder).news_img1);
                    if (mNewsInfos.get(position).getImageurls().get(1).getUrl().indexOf("css13") == -1)
                        Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(1).getUrl()).apply(options).into(((Holder2) holder).news_img2);
                    else
                        Glide.with(mActivity).clear(((Holder2) holder).news_img2);
                    // Clears the third slot so a recycled row does not keep a picture from a
                    // three-image item.
                    Glide.with(mActivity).clear(((Holder2) holder).news_img3);
                }
            } else {
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                if (mActivity != null) {
                    if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1)
                        Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(0).getUrl()).apply(options).into(((Holder2) holder).news_img1);
                    else
                        Glide.with(mActivity).clear(((Holder2) holder).news_img1);
                    if (mNewsInfos.get(position).getImageurls().get(1).getUrl().indexOf("css13") == -1)
                        Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(1).getUrl()).apply(options).into(((Holder2) holder).news_img2);
                    else
                        Glide.with(mActivity).clear(((Holder2) holder).news_img2);
                    if (mNewsInfos.get(position).getImageurls().get(2).getUrl().indexOf("css13") == -1)
                        Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(2).getUrl()).apply(options).into(((Holder2) holder).news_img3);
                    else
                        Glide.with(mActivity).clear(((Holder2) holder).news_img3);
                }
            }
            // Same touch reporting as in the first layout.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position, downX, downY, upx, upy);
                            }
                            break;
                    }
                    return true;
                }
            });
        } else if (holder instanceof Holder3) {
            ((Holder3) holder).news_title.setText(mNewsInfos.get(position).getTitle());

            RequestOptions options = new RequestOptions();
            options.centerCrop().error(R.mipmap.zwt);

            if (mActivity != null) {

                // Only the first image URL is shown in this layout.
                if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13") == -1) {
                    // h is the width and w the height: screen width minus 10dp, and two thirds of
                    // that. On a 1080-pixel screen where dp2px returns 30, h = 1050 and w = 1050 /
                    // 3 * 2 = 700. Dividing first truncates, so h = 1051 also gives 700.
                    int h = width - DensityUtil.dp2px(mActivity, 10);
                    int w = h / 3 * 2;

                    ViewGroup.LayoutParams image = ((Holder3) holder).news_img.getLayoutParams();
                    image.width = h;
                    image.height = w;
                    ((Holder3) holder).news_img.setLayoutParams(image);

                    options.centerCrop().error(R.mipmap.zwt);

                    Log.i("aaaaaaa", mNewsInfos.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity).load(mNewsInfos.get(position).getImageurls().get(0).getUrl()).apply(options).into(((Holder3) holder).news_img);
                } else {
                    // As in the first layout, the slot is cleared and given the zwt placeholder.
                    Glide.with(mActivity).clear(((Holder3) holder).news_img);
                    ((Holder3) holder).news_img.setImageResource(R.mipmap.zwt);
                }

            }
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upx = (int) event.getX();
                            upy = (int) event.getY();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position, downX, downY, upx, upy);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * A null list reports zero rows, so no binding is requested.
     */
    @Override
    public int getListCount() {
        return mNewsInfos != null ? mNewsInfos.size() : 0;
    }

    @Override
    public int getItemType(int position) {
        // Exactly one image gives 0 when getType() is 0 and 2 for any other type. Any other image
        // count, including zero, gives 1. For example, one image of type 3 gives 2, and two images
        // give 1.
        return mNewsInfos.get(position).getImageurls().size() == 1 ? (mNewsInfos.get(position).getType() == 0 ? 0 : 2) : 1;
    }

    /**
     * position must lie between 0 and the list size. After the insert is announced, the whole list
     * is refreshed. This rebinds every row, so the positions held by touch listeners match the new
     * order.
     */
    public void addData(int position, NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean data) {
        mNewsInfos.add(position, data);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    /**
     * Views for layout 0: source, thumbnail, title and time.
     */
    private class Holder extends RecyclerView.ViewHolder {

        private TextView news_name;
        private ImageView news_img;
        private TextView news_title;
        private TextView news_time;

        public Holder(View view) {
            super(view);
            news_name = view.findViewById(R.id.news_name);
            news_img = view.findViewById(R.id.news_img);
            news_title = view.findViewById(R.id.news_title);
            news_time = view.findViewById(R.id.news_time);
        }
    }

    /**
     * Views for layout 1. Its source view has the id news_name2, and img_layout is the container
     * hidden when an item has no images.
     */
    private class Holder2 extends RecyclerView.ViewHolder {

        private TextView news_name;
        private ImageView news_img1;
        private ImageView news_img2;
        private ImageView news_img3;
        private TextView news_title;
        private TextView news_time;
        private LinearLayout img_layout;

        public Holder2(View view) {
            super(view);
            news_name = view.findViewById(R.id.news_name2);
            news_img1 = view.findViewById(R.id.news_img1);
            news_img2 = view.findViewById(R.id.news_img2);
            news_img3 = view.findViewById(R.id.news_img3);
            news_title = view.findViewById(R.id.news_title);
            news_time = view.findViewById(R.id.news_time);
            img_layout = view.findViewById(R.id.img_layout);
        }
    }

    /**
     * Views for layout 2: a title and the large image sized in onBindView.
     */
    private class Holder3 extends RecyclerView.ViewHolder {

        private TextView news_title;
        private ImageView news_img;

        public Holder3(View view) {
            super(view);
            news_title = view.findViewById(R.id.news_title);
            news_img = view.findViewById(R.id.news_img);
        }
    }

    /**
     * Gets the row, its bound position, and the down and up coordinates as recorded. No check is
     * made here on how far apart the two points are.
     */
    public interface OnItemClickListener {
        void OnItemClick(RecyclerView.ViewHolder holder, int position, int downX, int downY, int upX, int upY);
    }
}
