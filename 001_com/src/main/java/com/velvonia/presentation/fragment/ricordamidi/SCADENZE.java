package com.velvonia.presentation.fragment.ricordamidi;

// SKELETON-I12
public enum SCADENZE { TUTTI, DA_PAGARE, DA_COMPLETARE, DA_FIRMARE, IN_SCADENZA, SCADUTO }
