package com.velvonia.presentation.fragment.preloginimpostazioni;

// SKELETON-I12
public class PreLoginImpostazioniParlaConNoiFragment extends android.support.v4.app.Fragment {}
