/*
 * Backs a grid of picked image paths that ends with an empty string, which acts as the add slot.
 * The constructor appends that slot. bindView shows the add frame with a count label for the slot,
 * and a loaded image with close and preview taps for every other entry. Removing an image drops
 * the same position from both items and selectedItems, so the two lists must stay index-aligned.
 * Taps on the add slot run addClickAction, which the caller sets.
 */
package com.velmevo.studyabroad.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.common.MyBaseAdapter;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.zhihu.matisse.internal.entity.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends MyBaseAdapter<String> {

    public int maxCount;
    public Runnable addClickAction;
    public ArrayList<Item> selectedItems = new ArrayList<>();

    public ImagesAdapter(Context context,ArrayList<String> items,int maxCount) {
        super(context,items);
        this.maxCount = maxCount;
        this.append("");
    }

    /**
     * Counts how many more images may be added. If the last entry is a real path, no add slot is
     * present and every entry counts; otherwise the trailing slot is left out. For example,
     * maxCount 9 with 3 paths plus the slot gives 9 - 4 + 1 = 6.
     */
    public int getRemainingCount(){
        if(items.get(getCount()-1).length()>0){
            return this.maxCount - getCount();
        }else{
            return this.maxCount - getCount() + 1;
        }
    }

    public void setAddClickAction(Runnable addClickAction){
        this.addClickAction = addClickAction;
    }

    @Override
    public View createView(int viewType, int position, View itemView, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.fragment_upload_certify_item, parent, false);
        // The holder is stored as the view's tag, where bindView reads it back.
        itemView.setTag(new ViewHolder(itemView));
        return itemView;
    }

    @Override
    public void bindView(int viewType, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String value = getItem(position);

        // Views are recycled, so every part is hidden first and only the parts for this entry are
        // shown again.
        holder.flMain.setVisibility(View.GONE);
        holder.ivMain.setVisibility(View.GONE);
        holder.ivClose.setVisibility(View.GONE);

        if(TextUtils.isEmpty(value) || value.length() <= 0){
            holder.flMain.setVisibility(View.VISIBLE);

            holder.flMain.setOnClickListener(this::onAddClicked);

            // A count of 1 means only the add slot exists. Otherwise the label shows images so far
            // over maxCount, e.g. 3 paths plus the slot gives 3/9.
            if(getCount() == 1){
                holder.ivAdd.setText("添加图片");
            }else{
                holder.ivAdd.setText( (getCount()-1) + "/" + maxCount );
            }
        }else{
            Glide.with(context)
                    .load(value)
                    .into(holder.ivMain);
            holder.ivMain.setVisibility(View.VISIBLE);

            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivClose.setOnClickListener((v)->removeImage(position,v));

            holder.ivMain.setOnClickListener((v)->previewImages(position,v));
        }
    }

    private void removeImage(int position,View view){
        if(selectedItems.size() > 0) {
            // The full check is measured before removal. When selectedItems held maxCount entries,
            // append puts the empty add slot back; otherwise the list is only redrawn.
            boolean shouldAppendAddImage = selectedItems.size() == maxCount;

            selectedItems.remove(position);
            items.remove(position);

            if(shouldAppendAddImage){
                append("");
            }else {
                notifyDataSetChanged();
            }
        }
    }

    private void previewImages(int position,View view){
        List<ImageInfo> imageInfo = new ArrayList<>();

        // Only non-empty entries go into the preview list, so the add slot is skipped.
        // CURRENT_ITEM carries the tapped index in items.
        for(int i=0;i<getCount();i++){
            if(getItem(i).length() > 0) {
                ImageInfo info = new ImageInfo(getItem(i));
                imageInfo.add(info);
            }
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", position);
        bundle.putBoolean("CURRENT_OPER",true);
        intent.putExtras(bundle);
        context.startActivity(intent);

        //关闭页面跳转动画
        ((Activity) context).overridePendingTransition(0,0);
    }

    private void onAddClicked(View view){
        if(addClickAction != null){
            addClickAction.run();
        }
    }

    static class ViewHolder {

        @BindView(R.id.ktPlayerView)
        ImageView ivMain;

        @BindView(R.id.ivClose)
        ImageView ivClose;

        @BindView(R.id.ivAdd)
        TextView ivAdd;

        @BindView(R.id.flMain)
        FrameLayout flMain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
