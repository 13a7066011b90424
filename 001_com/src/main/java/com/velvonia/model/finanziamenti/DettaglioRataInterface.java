package com.velvonia.model.finanziamenti;

/**
 * One payment made on an installment, as the installment detail shows it: its shares as floats,
 * with a null share meaning the row is not shown.
 */
public interface DettaglioRataInterface {

    Float getPagamentoRata();

    Float getQuotaCap();

    Float getQuotaInter();

    Float getSpeseAgg();

    Float getMoraIfExists();

    boolean isPayementDone();
}
