package com.velvonia.presentation.views.utils;

// SKELETON-I12
public class ExpiredLocalSessionBroadcastReceiver extends android.content.BroadcastReceiver {}
