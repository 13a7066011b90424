/*
 * Contract for editing and uploading scanned pages. The listener prepares the editor with a
 * context, processes edited URIs, then saves or uploads lists of page paths. The View reports
 * loading, insert success or error, messages, retry and a cancel dialog. Edited and original page
 * paths travel side by side with the ScandocResponse.
 */
package com.velvonia.applogic.contracts.scandoc;

import android.content.Context;
import android.net.Uri;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.insertEvent.ErrorInsertEvent;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import java.util.ArrayList;

public interface ScanbotEditContracts {
    interface View extends BaseView {
        Context getContext();

        /**
         * Gets both the edited and the original page paths, so the View keeps the originals next
         * to the edits.
         */
        void showEditedPages(ArrayList<String> editedPages, ArrayList<String> originalPages, ScandocResponse scandocResponse);

        /**
         * setLoading overrides a BaseView method, while showLoading and hideLoading are separate
         * methods declared only here.
         */
        @Override
        void setLoading(boolean show);

        void hideLoading();

        void showLoading();

        void showInsertSuccess(ResponseInsertEvent result);

        void showInsertError(ErrorInsertEvent error);

        void showMessage(String error);

        @Override
        void showRetry();

        void showCancelDialog();

        void dismissDialog();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * The scandocResponse parameter is final, which only stops reassigning it inside an
         * implementation.
         */
        void saveScannedPages(ArrayList<String> editedPathList, ArrayList<String> originalPathList, String pageTitle, final ScandocResponse scandocResponse);

        void initEditor(final Context context);

        void processEditedPages(@ScanDocumentType.ScanbotDocType String type, ArrayList<Uri> editedUris);

        /**
         * Besides the edited file paths and title, takes a long scandoc id, a list of role strings
         * and an untyped Object.
         */
        void uploadScannedPages(ArrayList<String> editedFiles, String title, long scandocId, ArrayList<String> roles, Object object);
    }
}
