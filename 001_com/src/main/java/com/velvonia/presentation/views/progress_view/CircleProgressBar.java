package com.velvonia.presentation.views.progress_view;

// SKELETON-I12
public class CircleProgressBar extends android.view.View {}
