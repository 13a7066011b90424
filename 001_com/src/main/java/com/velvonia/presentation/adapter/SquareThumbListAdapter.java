/*
 * Lists thumbnail drawables in a RecyclerView and adds one trailing cell for an "add" action.
 * Positions below the last one show a drawable; the last position shows a plus icon, or nothing
 * when the add button is turned off. Clicking a thumbnail moves the single selection, redraws
 * every row so that only the selected one keeps a green border, and then notifies the listener.
 * The drawable list is held by reference, so the owner must call a notify method after changing
 * it.
 */
package com.velvonia.presentation.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvonia.R;

import java.util.List;

public class SquareThumbListAdapter extends RecyclerView.Adapter<SquareThumbListAdapter.ViewHolder> {

    private static final String TAG = SquareThumbListAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    /**
     * Index into `drawables` of the bordered thumbnail; -1 means none is selected.
     */
    private int selectedPosition = -1;

    /**
     * Only decides whether the trailing cell shows the plus icon; that cell is counted in any
     * case.
     */
    private boolean showAddButton = true;

    public static interface SquareThumbListAdapterListener {
        public void onThumbSelected(Drawable drawable, int position);

        public void onAddClicked();
    }

    /**
     * May stay null; both click handlers check it before calling.
     */
    private SquareThumbListAdapterListener listener;

    private final List<Drawable> drawables;

    public SquareThumbListAdapter(List<Drawable> drawables) {
        this.drawables = drawables;
        // Starts with the last drawable selected: with 3 drawables `selectedPosition` is 2, and
        // with a null or empty list it stays -1.
        if (this.drawables != null && this.drawables.size() > 0) {
            selectedPosition = this.drawables.size() - 1;
        }
    }

    /**
     * Returns `this` so the call can be chained after the constructor.
     */
    public SquareThumbListAdapter setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        return this;
    }

    public ViewHolder createThumbViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(inflater.inflate(R.layout.item_list_thumb, parent, false));
    }

    public void bindThumb(ViewHolder holder, final int position) {
        // With 3 drawables there are 4 items: positions 0 to 2 are images and position 3 is the
        // add cell.
        if (isImagePosition(position)) {
            // Visibility is set back to visible because a recycled holder may have been hidden as
            // the add cell.
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.thumbImage.setImageDrawable(drawables.get(position));
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` is the one captured at bind time; `notifyDataSetChanged` rebinds
                    // every row so the old border is cleared before the listener is called.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onThumbSelected(drawables.get(position), position);
                    }
                }
            });
            if (position == selectedPosition) {
                holder.borderView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.green_main_258900));
            } else {
                // Color 0 is fully transparent, so a recycled holder loses any border it had
                // before.
                holder.borderView.setBackgroundColor(0);
            }
        } else {
            // The add cell never shows a border, even when `selectedPosition` would point at it.
            holder.borderView.setBackgroundColor(0);
            if (showAddButton) {
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.thumbImage.setImageResource(R.drawable.icon_square_plus);
                holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClicked();
                        }
                    }
                });
            } else {
                holder.thumbImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the drawable count for the add cell, so a null list still yields 1
        // item.
        return (drawables == null ? 0 : drawables.size()) + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindThumb(holder, position);
    }

    @Override
    public SquareThumbListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createThumbViewHolder(parent, viewType);
    }

    public void setListener(SquareThumbListAdapterListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private boolean isImagePosition(int pos) {
        // True for every index before the trailing add cell.
        return pos < getItemCount() - 1;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final View borderView;
        private final ImageView thumbImage;

        public ViewHolder(View itemView) {
            super(itemView);
            borderView = itemView.findViewById(R.id.view_border);
            thumbImage = (ImageView) itemView.findViewById(R.id.img_thumb);
        }
    }
}
