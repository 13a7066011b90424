package com.velvonia.presentation.utils;

// SKELETON-I12
public class SmartsaveUtils {}
