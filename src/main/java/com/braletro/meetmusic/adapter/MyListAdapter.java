/*
 * Shows a RecyclerView list of rows with a title, singer, cover and play overlay, and reports each
 * tap as a position plus an action code to one listener. Rows come from the caller's list, which
 * updateData and addData modify in place. currentPosition picks the single row whose rlPlay
 * overlay is visible: notifyMusicData sets it, notifyData resets it to -1, and both rebind all
 * rows. A listener should be set before rows can be tapped, because the click handlers call it
 * directly.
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

public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.RecyclerViewHolder> {
    private String TAG = "MyListAdapter";
    private List<KuYinSearchBean.SearchResultBean> mList;
    private Activity mActivity;
    /**
     * Position of the row that shows the overlay. -1 matches no row, because adapter positions are
     * never negative.
     */
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        /**
         * action is 0 for a tap on the row background, 1 for setTinkle and 2 for download. The
         * listener gets only the position and looks up the item itself.
         */
        void onItemClick(int position, int action);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the caller's list itself, so the caller sees in-place updates. It must be non-null,
     * because its size is logged at once.
     */
    public MyListAdapter(Activity activity, List<KuYinSearchBean.SearchResultBean> mList) {
        Log.d("TAG--",""+mList.size());
        this.mActivity = activity;
        this.mList = mList;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the row root are not applied, and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_my_list, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Listeners are set once per holder here. Binding does not replace them, so each one reads
        // the holder's position only when clicked.
        try {
            holder.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read on click, not bound earlier, so recycled holders stay
                    // correct; the laid-out position stays set while a layout is pending.
                    onItemClickListener.onItemClick(holder.getLayoutPosition(),0);
                }
            });
            holder.setTinkle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position lookup as the row click, tagged with action 1.
                    onItemClickListener.onItemClick(holder.getLayoutPosition(),1);
                }
            });
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position lookup, tagged with action 2.
                    onItemClickListener.onItemClick(holder.getLayoutPosition(),2);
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
            // An index outside mList or any other exception is printed, and the row's remaining
            // views keep their earlier content.
            KuYinSearchBean.SearchResultBean searchResultBean = mList.get(position);
            // Both branches are needed because holders are reused. For example, a holder that
            // showed the overlay at position 4 is hidden again when it is rebound to position 7
            // while currentPosition is 4.
            if (currentPosition == position) {
                holder.rlPlay.setVisibility(View.VISIBLE);
            }else{
                holder.rlPlay.setVisibility(View.GONE);
            }
            holder.musicTitle.setText(searchResultBean.getTitle());
            holder.singer.setText(searchResultBean.getSinger());
            // The cover loads asynchronously through Glide, bound to the activity's lifecycle.
            Glide.with(mActivity).load(searchResultBean.getImgurl()).into(holder.imgNum);
            // Resets isPlay to the play drawable on every bind.
            Glide.with(mActivity).load(R.drawable.play).into(holder.isPlay);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        // The size comes from the shared list, so it changes as soon as that list does.
        return mList.size();
    }
    /**
     * Replaces the contents without replacing the list object. currentPosition is kept, so the
     * overlay stays on the same index, whatever item now sits there.
     */
    public void updateData(List<KuYinSearchBean.SearchResultBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * New items take the positions after the last row. For example, 8 rows plus 4 become positions
     * 8 to 11, followed by a full rebind.
     */
    public void addData(List<KuYinSearchBean.SearchResultBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Clears the marked row, and the rebind hides every overlay.
     */
    public void notifyData(){
        currentPosition = -1;
        notifyDataSetChanged();
    }
    /**
     * Marks one row. The full rebind shows its overlay and hides the one on the row marked before.
     */
    public void notifyMusicData(int position){
        currentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, found once when the row is inflated.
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
