package com.velvonia.model.finanziamenti;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * An installment of a loan or credit line, as the installment list and detail screens read it.
 * Parcelable, since the lists travel in fragment arguments.
 */
public interface RataInterface extends Parcelable {

    BigDecimal getImportoDaPagare();

    BigDecimal getImporto();

    Long getDataScadenza();

    BigDecimal getImportoResiduo();

    BigDecimal getTassoApplicato();

    String getStato();

    Long getDataUltimoPagamento();

    boolean getPagataInRitardo();

    boolean isProssimaRata();

    void setIsProssimaRata(boolean isProssimaRata);

    ArrayList<DettaglioRataInterface> getElencoPag();

    boolean isPagataParizale();

    boolean isScaduta();
}
