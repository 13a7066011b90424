package com.velvonia.presentation.activity.archive;

// SKELETON-I12
public class ArchiveLabelsListActivity extends android.support.v7.app.AppCompatActivity {}
