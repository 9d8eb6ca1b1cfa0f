/*
 * Lists search results in a RecyclerView, with a cover image, title and singer per row, and passes
 * the bean for a row to a listener when its download or setTinkle control is tapped. The adapter
 * reads from the caller's list and updates that list in place. Click listeners are attached once
 * when a holder is created, and each one finds its item from the holder's adapter position at the
 * moment of the tap.
 */
package com.braletro.meetmusic.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.db.dao.SearchDao;
import com.like.LikeButton;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.RecyclerViewHolder> {
    private String TAG = "MusicListAdapter";
    private List<KuYinSearchBean.SearchResultBean> mList;
    private Activity mActivity;
    /**
     * Built from the application database each time an adapter is constructed, so
     * App.getInstance() must already be available at that point.
     */
    private SearchDao searchDao = App.getInstance().getDatabase().searchDao();
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        /**
         * Each callback receives the whole bean rather than a position, so the listener never has
         * to look up the item itself.
         */
        void onItemClickPlay( KuYinSearchBean.SearchResultBean bean);
        void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean bean);
        void onItemClickDownload(KuYinSearchBean.SearchResultBean bean);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list without copying it. The list must be non-null, because its size is
     * logged right away.
     */
    public MusicListAdapter(Activity activity, List<KuYinSearchBean.SearchResultBean> mList) {
        Log.d("TAG--",""+mList.size());
        this.mActivity = activity;
        this.mList = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row root's layout attributes
        // without adding the row. RecyclerView adds it itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sentence, parent,false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects the adapter's latest data, which can differ from
                    // the laid-out position while an update is still pending.
                    onItemClickListener.onItemClickDownload(mList.get(holder.getAdapterPosition()));
                }
            });
            holder.setTinkle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the bean at tap time, so a recycled holder reports the item it
                    // shows now.
                    onItemClickListener.onItemClickSetTinkle(mList.get(holder.getAdapterPosition()));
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
            // An index outside mList or any other exception here is printed, and the remaining
            // fields are not set.
            KuYinSearchBean.SearchResultBean searchResultBean = mList.get(position);
            // Glide loads the cover asynchronously, and a later bind of the same ImageView
            // replaces the request.
            Glide.with(mActivity).load(searchResultBean.getImgurl()).into(holder.img);
            holder.tvTitle.setText(searchResultBean.getTitle());
            holder.tvSinger.setText(searchResultBean.getSinger());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list directly, so any change to it must be followed by a
        // notify call.
        return mList.size();
    }
    /**
     * Clears the list and then refills it, keeping the same list object the caller passed in, and
     * rebinds all rows.
     */
    public void updateData(List<KuYinSearchBean.SearchResultBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing rows. For example, 15 rows plus 5 become positions 15 to 19, and
     * all rows are rebound.
     */
    public void addData(List<KuYinSearchBean.SearchResultBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, which are found once when the holder is created.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView tvTitle;
        private TextView tvSinger;
        private LikeButton likeButton;
        private ImageView imgDownload;
        private ImageView imgShare;
        private TextView setTinkle;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSinger = itemView.findViewById(R.id.tvSinger);
            likeButton = itemView.findViewById(R.id.likeButton);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgShare = itemView.findViewById(R.id.imgShare);
            setTinkle = itemView.findViewById(R.id.setTinkle);
        }
    }

}
