package com.velvonia.presentation.activity;

// SKELETON-I12
public class TiraggioActivity extends android.support.v7.app.AppCompatActivity {}
