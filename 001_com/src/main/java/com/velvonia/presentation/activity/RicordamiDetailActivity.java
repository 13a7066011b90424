package com.velvonia.presentation.activity;

// SKELETON-I12
public class RicordamiDetailActivity extends android.support.v7.app.AppCompatActivity {}
