package com.velvonia.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Header for a group of appointments. Two headers are equal when their headerId strings match, and
 * headerId is also the text shown on screen.
 */
public class AppuntamentiHeaderItem extends AbstractHeaderItem<AppuntamentiHeaderItem.AppuntamentiHeaderViewHolder> {

    private String title;

    private String headerId;

    public AppuntamentiHeaderItem(String headerId) {
        super();
        this.headerId = headerId;
    }

    /**
     * Compares headerId only, so title is ignored. headerId must be non-null or this throws
     * NullPointerException. Any non-header object, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof AppuntamentiHeaderItem) {
            AppuntamentiHeaderItem inItem = (AppuntamentiHeaderItem) o;
            equals = this.getHeaderId().equals(inItem.getHeaderId());
        }
        return equals;
    }

    public String getHeaderId() {
        return headerId;
    }

    /**
     * In this class the title is only read by toString.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The layout that represents this item.
     *
     * @return the layout resource id
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_appuntamento_group;
    }

    /**
     * Provides a new view holder for the header.
     *
     * @param adapter  the adapter instance
     * @param inflater the inflater used to inflate the header layout
     * @param parent   the parent of the inflated view
     * @return a new AppuntamentiHeaderViewHolder holding a View
     */
    @Override
    public AppuntamentiHeaderViewHolder createViewHolder(FlexibleAdapter adapter,
                                                         LayoutInflater inflater, ViewGroup parent) {
        return new AppuntamentiHeaderViewHolder(
                inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    /**
     * Binds the data of one model item to the AppuntamentiHeaderViewHolder.
     *
     * @param adapter  the adapter instance
     * @param payloads a bundle of partial bindings
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, AppuntamentiHeaderViewHolder holder,
                               int position, List payloads) {
        // Binding can be avoided on partial update
        if (payloads.size() <= 0) {
            // A full bind happens only when there are no payloads; a partial update leaves the
            // month text as it is. headerId must be non-null here.
            holder.monthView.setText(headerId);
            // The content description uses the lower-cased id, converted in the default locale.
            holder.monthView.setContentDescription(headerId.toLowerCase());
        }
    }


    @Override
    public String toString() {
        return "AppuntamentiHeaderItem[" +
                "id=" + headerId + ", " +
                "title=" + title + "]";
    }

    static class AppuntamentiHeaderViewHolder extends FlexibleViewHolder {

        public TextView monthView;

        /**
         * Creates the holder for a sticky header.
         *
         * @param view    The {@code View} inflated in
         *                {@link AppuntamentiHeaderItem#createViewHolder(FlexibleAdapter, LayoutInflater, ViewGroup)}.
         * @param adapter The adapter instance, that extends {@code FlexibleAdapter}
         */
        public AppuntamentiHeaderViewHolder(View view, FlexibleAdapter adapter) {
            // The true flag makes this a sticky-header holder in FlexibleAdapter.
            super(view, adapter, true);
            monthView = (TextView) view.findViewById(R.id.item_appuntamento_group_mese);
        }
    }

}
