package com.velvonia.presentation.fragment.masterpass;

// SKELETON-I12
public class MasterpassEditAddressDetailFragment extends android.support.v4.app.Fragment {}
