/*
 * Binds each saved measurement to a row from item_record, copying its four text fields to the
 * matching views.
 */
package com.selbemex.com.sdjgoegn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selbemex.com.sdjgoegn.entity.DecibelsModel;

import java.util.List;

import rtsmimkhwy.com.qvss.R;

/**
 * A row for each record: its time, then min, average and max dB.
 */
public class RecordAdapter extends BaseQuickAdapter<DecibelsModel, BaseViewHolder> {

    public RecordAdapter(List<DecibelsModel> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DecibelsModel item) {
        // The values are stored as display text, so they are set as they are, with no formatting
        // here.
        holder.setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_min, item.getMinDecibels())
                .setText(R.id.tv_average, item.getAverageDecibels())
                .setText(R.id.tv_max, item.getMaxDecibels());
    }
}
