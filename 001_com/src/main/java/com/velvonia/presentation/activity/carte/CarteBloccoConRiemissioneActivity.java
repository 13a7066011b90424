package com.velvonia.presentation.activity.carte;

// SKELETON-I12
public class CarteBloccoConRiemissioneActivity extends android.support.v7.app.AppCompatActivity {}
