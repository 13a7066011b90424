package com.velvonia.presentation.adapter;

// SKELETON-I12
public class CambioVistaAdapter {}
