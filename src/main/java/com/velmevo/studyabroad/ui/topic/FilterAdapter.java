/*
 * Shows FilterItem entries as selectable name labels in a RecyclerView and forwards taps to a
 * RecyclerViewListener by position. The RecyclerView callbacks delegate to createItemHolder and
 * bindItemHolder. These inflate item_filter and set each label's text and selected state from the
 * item's name and isChoose fields. The list reference is kept as given, so changes the caller
 * makes show once the adapter is notified.
 */
package com.velmevo.studyabroad.ui.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.listener.RecyclerViewListener;
import com.velmevo.studyabroad.model.FilterItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterItem> items;
    private RecyclerViewListener listener;

    public FilterAdapter(Context context, List<FilterItem> items, RecyclerViewListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItemHolder((FilterItemViewHolder)viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list, or any failure reading its size, counts as zero rows.
        try{
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @NonNull
    public FilterItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return  new FilterItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    public void bindItemHolder(@NonNull FilterItemViewHolder holder, int position) {
        FilterItem filterItem = items.get(position);

        holder.tvName.setText(filterItem.name);
        holder.tvName.setSelected(filterItem.isChoose);
        // The lambda captures the position at bind time, so it reports the index the row had when
        // it was last bound.
        holder.tvName.setOnClickListener((v)->onItemClick(position,v));
    }

    private void onItemClick(int position, View view){
        if(listener != null){
            listener.onItemClick(position);
        }
    }

    class FilterItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        public FilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
