package xyz.valrovik.common.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration of the product grids: a gap on each side of every item. With one spacing,
 * each side gets half of it, so two neighbours stand that spacing apart.
 */
public class GridSpacing extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpacing(int spacing) {
        // Integer halving drops an odd pixel: spacing 9 gives 4 per side, so neighbours stand 8
        // apart.
        this(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }

    public GridSpacing(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, so the grid's outer edge also gets the half gap.
        outRect.set(left, top, right, bottom);
    }
}
