/*
 * List adapter that takes drag-and-drop callbacks and names its drag-handle view.
 */
package com.velvonia.presentation.views.listview_draganddrop;

import android.widget.ListAdapter;

public interface DragNDropAdapter extends ListAdapter, DragNDropListView.OnItemDragNDropListener {

	int getDragHandleId();
}
