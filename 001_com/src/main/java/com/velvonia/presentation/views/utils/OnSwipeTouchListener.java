package com.velvonia.presentation.views.utils;

// SKELETON-I12
public class OnSwipeTouchListener implements android.view.View.OnTouchListener {}
