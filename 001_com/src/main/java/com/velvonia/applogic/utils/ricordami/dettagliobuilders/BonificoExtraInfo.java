package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

/**
 * What a transfer form knows beyond its simulation request and that the saved-operation detail
 * needs: the transfer mode, currency, countries, effective beneficiary and the bank found by the
 * IBAN check. Filled by the transfer fragments, read by BonificoDettaglioBuilder.
 */
public class BonificoExtraInfo {

    /**
     * BonificoActivity's mode (0 Italy, 1 abroad); it is also the detail type of the saved bean.
     */
    public int bonificoMode;

    public String codiceDivisa;
    public String descrizioneDivisa;

    public String codicePaeseBeneficiario;
    public String descrizionePaeseBeneficiario;

    /**
     * Country of the beneficiary's account.
     */
    public String codicePaeseConto;
    public String descrizionePaeseConto;

    public String beneficiarioEffettivo;

    public String codiceBic;
    public String descrizioneBanca;
}
