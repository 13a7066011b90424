package com.velvonia.presentation.fragment.smartsave;

// SKELETON-I12
public class SmartsaveAllTargetsFragment extends android.support.v4.app.Fragment {}
