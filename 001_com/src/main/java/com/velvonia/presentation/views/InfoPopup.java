package com.velvonia.presentation.views;

// SKELETON-I12
public class InfoPopup {}
