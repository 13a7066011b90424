package com.velvonia.presentation.views;

// SKELETON-I12
public class TouchImageView extends android.support.v7.widget.AppCompatImageView {}
