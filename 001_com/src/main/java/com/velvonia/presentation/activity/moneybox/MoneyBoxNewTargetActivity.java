package com.velvonia.presentation.activity.moneybox;

// SKELETON-I12
public class MoneyBoxNewTargetActivity extends android.support.v7.app.AppCompatActivity {}
