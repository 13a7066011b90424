package com.velvonia.presentation.views.progress_view;

// SKELETON-I12
public class ProgressStartPoint {}
