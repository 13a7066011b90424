package com.velvonia.presentation.activity;

// SKELETON-I12
public class JiffyPushEvaluatingActivity extends android.support.v7.app.AppCompatActivity {}
