/*
 * Base for scroll-aware list adapters whose rows fall into sections; subclasses supply the two
 * section mappings and header binding, and getPositionType classifies a row by combining those
 * mappings.
 */
package com.velvonia.presentation.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class AmazingAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {
    public static final String TAG = AmazingAdapter.class.getSimpleName();

    int currentPage = 1;
    int lastPage = 1;
    boolean loadingMore = false;
    HasMorePagesListener hasMorePagesListener;

    public void setHasMorePagesListener(HasMorePagesListener hasMorePagesListener) {
        this.hasMorePagesListener = hasMorePagesListener;
    }

    // 0: no valid row, 1: ordinary row, 2: last row of its section
    public int getPositionType(int position) {
        int type;

        if (position < 0 || getCount() == 0) {
            type = 0;
        } else {
            final int sectionForPosition = getSectionForPosition(position);
            // Example: section 0 covers rows 0 to 4 and section 1 starts at row 5; for row 4 the
            // next section start is 5, so 4 equals 5 minus 1 and the type is 2. When there is no
            // next section and the subclass returns -1, the last row is type 1.
            final int nextSectionPosition = getPositionForSection(sectionForPosition + 1);

            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                type = 2;
            } else {
                type = 1;
            }
        }

        return type;
    }

    public abstract void bindSectionHeader(View view, int position, int positionType);

    @Override
    public abstract int getSectionForPosition(int pos);

    @Override
    public abstract int getPositionForSection(int section);

    public interface HasMorePagesListener {
    }
}
