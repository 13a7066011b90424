package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Stand-in for FlexibleAdapter's FlexibleViewHolder (eu.davidea:flexible-adapter 5.0.0-rc, not
 * served in a usable form): the view holder of a row, tied to its adapter. Headers pass
 * {@code stickyHeader} true; this stand-in scrolls them with the list like any row.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder {

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
    }
}
