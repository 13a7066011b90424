package com.velvonia.presentation.views.camera;

// SKELETON-I12
public class CameraSimpleDetector {}
