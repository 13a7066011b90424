package com.velvonia.presentation.views.picasso.transform;

// SKELETON-I12
public class CircleTransform {}
