package com.velvonia.presentation.fragment.prelogin;

// SKELETON-I12
public interface FirstAccessCallback {}
