package com.velvonia.presentation.views.listview_draganddrop;

// SKELETON-I12
public class DragNDropListView extends android.widget.ListView {}
