/*
 * Shows search results as RecyclerView rows with a title, singer, cover image and play overlay,
 * and forwards taps on a row, its setTinkle control and its download control to one listener. The
 * rows come from the list the caller passes in, and updateData and addData change that same list
 * in place, so the caller and the adapter share it. currentPosition marks the one row whose rlPlay
 * overlay is visible: notifyMusicData sets it, notifyData resets it to -1, and each then rebinds
 * every row. A listener should be set before rows can be tapped, because the click handlers call
 * it directly.
 */
package com.braletro.meetmusic.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.KuYinSearchBean;

import java.util.List;

public class HorizonTwoListAdapter extends RecyclerView.Adapter<HorizonTwoListAdapter.RecyclerViewHolder> {
    private String TAG = "HorizonTwoListAdapter";
    private List<KuYinSearchBean.SearchResultBean> mList;
    private Activity mActivity;
    /**
     * Index of the row that shows rlPlay. -1 means no row, since no adapter position is negative.
     */
    private int currentPosition = -1;
    private HorizonTwoListAdapter.OnItemClickListener onItemClickListener;
    /**
     * onItemClickPlay gets only the row position. The other two callbacks get the bean that mList
     * holds at that position when the tap happens.
     */
    public interface OnItemClickListener{
        void onItemClickPlay(int position);
        void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean searchResultBean);
        void onItemClickDownload(KuYinSearchBean.SearchResultBean searchResultBean);
    }
    public void setOnItemClickListener(HorizonTwoListAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list itself, not a copy. It must be non-null, because its size is logged
     * right away and later updates clear and refill it.
     */
    public HorizonTwoListAdapter(Activity activity, List<KuYinSearchBean.SearchResultBean> mList) {
        Log.d("TAG--",""+mList.size());
        this.mActivity = activity;
        this.mList = mList;

    }

    @Override
    public HorizonTwoListAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the inflater does not apply the layout_ attributes on the row's
        // root view, and RecyclerView gives the row default layout params instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_two_list_horizon, null);
        HorizonTwoListAdapter.RecyclerViewHolder holder = new HorizonTwoListAdapter.RecyclerViewHolder(view);
        // Listeners are attached once per holder here rather than on every bind. A recycled holder
        // keeps its listeners, so each click looks up its position at that moment.
        try {
            holder.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The laid-out position stays set while a layout is pending.
                    onItemClickListener.onItemClickPlay(holder.getLayoutPosition());
                }
            });
            holder.setTinkle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean from mList when the tap happens, so after updateData the
                    // listener gets the item that this row shows now.
                    onItemClickListener.onItemClickSetTinkle(mList.get(holder.getLayoutPosition()));
                }
            });
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClickDownload(mList.get(holder.getLayoutPosition()));
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(HorizonTwoListAdapter.RecyclerViewHolder holder, final int position) {
        try {
            // Any exception during binding, such as an index outside mList, is printed and the
            // rest of this bind is skipped.
            KuYinSearchBean.SearchResultBean searchResultBean = mList.get(position);

            // The overlay is set both ways on every bind, because a recycled holder may still show
            // it from another row. For example, with currentPosition 2 only the row at position 2
            // shows rlPlay.
            if (currentPosition == position) {
                holder.rlPlay.setVisibility(View.VISIBLE);
            }else{
                holder.rlPlay.setVisibility(View.GONE);
            }
            holder.musicTitle.setText(searchResultBean.getTitle());
            holder.singer.setText(searchResultBean.getSinger());
            // Glide loads the cover URL asynchronously and ties the request to the activity's
            // lifecycle.
            Glide.with(mActivity).load(searchResultBean.getImgurl()).into(holder.imgNum);
            // isPlay gets the play drawable again on every bind, so a recycled row never keeps
            // another image there.
            Glide.with(mActivity).load(R.drawable.play).into(holder.isPlay);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        // The row count is always the current size of the shared list.
        return mList.size();
    }
    /**
     * Clears the list before adding, which keeps the caller's list object shared. currentPosition
     * is left as it is, so the overlay stays on the same index even if a different item now sits
     * there.
     */
    public void updateData(List<KuYinSearchBean.SearchResultBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends at the end. For example, 20 rows plus 10 gives new positions 20 to 29, but every row
     * is rebound, not only the new range.
     */
    public void addData(List<KuYinSearchBean.SearchResultBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Hides the overlay on every row by choosing no index.
     */
    public void notifyData(){
        currentPosition = -1;
        notifyDataSetChanged();
    }
    /**
     * Moves the overlay to the given row. The previously marked row loses it in the same full
     * rebind.
     */
    public void notifyMusicData(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binds and clicks reuse those references.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {


        private ConstraintLayout clBg;
        private TextView musicTitle;
        private ImageView download;
        private TextView singer;
        private TextView setTinkle;
        private ImageView imgNum,isPlay;
        private RelativeLayout rlPlay;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            clBg = itemView.findViewById(R.id.clBg);
            musicTitle = itemView.findViewById(R.id.musicTitle);
            download = itemView.findViewById(R.id.download);
            singer = itemView.findViewById(R.id.singer);
            setTinkle = itemView.findViewById(R.id.setTinkle);
            imgNum = itemView.findViewById(R.id.imgNum);
            isPlay = itemView.findViewById(R.id.isPlay);
            rlPlay = itemView.findViewById(R.id.rlPlay);
        }
    }

}
