package com.velvonia.presentation.activity.carte;

// SKELETON-I12
public class CarteBloccoActivity extends android.support.v7.app.AppCompatActivity {}
