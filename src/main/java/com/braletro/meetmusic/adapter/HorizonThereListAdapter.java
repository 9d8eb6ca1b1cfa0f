/*
 * Shows ringtone items as an image loaded by Glide from each item's preview URL plus a title, and
 * reports taps on a row's background as the row's adapter position. Callers fill it through
 * updateData, which replaces the contents, or addData, which appends; both change the list given
 * to the constructor and redraw every row.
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

import com.bumptech.glide.Glide;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.RingtoneListBean;

import java.util.List;

public class HorizonThereListAdapter extends RecyclerView.Adapter<HorizonThereListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private String TAG = "HorizonThereListAdapter";
    private List<RingtoneListBean.RingtoneItemBean> mList;
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;

    /**
     * The list must be non-null, since its size is logged, and the adapter keeps this same list.
     */
    public HorizonThereListAdapter(Activity activity, List<RingtoneListBean.RingtoneItemBean> list) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_there_list_horizon, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // Attached once per created holder and reading the position at tap time, so the
            // reported index follows rebinds; the listener must be set before any tap.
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
    public void updateData(List<RingtoneListBean.RingtoneItemBean> list) {
        mList.clear();

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<RingtoneListBean.RingtoneItemBean> list) {

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {
            RingtoneListBean.RingtoneItemBean itemBean = mList.get(position);

            // Glide ties the load to mActivity's lifecycle and replaces any earlier request on the
            // same view, so a recycled row ends up showing this item's picture.
            Glide.with(mActivity)
                    .load(itemBean.getPvurl())
                    .into(holder.img);
            holder.title.setText(itemBean.getNm());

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
        private ImageView img;
        private TextView title;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            clBg = itemView.findViewById(R.id.clBg);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
        }
    }
}
