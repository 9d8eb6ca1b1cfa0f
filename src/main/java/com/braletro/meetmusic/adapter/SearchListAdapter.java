/*
 * Renders search results as RecyclerView rows with a title, singer, cover and play overlay. It
 * sends a row tap as a position and a setTinkle or download tap as that row's bean. The caller's
 * list is the adapter's data, and updateData and addData change it in place before a full rebind.
 * currentPosition selects the one row whose rlPlay overlay is shown: notifyMusicData moves it, and
 * notifyData clears it to -1. A listener should be set before rows can be tapped, because the
 * handlers call it directly.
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

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.RecyclerViewHolder> {
    private String TAG = "SearchListAdapter";
    private List<KuYinSearchBean.SearchResultBean> mList;
    private Activity mActivity;
    /**
     * Index of the row with a visible overlay, or -1 for none, because no row has a negative
     * position.
     */
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;
    /**
     * Play gets a position, while setTinkle and download get the bean from mList at that position
     * when the tap happens.
     */
    public interface OnItemClickListener{
        void onItemClickPlay(int position);
        void onItemClickSetTinkle( KuYinSearchBean.SearchResultBean bean);
        void onItemClickDownload(KuYinSearchBean.SearchResultBean bean);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, not copied, and must be non-null because its size is logged
     * immediately.
     */
    public SearchListAdapter(Activity activity, List<KuYinSearchBean.SearchResultBean> mList) {
        Log.d("TAG--",""+mList.size());
        this.mActivity = activity;
        this.mList = mList;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root layout_ attributes of the row are ignored, and
        // RecyclerView assigns default layout params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_list_search, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Listeners are attached once per holder, not on each bind, so reused holders do not stack
        // listeners, and positions are read on click.
        try {
            holder.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's laid-out position at click time, which stays set while a
                    // layout is pending.
                    onItemClickListener.onItemClickPlay(holder.getLayoutPosition());
                }
            });
            holder.setTinkle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the bean at tap time, so a holder rebound to another row reports its
                    // current item.
                    onItemClickListener.onItemClickSetTinkle(mList.get(holder.getLayoutPosition()));
                }
            });
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup as setTinkle, for the download control.
                    onItemClickListener.onItemClickDownload(mList.get(holder.getLayoutPosition()));
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        try {
            // Exceptions such as an index outside mList are printed, and binding stops there.
            KuYinSearchBean.SearchResultBean searchResultBean = mList.get(position);
            // A reused holder may carry the overlay state of an earlier row, so every bind sets it
            // either way. For example, with currentPosition 0 only the first row shows rlPlay.
            if (currentPosition == position) {
                holder.rlPlay.setVisibility(View.VISIBLE);
            }else{
                holder.rlPlay.setVisibility(View.GONE);
            }
            holder.musicTitle.setText(searchResultBean.getTitle());
            holder.singer.setText(searchResultBean.getSinger());
            // Glide fetches the cover asynchronously and cancels the request when the activity is
            // destroyed.
            Glide.with(mActivity).load(searchResultBean.getImgurl()).into(holder.imgNum);
            // Sets isPlay back to the play drawable on every bind.
            Glide.with(mActivity).load(R.drawable.play).into(holder.isPlay);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        // Always the shared list's current size.
        return mList.size();
    }
    /**
     * Clearing and refilling keep the caller's list object. currentPosition is not reset, so the
     * overlay stays at the same index.
     */
    public void updateData(List<KuYinSearchBean.SearchResultBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Adds after the last row. For example, 30 rows plus 10 occupy positions 30 to 39, and every
     * row is rebound.
     */
    public void addData(List<KuYinSearchBean.SearchResultBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Chooses no row, so the rebind hides all overlays.
     */
    public void notifyData(){
        currentPosition = -1;
        notifyDataSetChanged();
    }
    /**
     * Selects the given row, and the rebind shows only its overlay.
     */
    public void notifyMusicData(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Finds the child views once per inflated row for reuse in binding and clicks.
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
