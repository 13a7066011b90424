package com.velvonia.presentation.views;

// SKELETON-I12
public class SeekArc extends android.view.View {}
