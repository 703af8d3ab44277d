/*
 * Shows a selectable list of ZCAndPTType entries, each with its name and a picture loaded through
 * Glide. Tapping an entry flips isSelected on the bean itself and swaps the card's background
 * straight away, without notifying the adapter. The selection state therefore lives in the beans,
 * and callers read it back through getTypeList after the user has chosen.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;

import java.util.ArrayList;
import java.util.List;

public class PtDetailTypeAdapter extends RecyclerView.Adapter<PtDetailTypeAdapter.TypeHolder> {
    private List<ZCAndPTType> typeList;
    private Context context;

    public PtDetailTypeAdapter(Context context) {
        this.context = context;
        typeList = new ArrayList<>();
    }

    /**
     * Replaces the list and redraws. Any isSelected flags already set on the new beans show up at
     * once.
     */
    public void setTypeList(List<ZCAndPTType> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter displays, including the selection flags changed by taps.
     */
    public List<ZCAndPTType> getTypeList() {
        return typeList;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pt_detail_type_item, null);
        TypeHolder holder = new TypeHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TypeHolder holder, int position) {
        final ZCAndPTType type = typeList.get(position);
        // The background follows the bean's flag, so a recycled holder shows the right state for
        // its new item.
        if (type.isSelected) {
            holder.rootView.setBackgroundResource(R.drawable.corner_orange_stoke);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.corners_white_bg);
        }
        holder.textView.setText(type.typeName);
        // The flag is toggled on the bean and only this card's background is updated, so no rebind
        // is needed.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.isSelected) {
                    type.isSelected = false;
                    holder.rootView.setBackgroundResource(R.drawable.corners_white_bg);
                }else {
                    type.isSelected = true;
                    holder.rootView.setBackgroundResource(R.drawable.corner_orange_stoke);

                }
            }
        });
        // centerCrop fills the icon, a solid colour shows while the image loads, and
        // DiskCacheStrategy.ALL caches both the fetched image and the transformed result.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(type.typepicture).apply(requestOptions).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    /**
     * The views are looked up once in the constructor and reused on every bind.
     */
    class TypeHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private ImageView imageView;
        private TextView textView;

        public TypeHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            imageView = (ImageView) itemView.findViewById(R.id.type_icon);
            textView = (TextView) itemView.findViewById(R.id.type_txt);
        }
    }
}
