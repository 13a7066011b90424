/*
 * Declares a loan detail view that shows a PDF response or error, a document or an unavailable
 * notice. Its presenter, which extends InterfaceBusPresenter, makes one request: a loan PDF asked
 * for by numeric loan id plus an extra string.
 */
package com.velvonia.applogic.contracts.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ErrorGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ResponseGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.getDocument.response.ResponseGetDocument;

public interface DettaglioFinanziamentoContracts extends BaseView {

    interface View extends BaseView {
        void showPdfResponse(ResponseGetPdfDettaglioPrestito input);
        void showPdfError(ErrorGetPdfDettaglioPrestito input);
        void showDocument(ResponseGetDocument input);
        void onLoanDetailUnavailable();

    }

    interface ActionListener extends InterfaceBusPresenter {

        void requestLoanPdf(Context context, long idPrestito, String extra);
    }
}
