package com.velvonia.presentation.fragment.prelogin;

// SKELETON-I12
public class ConfirmAccessSmartFragment extends android.support.v4.app.Fragment {}
