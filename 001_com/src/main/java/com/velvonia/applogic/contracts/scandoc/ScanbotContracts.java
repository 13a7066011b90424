/*
 * Contract for turning scanned pages into a result. processScan takes a document type and the
 * original page URIs. The View gets page strings together with the ScandocResponse, or an error
 * text.
 */
package com.velvonia.applogic.contracts.scandoc;

import android.content.Context;
import android.net.Uri;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import java.util.ArrayList;

public interface ScanbotContracts {
    interface View extends BaseView {
        Context getHostContext();
        void showError(String s);
        void showScanPages(ArrayList<String> state, ScandocResponse result);
    }

    interface ScanbotPresenter extends InterfaceBusPresenter {
        /**
         * The type string is constrained by the ScanDocumentType.ScanbotDocType annotation, so it
         * should be one of the values that annotation allows.
         */
        void processScan(@ScanDocumentType.ScanbotDocType String type, ArrayList<Uri> originalPages);
    }
}
