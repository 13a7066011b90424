package com.velvonia.model.finanziamenti;

import java.util.ArrayList;

/**
 * A page of the loans pager: a loan detail or a portfolio entry, with its progress and the
 * installments the page shows.
 */
public interface FinanziamentoPagerItem {

    String getTitle();

    String getResiduo();

    String getDescrizioneTipoFinanziamento();

    float getPercentualeCompletamento();

    int getRatePagate();

    int getRateTotali();

    String getDataScadenzaPI();

    FinanziamentiTypes getCategory();

    ArrayList<RataInterface> getListaRate();

    RataInterface getProssimaRata();

    RataInterface getUltimaRataPgata();

    RataInterface getPenultimaRataPagata();

    int getNumeroRateScadute();

    void setProssimaRata();

    boolean isCompleted();

    RataInterface getRataScaduta();
}
