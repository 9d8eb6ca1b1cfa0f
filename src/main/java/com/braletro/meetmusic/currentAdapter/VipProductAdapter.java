/*
 * Lists VIP products as cards and reports which card the user taps. Each bind reads the card's
 * selection flag from the list it shares with the caller. A tap passes the position to the
 * listener, which changes those flags, and then every card is redrawn so the old selection loses
 * its highlight too.
 */
package com.braletro.meetmusic.currentAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braletro.meetmusic.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

/**
 * VIP product cards. The list is shared with the caller; the selected card (itemSelect "1") is
 * drawn in AppColor.
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.RecyclerViewHolder> {
    /**
     * The caller's list object itself is held, so changes made by either side show at the next
     * redraw.
     */
    private List<RechageBean> mList;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VipProductAdapter(Activity activity, List<RechageBean> mList) {
        this.mActivity = activity;
        this.mList = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_vip_product, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The listener is set once per holder here rather than in onBindViewHolder, so rebinding
        // never adds more listeners.
        holder.llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because a recycled holder may show a
                // different item than when it was created; NO_POSITION covers a holder whose item
                // is being removed.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener marks the selection in the shared list; redraw after it.
                    onItemClickListener.onItemClick(position);
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        RechageBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        holder.price.setText("¥" + bean.getPrice());
        // A null or any other value counts as unselected; for example, itemSelect "0" draws
        // screens_card.
        boolean selected = "1".equals(bean.getItemSelect());
        holder.llBg.setBackgroundColor(ContextCompat.getColor(mActivity, selected ? R.color.AppColor : R.color.screens_card));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<RechageBean> list) {
        // The list passed in must be a different object from mList, because clear runs first and
        // passing the same list would leave it empty; the shared list is refilled in place.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llBg;
        private TextView name;
        private TextView price;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            llBg = itemView.findViewById(R.id.llBg);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }
}
