/*
 * Extends FlexibleAdapter for the appointment list with swipe-to-reveal rows. Holders of the
 * appointment item type get the delete and container listeners once, when created; on every bind a
 * ViewBinderHelper ties the holder's swipe layout to the event's string form before
 * FlexibleAdapter binds as usual, so a row's open or closed state follows its event across
 * recycling.
 */
package com.velvonia.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.velvonia.model.AppuntamentiSectionableItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.LinkedList;
import java.util.List;

public class AppuntamentiListFlexibleAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private List<AbstractFlexibleItem> flexibleItems = new LinkedList<>();
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener containerClickListener;

    public AppuntamentiListFlexibleAdapter(@NonNull List<AbstractFlexibleItem> list,
                                           View.OnClickListener deleteClickListener, View.OnClickListener containerClickListener)
    {
        super(list);
        // Opening one row's swipe layout closes any other open one.
        viewBinderHelper.setOpenOnlyOne(true);
        this.deleteClickListener = deleteClickListener;
        this.containerClickListener = containerClickListener;
        // Bind indexes this list by adapter position, so it is kept as the same list instance
        // passed to super.
        this.flexibleItems = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // Other holder types are returned untouched.
        if (vh instanceof AppuntamentiSectionableItem.AppuntamentiListViewHolder) {
            ((AppuntamentiSectionableItem.AppuntamentiListViewHolder) vh).deleteView.setOnClickListener(deleteClickListener);
            ((AppuntamentiSectionableItem.AppuntamentiListViewHolder) vh).containerView.setOnClickListener(containerClickListener);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if(flexibleItems.get(position) instanceof AppuntamentiSectionableItem) {
            // The event's toString is the swipe-state key, so two events with equal strings share
            // one state; the holder cast assumes this item's holder is an
            // AppuntamentiListViewHolder.
            final String eventString = ((AppuntamentiSectionableItem) flexibleItems.get(position)).getEvent().toString();
            viewBinderHelper.bind(((AppuntamentiSectionableItem.AppuntamentiListViewHolder) holder).swipeLayout, eventString);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * The overload without payloads does the same work, so swipe state is restored whichever path
     * calls in.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(flexibleItems.get(position) instanceof AppuntamentiSectionableItem) {
            final String eventString = ((AppuntamentiSectionableItem) flexibleItems.get(position)).getEvent().toString();
            viewBinderHelper.bind(((AppuntamentiSectionableItem.AppuntamentiListViewHolder) holder).swipeLayout, eventString);
        }
        super.onBindViewHolder(holder, position);
    }
}
