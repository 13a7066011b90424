package com.velvonia.presentation.activity.smartsave;

// SKELETON-I12
public class SmartsaveNewTargetActivity extends android.support.v7.app.AppCompatActivity {}
