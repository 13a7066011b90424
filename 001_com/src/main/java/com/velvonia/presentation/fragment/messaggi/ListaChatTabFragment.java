package com.velvonia.presentation.fragment.messaggi;

// SKELETON-I12
public class ListaChatTabFragment extends android.support.v4.app.Fragment {}
