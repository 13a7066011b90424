package com.velvonia.presentation.activity.carte;

// SKELETON-I12
public abstract class AbstractCardFluxSelectAddressActivity extends android.support.v7.app.AppCompatActivity {}
