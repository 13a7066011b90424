/*
 * Holds one Documento passed in at construction and exposes it to the document detail view. The
 * reload and stop-loading callbacks required by the contract do nothing, so nothing is fetched or
 * refreshed here.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import com.velvonia.applogic.contracts.DocumentDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;

public class DocumentDetailPresenter extends BasePresenter implements DocumentDetailContracts.ActionsListener {

    private DocumentDetailContracts.View view;
    private final Documento documento;

    public DocumentDetailPresenter(DocumentDetailContracts.View view, Documento documento) {

        this.view = view;
        this.documento = documento;

    }

    public Documento getDocumento() {
        return documento;
    }

    @Override
    public void onReload() {
    }

    @Override
    public void stopLoading(boolean result) {
    }
}
