package com.velvonia.presentation.views;

// SKELETON-I12
public class CircleDisplay extends android.view.View {}
