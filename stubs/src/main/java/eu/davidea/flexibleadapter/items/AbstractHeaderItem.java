package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for FlexibleAdapter's AbstractHeaderItem (eu.davidea:flexible-adapter 5.0.0-rc, not
 * served in a usable form): the heading row of a section of {@link AbstractSectionableItem}s,
 * shown by the adapter above the first item of its section.
 */
public abstract class AbstractHeaderItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH> {
}
