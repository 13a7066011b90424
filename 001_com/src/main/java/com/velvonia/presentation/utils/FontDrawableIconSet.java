package com.velvonia.presentation.utils;

// SKELETON-I12
public enum FontDrawableIconSet implements FontDrawable.Icon {; }
