package com.velvonia.presentation.fragment;

// SKELETON-I12
public class VirtualOKeyGeneratorFragment extends android.support.v4.app.Fragment {}
