package com.velvonia.presentation.fragment;

// SKELETON-I12
public class WebViewFragment extends android.support.v4.app.Fragment {}
