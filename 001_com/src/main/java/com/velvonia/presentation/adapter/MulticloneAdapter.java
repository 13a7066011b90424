/*
 * Lists string keys as single-choice rows: each key is shown by a display name, and the chosen row
 * is highlighted and shows a check icon. The display name comes from the session's extra-params
 * map when it holds the key, and otherwise from a string resource that MulticloneUtils picks for
 * the key. selectedPosition is the only selection state. A click on an unselected row moves the
 * selection and reports that row's key to the listener, while selectByValue moves the selection
 * without calling the listener.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.model.session.SessionDataManager;

import java.util.List;

public class MulticloneAdapter extends RecyclerView.Adapter<MulticloneAdapter.ViewHolder> {

	/**
	 * The caller's list is kept by reference and never changed here; positions index straight into
	 * it.
	 */
	private final List<String> items;

    private OnAbiClickListener itemClickListener;
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(MulticloneAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public MulticloneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public MulticloneAdapter(List<String> items) {
        this.items = items;
    }

    public interface OnAbiClickListener {
        void onItemClick(String abi);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView checkIcon;

        public ViewHolder(View i) {
            super(i);
            title = (TextView) i.findViewById(R.id.item_title);
            checkIcon = (ImageView) i.findViewById(R.id.item_check);
        }
    }

    public MulticloneAdapter.ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_multiclone, parent, false);
        final ViewHolder holder = new ViewHolder(v);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A click on the row that is already selected does nothing. A click with no
                // listener set leaves the selection unchanged too.
                if (itemClickListener != null && position != selectedPosition) {
                    setSelectedPosition(position);
                    itemClickListener.onItemClick(items.get(position));
                }
            }
        });

        return holder;
    }

    /**
     * Finds the first item equal to the given value. When nothing matches, the current selection
     * stays as it is and no rows are rebound.
     */
    public void selectByValue(String abi) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(abi)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            setSelectedPosition(position);
        }
    }

	/**
	 * Only the old and the new rows are rebound instead of the whole list. When the old position
	 * is -1 there is no earlier row to refresh. For example, moving from 1 to 3 rebinds rows 1 and
	 * 3.
	 */
	public void setSelectedPosition(int position) {
		int lastSelectedPosition = selectedPosition;
		selectedPosition = position;
		if (lastSelectedPosition > -1) {
			notifyItemChanged(lastSelectedPosition);
		}
		notifyItemChanged(selectedPosition);
	}

    public void bindItem(MulticloneAdapter.ViewHolder clickableViewHolder, int pos) {
        String name;

        // The extra-params map takes priority even for keys that MulticloneUtils could also name.
        if (SessionDataManager.getInstance().getExtraParams() != null && SessionDataManager.getInstance().getExtraParams().containsKey(items.get(pos))) {
            name = SessionDataManager.getInstance().getExtraParams().get(items.get(pos));
        } else {
            name = clickableViewHolder.itemView.getContext().getString(MulticloneUtils.getBankNameRes(items.get(pos)));
        }
        clickableViewHolder.title.setText(name);
        
        // Both branches set the background and the icon visibility, because a recycled view keeps
        // whatever the previous row set.
        if (selectedPosition == pos) {
            clickableViewHolder.itemView.setBackgroundResource(R.color.green_main_C4DBBC);
            clickableViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            clickableViewHolder.itemView.setBackgroundResource(R.color.white_main_F8F8F8);
            clickableViewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnAbiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
