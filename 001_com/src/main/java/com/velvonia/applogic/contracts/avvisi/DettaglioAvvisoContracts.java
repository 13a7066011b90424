/*
 * Declares a notice detail contract. The presenter opens a notice, opens its link, and downloads
 * or shares attachments by id. The view shows the detail, a downloaded File, per-attachment
 * availability, outcome callbacks, and errors for the detail, download and mark-read calls.
 */
package com.velvonia.applogic.contracts.avvisi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoResponse;
import com.velvonia.model.networking.services.dettaglioavviso.ErrorDettaglioAvviso;
import com.velvonia.model.networking.services.downloadallegato.ErrorDownloadAllegato;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;

import java.io.File;

public interface DettaglioAvvisoContracts {
    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        Context getContext();

        void showDetail(DettaglioAvvisoResponse result);
        /**
         * The success and failure callbacks carry no data, so the view learns only the outcome.
         */
        void onEsitaAvvisoSuccess();

        void onEsitaAvvisoFail();

        void showAttachment(File attachment);
        /**
         * Reports availability per attachment id, letting the view update one entry at a time.
         */
        void showAttachmentStatus(String idAllegato, boolean isAvailable);

        void showDetailError(ErrorDettaglioAvviso error);
        void showDownloadError(ErrorDownloadAllegato error);
        void showMarkReadError(ErrorSegnaAvvisiLetti error);
        void showMarkReadResult(SegnaAvvisiLettiResponse result);
    }

    interface ActionsListener extends InterfaceBusPresenter {
        void downloadAttachment(String idAllegato);
        void shareAttachment(String idAllegato);
        void openNotice(Avviso avviso);
        void openNoticeLink(String title, String url, String noticeText);
    }
}
