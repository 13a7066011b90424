/*
 * Draws dividers between the cells of a RecyclerView grid with spanCount columns. getItemOffsets
 * reserves room, by adapter position, for a divider to the left of each cell outside the first
 * column and above each cell outside the first row. onDraw then paints vertical dividers from the
 * children of the first visible row and horizontal dividers below each visible row except the
 * last, using child indices.
 */
package com.velvonia.presentation.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable columnDivider;
    private Drawable rowDivider;
    private int spanCount;

    public GridDividerItemDecoration(Drawable columnDivider, Drawable rowDivider, int spanCount) {
        this.columnDivider = columnDivider;
        this.rowDivider = rowDivider;
        this.spanCount = spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawColumnDividers(c, parent);
        drawRowDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Example with spanCount 3: position 4 gives 4 % 3 = 1 and 4 >= 3, so it gets both a left
        // and a top offset. Position 0 gets neither.
        boolean firstColum = parent.getChildAdapterPosition(view) % spanCount == 0;
        if (!firstColum) {
            outRect.left = columnDivider.getIntrinsicWidth();
        }

        boolean firstRow = parent.getChildAdapterPosition(view) < spanCount;
        if (!firstRow) {
            outRect.top = rowDivider.getIntrinsicHeight();
        }
    }

    private void drawColumnDividers(Canvas c, RecyclerView parent) {
        // Each column divider spans the full padded height and sits just right of a child in the
        // first visible row, after that child's right margin.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

      for (int nColumn = 0; nColumn < spanCount; nColumn ++) {
        View child = parent.getChildAt(nColumn);
        // Meno figli che colonne: nessun divisore da disegnare oltre
        if (child == null) {
          break;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + params.rightMargin;
        int right = left + columnDivider.getIntrinsicWidth();
        columnDivider.setBounds(left, top, right, bottom);
        columnDivider.draw(c);
      }
    }

    private void drawRowDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Un divisore sotto ogni riga tranne l'ultima
        int rows = childCount % spanCount == 0 ? (childCount / spanCount) - 1 : childCount / spanCount;
        for (int nRow = 0; nRow < rows; nRow ++) {
            // The first child of each row supplies the bottom edge that sets the divider's top.
            View child = parent.getChildAt(nRow * spanCount);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + rowDivider.getIntrinsicHeight();
            rowDivider.setBounds(left, top, right, bottom);
            rowDivider.draw(c);
        }
    }
}
