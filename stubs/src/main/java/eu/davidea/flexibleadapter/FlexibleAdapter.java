package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for FlexibleAdapter (eu.davidea:flexible-adapter 5.0.0-rc; the registry serves only
 * 5.1.0, built on AndroidX and Java 21). A RecyclerView adapter whose rows are items that make and
 * bind their own view holders, the view type being the item's layout. It works on the very list it
 * is given, so a subclass that keeps that list sees the rows in adapter order. With headers shown,
 * each section's header is a row of that list, just above the first item of its section.
 */
public class FlexibleAdapter<T extends AbstractFlexibleItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> items;
    private boolean headersShown;

    public FlexibleAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** Replaces the rows with {@code newItems} (and their headers, when shown), and redraws. */
    public void updateDataSet(List<T> newItems) {
        List<T> copy = new ArrayList<>(newItems != null ? newItems : Collections.<T>emptyList());
        items.clear();
        items.addAll(copy);
        if (headersShown) {
            addHeaders();
        }
        notifyDataSetChanged();
    }

    /** Whether section headers are shown as rows, from the next data set on (see {@link #showAllHeaders()}). */
    public void setDisplayHeadersAtStartUp(boolean shown) {
        headersShown = shown;
    }

    /** Shows the section headers of the current rows now. */
    public void showAllHeaders() {
        headersShown = true;
        addHeaders();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void addHeaders() {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item instanceof AbstractSectionableItem) {
                AbstractHeaderItem header = ((AbstractSectionableItem) item).getHeader();
                if (header != null && !items.contains(header)) {
                    items.add(i, (T) header);
                    i++;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item has layout " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindViewHolder(this, holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        items.get(position).bindViewHolder(this, holder, position, payloads);
    }
}
