package com.velvonia.presentation.views.utils;

// SKELETON-I12
public class Interruptor extends android.widget.LinearLayout {}
