/*
 * Declares the contracts for a notice list. The presenter loads notices, fetches a page by request
 * type, read flag and counters, and marks notices read from a String array. The view shows
 * loading, the list, a notice id and errors. Listing has two error callbacks: one for
 * ErrorElencoAvvisi and one for the list service's network error type.
 */
package com.velvonia.applogic.contracts.avvisi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.elencoavvisi.ErrorElencoAvvisi;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequestPayload;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;

public interface AvvisiContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        Context getContext();

        void showListError(ErrorElencoAvvisi error);
        void showListNetworkError(ListaAvvisiErrorNetwork errorNetwork);
        void showNotices(ListaAvvisiResponse result);

        void showMarkReadError(ErrorSegnaAvvisiLetti error);
        void showMarkReadResult(SegnaAvvisiLettiResponse result);
        void showNoticeId(long noticeId);
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void loadNotices();
        /**
         * Paging takes a request type, a flag for including read items, and three int counters for
         * item count, page number and read count.
         */
        void loadNoticesPage(ListaAvvisiRequestPayload.TipologiaRichiesta tipologiaRichiesta,
                             boolean showRead, int numberOfItems, int numberOfPage, int countRead);
        /**
         * Items to mark arrive as a String array, while the view's showNoticeId reports a long.
         */
        void markAsRead(String[] array);
    }
}
