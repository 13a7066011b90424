package com.velvonia.model.finanziamenti;

/**
 * Kinds of financing shown by the loans section; each kind has its own texts and installment
 * rows.
 */
public enum FinanziamentiTypes {
    PRESTITO_TASSO_FISSO,
    PRESTITO_TASSO_VARIABILE,
    LINEA_CREDITO,
    MUTUO
}
