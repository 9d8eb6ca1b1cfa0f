/*
 * Lists the items of one ranking card, showing a rank badge from imgNum, the title and the singer
 * of each item. HorizonOneAdapter creates it with an empty list per card and fills it through
 * updateData when that card's request returns. Taps on a row's background reach the listener as
 * the row's adapter position.
 */
package com.braletro.meetmusic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.KuYinSearchBean;

import java.util.List;

public class HorizonOneListAdapter extends RecyclerView.Adapter<HorizonOneListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private String TAG = "HorizonOneListAdapter";
    private List<KuYinSearchBean.SearchResultBean> mList;
    private int currentPosition = -1;
    /**
     * Rank badges for positions 0 to 2; a row at position 3 or above throws inside
     * onBindViewHolder's try and gets no badge, title or singer.
     */
    private int[] imgNum = new int[]{R.drawable.num1, R.drawable.num2, R.drawable.num3};
    private double preferential;
    private OnItemClickListener onItemClickListener;


    /**
     * The list must be non-null, since its size is logged; updateData and addData change this same
     * list.
     */
    public HorizonOneListAdapter(Activity activity, List<KuYinSearchBean.SearchResultBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_one_list_horizon, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // Attached once per created holder and reading the position at tap time, so it stays
            // right when the holder is rebound; the listener must be set before any tap.
            holder.clBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<KuYinSearchBean.SearchResultBean> list) {
        mList.clear();

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<KuYinSearchBean.SearchResultBean> list) {

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {
            KuYinSearchBean.SearchResultBean searchResultBean = mList.get(position);

            holder.imgNum.setImageResource(imgNum[position]);


            holder.musicTitle.setText(searchResultBean.getTitle());
            holder.singer.setText(searchResultBean.getSinger());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clBg;
        private TextView musicTitle;
        private ImageView imgNum;
        private TextView singer;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            clBg = itemView.findViewById(R.id.clBg);
            musicTitle = itemView.findViewById(R.id.musicTitle);
            imgNum = itemView.findViewById(R.id.imgNum);
            singer = itemView.findViewById(R.id.singer);
        }
    }
}
