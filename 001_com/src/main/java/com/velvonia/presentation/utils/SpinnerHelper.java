package com.velvonia.presentation.utils;

// SKELETON-I12
public abstract class SpinnerHelper implements android.widget.AdapterView.OnItemSelectedListener {}
