package com.velvonia.presentation.activity.okeysmart;

// SKELETON-I12
public class OkeySmartInfographicActivity extends android.support.v7.app.AppCompatActivity {}
