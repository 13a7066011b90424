/*
 * Declares a View and an ActionsListener for a form with keyed fields and documents. The View
 * shows and sets field values, field errors, the title, documents, a document preview, warnings,
 * confirmations and network errors with permit and document types. The ActionsListener validates
 * and saves fields by key, selects a document, submits and reports the current step.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.net.Uri;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.Documento;

import java.util.ArrayList;

public interface ProspectContract {
    interface View extends BaseView{
        void showNetworkError(ErrorNetwork errorNetwork, String permessoType, String documentoType);
        void showConfirmation(String string, String string1, String uuid);
        /**
         * showFieldValue and setFieldValue have identical signatures, so a caller can use either
         * one without any compiler warning.
         */
        void showFieldValue(String key, String value);
        void setFieldValue(String key, String value);
        void setTitle(String title);
        void showDocuments(ArrayList<Documento> documenti);
        void showWarning(String warning);
        void showFieldError(String key, String error);
        void showDocumentPreview(Uri uri);

        void showLoading();

        void hideLoading();

        void showMessage(String description);

        void showSuccess();

        Context getViewContext();
    }
    interface ActionsListener{
        void validateField(String key);
        void saveField(String key, String value);
        void selectDocument(String request);
        /**
         * Takes five Strings in a row, so arguments passed in the wrong order still compile.
         */
        void submitProspect(String saveNetworkEmail, String saveTemp, String message, String type, String valueParam);

        String getCurrentStep();
    }
}
