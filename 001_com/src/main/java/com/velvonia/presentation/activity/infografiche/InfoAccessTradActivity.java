package com.velvonia.presentation.activity.infografiche;

// SKELETON-I12
public class InfoAccessTradActivity extends android.support.v7.app.AppCompatActivity {}
