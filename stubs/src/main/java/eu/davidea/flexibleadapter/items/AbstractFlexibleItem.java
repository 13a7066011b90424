package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Stand-in for FlexibleAdapter's AbstractFlexibleItem (eu.davidea:flexible-adapter 5.0.0-rc; the
 * registry serves only 5.1.0, built on AndroidX and Java 21). One row of a {@link FlexibleAdapter}:
 * it names its layout, which is also its view type, makes its view holder and binds it. Items
 * are compared with equals, which subclasses define by their content.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> {

    /** The row's layout; rows with the same layout share view holders. */
    public abstract int getLayoutRes();

    public abstract VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    /** Binds the row at {@code position}; {@code payloads} is empty for a full bind. */
    public abstract void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);
}
