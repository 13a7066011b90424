package com.velvonia.presentation.fragment.ricordamidi;

import com.velvonia.R;

/**
 * The due-date filters of the "remind me" list (to pay, to complete, to sign, due soon, overdue,
 * or all), each with the label shown in the filter's spinner.
 */
public enum SCADENZE {
    TUTTI(R.string.ricordami_filtro_tutti),
    DA_PAGARE(R.string.ricordami_filtro_da_pagare),
    DA_COMPLETARE(R.string.ricordami_filtro_da_completare),
    DA_FIRMARE(R.string.ricordami_filtro_da_firmare),
    IN_SCADENZA(R.string.ricordami_filtro_in_scadenza),
    SCADUTO(R.string.ricordami_filtro_scaduti);

    private final int labelResId;

    SCADENZE(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
