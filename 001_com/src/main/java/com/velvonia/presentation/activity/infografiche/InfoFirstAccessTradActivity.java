package com.velvonia.presentation.activity.infografiche;

// SKELETON-I12
public class InfoFirstAccessTradActivity extends android.support.v7.app.AppCompatActivity {}
