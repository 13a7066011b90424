package com.velvonia.presentation.fragment.prelogin;

// SKELETON-I12
public class BindNewDeviceCheckOtsFragment extends android.support.v4.app.Fragment {}
