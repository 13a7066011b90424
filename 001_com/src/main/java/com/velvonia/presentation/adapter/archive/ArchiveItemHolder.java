package com.velvonia.presentation.adapter.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the last bound wrapper and position so the click listener can report them.
 */
public abstract class ArchiveItemHolder extends RecyclerView.ViewHolder {

    protected ArchiveItemWrapper itemWrapper;
    protected int position;
    protected boolean selected;

    public ArchiveItemHolder(View itemView, ArchiveAdapter.OnItemClickListener listener) {
        super(itemView);
        setClickListener(itemView, listener);
    }

    /**
     * The fields are read at click time, so a click reports the latest bind. The position is the
     * one given at bind time.
     */
    protected void setClickListener(final View itemView, final ArchiveAdapter.OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(itemView, itemWrapper, position);
            }
        });
    }

    public void bind(ArchiveItemWrapper item, int position, boolean selectionMode) {
        this.itemWrapper = item;
        this.position = position;
        // `selected` holds the adapter's selection-mode flag, not the item's own selection.
        this.selected = selectionMode;
        bindViews();
    }

    protected abstract void bindViews();
}
