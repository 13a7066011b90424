package com.velvonia.presentation.views;

// SKELETON-I12
public class ISPSpinner extends android.support.v7.widget.AppCompatSpinner {}
