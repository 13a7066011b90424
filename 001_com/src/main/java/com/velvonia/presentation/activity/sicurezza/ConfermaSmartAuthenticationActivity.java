package com.velvonia.presentation.activity.sicurezza;

// SKELETON-I12
public class ConfermaSmartAuthenticationActivity extends android.support.v7.app.AppCompatActivity {}
