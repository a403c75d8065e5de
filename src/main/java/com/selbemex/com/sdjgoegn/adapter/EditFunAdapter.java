/*
 * Fills each grid cell from item_fun with one image: every list element is a drawable resource id,
 * and it is set on the cell's iv_icon.
 */
package com.selbemex.com.sdjgoegn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import rtsmimkhwy.com.qvss.R;

/**
 * The tools grid: an icon a cell.
 */
public class EditFunAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public EditFunAdapter(List<Integer> data) {
        super(R.layout.item_fun, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer iconResId) {
        holder.setImageResource(R.id.iv_icon, iconResId);
    }
}
