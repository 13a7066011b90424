package com.velvonia.presentation.fragment.prelogin;

// SKELETON-I12
public class FirstAccessQrCodeReaderFragment extends android.support.v4.app.Fragment {}
