package com.velvonia.presentation.utils;

// SKELETON-I12
public class ISPInnerException extends Exception {}
