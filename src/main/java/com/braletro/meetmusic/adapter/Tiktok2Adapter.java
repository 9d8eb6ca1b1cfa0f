/*
 * Pages through ringtone items in a ViewPager, with each page showing a preview thumbnail, a
 * title, a tvSet control and a download control, and reuses page views through a pool.
 * instantiateItem takes a pooled view if one exists, rebinds it, registers the item's URL with
 * PreloadManager, and adds it to the container. destroyItem removes the view, removes that preload
 * task and returns the view to the pool. Each page's ViewHolder, stored as its view tag, records
 * the position and bean it shows, which getItemPosition checks after a data change. updateData and
 * addData modify the caller's list in place.
 */
package com.braletro.meetmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.RingtoneListBean;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.braletro.meetmusic.view.tikTok.TikTokView;
import com.braletro.meetmusic.view.tikTok.cache.PreloadManager;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class Tiktok2Adapter extends PagerAdapter {
    private List<RingtoneListBean.RingtoneItemBean> mVideoBeans;
    /**
     * Views released by destroyItem. instantiateItem takes from the front and destroyItem adds at
     * the end, so reuse is first in, first out.
     */
    private List<View> mViewPool = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        /**
         * The action is 3 for tvSet and 2 for download, always with the page's position.
         */
        void onItemClick(int position, int action);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public Tiktok2Adapter(List<RingtoneListBean.RingtoneItemBean> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are identified by their root view, because instantiateItem returns the view itself
        // as the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // Reuses a released view when one exists, so only the first pages need inflating.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        }else {
            // A pooled view already carries its ViewHolder as a tag, set in the ViewHolder
            // constructor, so no lookups are repeated.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final RingtoneListBean.RingtoneItemBean videoBean = mVideoBeans.get(position);
        // Registers the media URL with its position. destroyItem later removes this task by URL.
        PreloadManager.getInstance(context).addPreloadTask(videoBean.getUrl(), position);
        // The white placeholder covers a recycled page's old thumbnail until the new preview
        // loads.
        Glide.with(context)
                .load(videoBean.getPvurl())
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);
        viewHolder.mTitle.setText(videoBean.getNm());
        // Setting a listener again replaces the one a pooled view kept from its previous page. The
        // listener captures this call's position.
        viewHolder.tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position,3);
                // The popup uses the id of the item at position when the tap happens. It cannot be
                // closed by back press or an outside tap.
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TipCenterPopup(context, mVideoBeans.get(position).getId(),1))
                        .show();
            }
        });
        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position,2);
            }
        });
        // Recorded for getItemPosition. For example, if updateData puts a different bean object at
        // position 3, that page is rebuilt.
        viewHolder.mPosition = position;
        viewHolder.mBean = videoBean;
        container.addView(itemView);
        return itemView;
    }

    /** A page whose item no longer stands at its position, as after updateData, is rebuilt. */
    @Override
    public int getItemPosition(Object object) {
        ViewHolder vh = (ViewHolder) ((View) object).getTag();
        // Compares bean references, not contents, so a new but equal object still forces a
        // rebuild. A stale position, such as 5 when only 3 items remain, also gives POSITION_NONE.
        return vh.mPosition < getCount() && mVideoBeans.get(vh.mPosition) == vh.mBean ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View item = (View) object;
        container.removeView(item);
        // The page's own item, since after updateData the position may hold another one or none.
        RingtoneListBean.RingtoneItemBean videoBean = ((ViewHolder) item.getTag()).mBean;
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.getUrl());
        // Returns the detached view to the pool for the next instantiateItem.
        mViewPool.add(item);
    }

    /**
     * Holds a page's child views and what it was last bound to. mThumb is searched for only inside
     * mTikTokView.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public TextView mTitle;
        public FrameLayout mPlayerContainer;
        public TextView tvSet;
        private final ImageView download;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mTitle = itemView.findViewById(R.id.title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            tvSet = itemView.findViewById(R.id.tvSet);
            download = itemView.findViewById(R.id.download);
            itemView.setTag(this);
        }

        public int mPosition;
        RingtoneListBean.RingtoneItemBean mBean;
    }

    /**
     * Keeps mVideoBeans as the caller's list. notifyDataSetChanged then asks getItemPosition about
     * each live page, and pages whose bean moved or vanished are rebuilt.
     */
    public void updateData(List<RingtoneListBean.RingtoneItemBean> list){
        mVideoBeans.clear();
        mVideoBeans.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appending leaves existing positions holding the same beans, so current pages report
     * POSITION_UNCHANGED and stay.
     */
    public void addData(List<RingtoneListBean.RingtoneItemBean> list){
        mVideoBeans.addAll(list);
        notifyDataSetChanged();
    }

}
