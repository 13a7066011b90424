package com.velvonia.presentation.fragment.targetPFM;

// SKELETON-I12
public class VirtualTargetsMigrationThirdPageFragment extends android.support.v4.app.Fragment {}
