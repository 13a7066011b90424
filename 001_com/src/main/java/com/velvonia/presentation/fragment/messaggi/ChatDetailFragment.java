package com.velvonia.presentation.fragment.messaggi;

// SKELETON-I12
public class ChatDetailFragment extends android.support.v4.app.Fragment {}
