/*
 * Lists the archive's contract categories, each paired with a string resource for its label,
 * through ArchiveType.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.R;

public enum ContractType implements ArchiveType {
    CONTI_E_LIBRETTI(R.string.conti_e_libretti),
    CARTE(R.string.carte),
    PRESTITI_PERSONALI(R.string.prestiti_personali),
    MUTUI(R.string.mutui),
    INVESTIMENTI(R.string.investimenti),
    POLIZZE_ASSICURATIVE(R.string.polizze_assicurative);

    private int mDescriptionKey;

    ContractType(int descriptionKey) {
        mDescriptionKey = descriptionKey;
    }

    /**
     * The value is the constant name itself, for example CARTE.
     */
    @Override
    public String getValue() {
        return name();
    }

    @Override
    public int getDescriptionResId() {
        return mDescriptionKey;
    }

}
