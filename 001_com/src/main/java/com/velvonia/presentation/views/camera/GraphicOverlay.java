package com.velvonia.presentation.views.camera;

// SKELETON-I12
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends android.view.View {}
