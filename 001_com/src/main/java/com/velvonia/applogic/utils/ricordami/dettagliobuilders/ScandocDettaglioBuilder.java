/*
 * Builds a ScanDocDettaglioBean by passing the file paths, name, scan timestamp and payment data
 * to its setters, and returns it as the common base bean type.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.scandoc.ScanDocDettaglioBean;

import java.util.ArrayList;

public class ScandocDettaglioBuilder {

    public static SaveOperationDettaglioBean buildScanDocDettaglio(
            final ArrayList<String> filePaths,
            final String nome,
            final long dataScansione,
            final Object object) {
        final ScanDocDettaglioBean scanDocDettaglio = new ScanDocDettaglioBean();
        scanDocDettaglio.setFile(filePaths);
        scanDocDettaglio.setNome(nome);
        scanDocDettaglio.setDataScansione(dataScansione);
        // The payment data is typed Object, so any value is accepted here.
        scanDocDettaglio.setPaymentData(object);
        return scanDocDettaglio;
    }
}
