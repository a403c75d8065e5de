/*
 * Adds nothing to RecordAdapter; it only gives the history page its own adapter type.
 */
package com.selbemex.com.sdjgoegn.adapter;

import com.selbemex.com.sdjgoegn.entity.DecibelsModel;

import java.util.List;

/**
 * The history page's list: the same rows as the meter's record list.
 */
public class Tab3Adapter extends RecordAdapter {

    public Tab3Adapter(List<DecibelsModel> data) {
        super(data);
    }
}
