/*
 * Declares the contract for a document recap screen. Inserting a document and changing documents
 * each come as a simulate call and an execute call, and the execute call adds an otp string. The
 * view has a matching simulation display and a dedicated error type for each of the two
 * operations. The presenter side also loads, checks and deletes documents and answers four
 * yes-or-no questions synchronously, while the view shows provinces, comuni, OTP completion and a
 * series of states.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.insertdocument.ErrorInsertDocument;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocument;
import com.velvonia.model.networking.services.insertdocumentsimulation.InsertDocumentSimulationResponse;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulation;
import com.velvonia.model.networking.services.variazioneDocumenti.ErrorVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ResponseVariazioneDocumentiSimulation;

public interface ScandocRecapContracts {

    interface View extends BaseView {

        void showLoading();

        /**
         * Besides this generic ErrorNetwork handler, the view has typed errors for insert and
         * change, and separate ErrorNetwork methods for document and save failures.
         */
        void showNetworkError(ErrorNetwork errorNetwork);

        void showComuni(ResponseGetComuni comuni);

        void showProvinces(ResponseGetProvinces provinces);

        void showInsertError(ErrorInsertDocument error);

        void showInsertSimulation(InsertDocumentSimulationResponse simulationResponse);

        void showChangeError(ErrorVariazioneDocumenti error);

        void showChangeSimulation(ResponseVariazioneDocumentiSimulation simulation);

        void showMessage(String s);

        void hideLoading();

        Context getContext();

        void showDocumentError(ErrorNetwork error);

        void showTitle(String documentNumber);

        void showEmptyState();

        void showSaveError(ErrorNetwork error);

        void showSuccess();

        void onOtpComplete(String result);

        void showConfirmation();

        void showCancelled();

        void showCheck();

        void showDone();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * The execute form of simulateInsertDocument: it takes a different request type plus the
         * otp string.
         */
        void insertDocument(RequestInsertDocument request, Context ctx, String otp);

        void simulateInsertDocument(RequestInsertDocumentSimulation request, Context ctx);

        void changeDocuments(RequestVariazioneDocumenti request, Context ctx, String otp);

        void simulateChangeDocuments(RequestVariazioneDocumentiSimulation request, Context ctx);

        /**
         * Takes only a code, with no Context, unlike loadDocumentByCode and deleteDocument.
         */
        void checkDocument(String code);

        void loadDocumentByCode(Context context, String documentCode);

        void loadDocuments(Context context);

        void deleteDocument(Context ctx, String code);

        /**
         * Takes no Context, unlike loadDocuments.
         */
        void loadScandocs();

        /**
         * The four boolean checks from here on return synchronously and are the only non-void
         * methods of this interface.
         */
        boolean isDocumentValid();

        boolean isFormComplete();

        boolean isUploadReady();

        boolean hasPendingChanges();
    }
}
