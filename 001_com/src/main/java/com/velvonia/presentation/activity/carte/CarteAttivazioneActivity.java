package com.velvonia.presentation.activity.carte;

// SKELETON-I12
public class CarteAttivazioneActivity extends android.support.v7.app.AppCompatActivity {}
