package com.velvonia.presentation.adapter.moneybox.model;

// SKELETON-I12
public class TargetWithPercentage {}
