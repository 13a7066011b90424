package com.velvonia.presentation.fragment;

// SKELETON-I12
public class TwoBtnDialogContainerFragment extends android.support.v4.app.Fragment {}
