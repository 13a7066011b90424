package com.velvonia.presentation.activity;

// SKELETON-I12
public class TakePictureActivity extends android.support.v7.app.AppCompatActivity {}
