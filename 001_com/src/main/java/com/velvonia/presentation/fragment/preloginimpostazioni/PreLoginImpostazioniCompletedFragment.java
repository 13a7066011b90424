package com.velvonia.presentation.fragment.preloginimpostazioni;

// SKELETON-I12
public class PreLoginImpostazioniCompletedFragment extends android.support.v4.app.Fragment {}
