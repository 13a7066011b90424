/*
 * A SimpleAdapter over string maps whose rows can be reordered by dragging without touching the
 * data list. positionMap turns each displayed position into a data index, and every position-based
 * override goes through it. onItemMoved rewrites the map. getView shows a row's arrow only when
 * its "status" value is non-empty.
 */
package com.velvonia.presentation.views.listview_draganddrop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.velvonia.R;

import java.util.List;
import java.util.Map;

public class DragNDropSimpleAdapter extends SimpleAdapter implements DragNDropAdapter {

	private List<? extends Map<String, String>> items;
	/**
	 * Starts as the identity and is sized to the data at construction.
	 */
	private int[] positionMap;
	private int dragHandleId;

	public DragNDropSimpleAdapter(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to, int dragHandleId) {
		super(context, data, resource, from, to);
		this.dragHandleId = dragHandleId;
		items = data;
		
		int length = items.size();
		positionMap = new int[length];
		for (int i=0; i<length; ++i) {
			positionMap[i] = i;
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(positionMap[position], convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(positionMap[position]);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(positionMap[position]);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(positionMap[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int positionFix = positionMap[position];

		Map<String, String> item = items.get(positionFix);

		View view = super.getView(positionFix, convertView, parent);

		View v = view.findViewById(R.id.pre_login_list_view_drag_and_drop_item_generic_arrow);
		v.setVisibility(!item.get("status").isEmpty() ? View.VISIBLE : View.GONE);

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(positionMap[position]);
	}

	/**
	 * The mapping changes only in onItemMoved, so a drop needs no work here.
	 */
	@Override
	public void onItemDropped(DragNDropListView parent, View view, int startPosition, long id) {
		//ignore
	}

	@Override
	public void onItemMoved(DragNDropListView parent, View view, int startPosition, int endPosition, long id) {
		// The moved entry is saved, the entries between are shifted one step toward the gap, and
		// the saved entry is written at endPosition. With map [0,1,2,3], moving 0 to 2 gives
		// [1,2,0,3], and moving 3 to 1 from the same start gives [0,3,1,2].
		int startPositionFix = positionMap[startPosition];
		if (startPosition < endPosition) {
			System.arraycopy(positionMap, startPosition + 1, positionMap, startPosition, endPosition - startPosition);
		} else if (endPosition < startPosition) {
			System.arraycopy(positionMap, endPosition, positionMap, endPosition + 1, startPosition - endPosition);
		}
		positionMap[endPosition] = startPositionFix;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getDragHandleId() {
		return dragHandleId;
	}
}
