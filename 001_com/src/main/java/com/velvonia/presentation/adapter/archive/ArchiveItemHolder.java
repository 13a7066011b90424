/*
 * Serves as the base for archive row holders. It stores the last bound wrapper, position and
 * selection mode, then calls the subclass's `bind()` to draw them. The click listener is installed
 * once, in the constructor, and reads these fields at click time, so each click reports whatever
 * row was bound most recently.
 */
package com.velvonia.presentation.adapter.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ArchiveItemHolder extends RecyclerView.ViewHolder {

    protected ArchiveItemWrapper wrapper;
    protected int itemPosition;
    protected boolean selectionMode;

    public ArchiveItemHolder(View itemView, ArchiveAdapter.OnItemClickListener listener) {
        super(itemView);
        setupClickArea(itemView, listener);
    }

    /**
     * The listener is null-checked on each click, and `wrapper` and `itemPosition` are read when
     * the click happens, not when the listener is set up.
     */
    protected void setupClickArea(final View itemView, final ArchiveAdapter.OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(itemView, wrapper, itemPosition);
            }
        });
    }

    /**
     * The fields are set before the abstract `bind()` runs, so subclasses can read them there.
     */
    public void bind(ArchiveItemWrapper item, int position, boolean selectionMode) {
        this.wrapper = item;
        this.itemPosition = position;
        this.selectionMode = selectionMode;
        bind();
    }

    protected abstract void bind();
}
