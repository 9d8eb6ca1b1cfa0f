/*
 * Shows ranking cards, one per title in mList, each with a fixed background and a nested
 * one-column list of that category's top three items. Each bind builds a fresh
 * HorizonOneListAdapter and requests three items for the card's category id from oneType, filling
 * the nested list when the response arrives. A tap on a nested item reaches this adapter's
 * listener as the card's category id plus the item's position within the card.
 */
package com.braletro.meetmusic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HorizonOneAdapter extends RecyclerView.Adapter<HorizonOneAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private String TAG = "HorizonOneAdapter";
    private List<String> mList;
    private int currentPosition = -1;
    private double preferential;
    private OnItemClickListener onItemClickListener;

    /**
     * Parallel arrays indexed by card position: card 0 uses oneType[0] and oneTypeBg[0], and so
     * on. They hold three entries, so a row at position 3 or above throws inside
     * onBindViewHolder's try and keeps only its title.
     */
    private String[] oneType = new String[]{"317133", "324805", "324809"};
    private int[] oneTypeBg = new int[]{R.drawable.douyi_bg, R.drawable.schoolgirl_bg, R.drawable.schoolboy_bg};

    public HorizonOneAdapter(Activity activity, List<String> list) {
        // The list must be non-null, since its size is logged; the adapter keeps this same list
        // and changes it in updateData and addData.
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String type, int position);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_one_horizon, null);

        return new RecyclerViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<String> list) {
        // Empties the caller's list in place before copying the new titles in.
        mList.clear();

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<String> list) {

        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {
            String title = mList.get(position);

            holder.title.setText(title);
            holder.clBg.setBackgroundResource(oneTypeBg[position]);
            // A new nested adapter and request are made on every bind, so a rebound card drops its
            // old items and fetches them again.
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
            holder.gv_one.setLayoutManager(layoutManager);
            ArrayList<KuYinSearchBean.SearchResultBean> arrayList = new ArrayList<>();
            HorizonOneListAdapter oneListAdapter = new HorizonOneListAdapter(mActivity, arrayList);
            holder.gv_one.setAdapter(oneListAdapter);

            // ps=3 limits each card to three items, matching the three rank badges in
            // HorizonOneListAdapter.
            String url = "https://api.kuyinyun.com/p/q_colres?tc=testTc&id=" + oneType[position] + "&px=0&a=your_kuyin_app_id&ps=3";
            RequestArticleHtml.getData(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("eeeeee", "onError");

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Log.d("eeeeee", "response");
                        KuYinSearchBean searchBean = new Gson().fromJson(response, KuYinSearchBean.class);
                        // A null data field leaves the card's list empty.
                        if (searchBean.getData() != null) {
                            oneListAdapter.updateData(searchBean.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            oneListAdapter.setOnItemClickListener(new HorizonOneListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int itemPosition) {
                    // The card position is read at tap time rather than captured at bind; the
                    // outer listener must be set before any tap or this call fails.
                    onItemClickListener.onItemClick(oneType[holder.getAdapterPosition()], itemPosition);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getListData(String id) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clBg;
        private TextView title;
        private RecyclerView gv_one;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            clBg = itemView.findViewById(R.id.clBg);
            title = itemView.findViewById(R.id.title);
            gv_one = itemView.findViewById(R.id.gv_one);

        }
    }
}
