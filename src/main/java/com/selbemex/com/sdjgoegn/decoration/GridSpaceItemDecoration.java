/*
 * Sets each grid cell's offsets so that columns are separated by horizontalSpacing and every row
 * after the first has verticalSpacing above it.
 */
package com.selbemex.com.sdjgoegn.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid: horizontalSpacing between columns, verticalSpacing between rows.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each column gives up the same width, so the cells stay equal.
        outRect.left = column * horizontalSpacing / spanCount;
        // With 3 columns and a spacing of 30, the columns get left and right offsets of 0 and 20,
        // 10 and 10, and 20 and 0. Every cell gives up 20 in width, and neighbouring offsets add
        // up to 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        outRect.top = position < spanCount ? 0 : verticalSpacing;
    }
}
