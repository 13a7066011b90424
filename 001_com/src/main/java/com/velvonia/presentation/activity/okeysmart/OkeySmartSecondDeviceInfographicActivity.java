package com.velvonia.presentation.activity.okeysmart;

// SKELETON-I12
public class OkeySmartSecondDeviceInfographicActivity extends android.support.v7.app.AppCompatActivity {}
