package com.velvonia.presentation.views.camera;

// SKELETON-I12
public class CameraSourcePreview extends android.view.ViewGroup {}
