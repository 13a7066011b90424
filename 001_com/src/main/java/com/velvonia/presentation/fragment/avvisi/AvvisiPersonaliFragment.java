/*
 * Shows the personal notices list: it asks for the PERSONALI request type, starts at page 0 with
 * pages of 10, and renders each response into the adapter inherited from AbstractAvvisiFragment.
 * Pages are requested through the inherited loadPage and actionsListener, and results come back
 * through showNotices or showListNetworkError. Those two choose between the empty state, adding
 * rows with a trailing loading item, or setting isLastPage. Read-status changes arrive from the
 * presenter through showMarkReadResult and from the detail screen through applyReadAlerts, and
 * both only flip flags on rows already held by the adapter.
 */
package com.velvonia.presentation.fragment.avvisi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.presenters.AvvisiPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.elencoavvisi.ErrorElencoAvvisi;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequestPayload;
import com.velvonia.model.networking.services.listaavvisi.response.Avviso;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;
import com.velvonia.model.networking.services.listaavvisi.response.Paginazione;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;

import java.util.List;

@WithPresenter(presenterClass = AvvisiPresenter.class)
public class AvvisiPersonaliFragment extends AbstractAvvisiFragment {

    /**
     * Returned as the fragment type, and also the tag DettaglioAvvisoFragment searches the
     * fragment manager for, so both uses must keep matching.
     */
    public static final String TAG4 = AvvisiPersonaliFragment.class.getSimpleName();

    public static AvvisiPersonaliFragment newInstance(AvvisiLandingPageFragment avvisiLandingPageFragment) {
        return new AvvisiPersonaliFragment();
    }

    @Override
    protected String getFragmentType() {
        return TAG4;
    }

    @Override
    protected ListaAvvisiRequestPayload.TipologiaRichiesta getRequestType() {
        return ListaAvvisiRequestPayload.TipologiaRichiesta.PERSONALI;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paging state is reset on every activity creation, so a recreated fragment starts again
        // from page 0 with up to 10 notices per request.
        requestedPage = 0;
        currentPage = 0;
        pageSize = 10;

        loadPage(true,requestedPage, currentPage, pageSize);
        actionsListener.loadNotices();
    }

    /**
     * Called by the detail screen when a notice's read state changes: rows with the given ids are
     * updated in place, then the presenter is asked to load notices again.
     */
    public void applyReadAlerts(String[] alertIds, boolean isRead) {
        adapter.setReadStatus(alertIds, isRead);
        actionsListener.loadNotices();
    }

    @Override
    public void showMarkReadResult(SegnaAvvisiLettiResponse segnaAvvisiLettiResponse) {
        // Selection mode is left before the response is checked, so even a null or empty result
        // ends the selection.
        if (adapter.isSelectionMode())
            switchToStandardMode();
        if (segnaAvvisiLettiResponse == null || segnaAvvisiLettiResponse.getReadAlertsIds() == null
                || segnaAvvisiLettiResponse.getReadAlertsIds().isEmpty())
            return;
        // The id list is copied into an array because setReadStatus takes String[]; ids ["7","9"]
        // become a two-element array and both rows are marked read.
        String[] readAlertsIds = new String[segnaAvvisiLettiResponse.getReadAlertsIds().size()];
        for (int i = 0; i < readAlertsIds.length; i++) {
            readAlertsIds[i] = segnaAvvisiLettiResponse.getReadAlertsIds().get(i);
        }
        adapter.setReadStatus(readAlertsIds, true);
    }

    @Override
    public void showMarkReadError(ErrorSegnaAvvisiLetti errorSegnaAvvisiLetti) {
    }

    @Override
    public void showNoticeId(long avvisoId) {
    }

    @Override
    public void showListError(ErrorElencoAvvisi error) {
    }

    @Override
    public void showNotices(ListaAvvisiResponse response) {
        // The base class sees the response first; the checks below then require the personal list
        // and its paging block, and if either is missing the generic error dialog is shown and the
        // adapter is left untouched.
        super.showNotices(response);
        if (response == null || response.getPayload() == null || response.getPayload().getListaAvvisiPersonali() == null
                || response.getPayload().getPaginazioneP() == null) {
            LogUtils.logInfo(TAG4, "Response or something into response is null!");
            DialogUtils.showMessageDialog(getFragmentManager(), getActivity(),
                    getString(R.string.generic_error_message));
        } else {
            List<Avviso> personalNotices = response.getPayload().getListaAvvisiPersonali();
            Paginazione paginazioneP = response.getPayload().getPaginazioneP();

            // An empty list counts as the empty state only on page 0; an empty later page takes
            // the else branch, where the adapter gets the empty list and is compared with the
            // total.
            if (requestedPage == 0 && personalNotices.isEmpty()) {
                setEmptyStateVisible(true);
            } else {
                setEmptyStateVisible(false);
                adapter.setAvvisi(personalNotices);
                // Rows in the adapter are compared with the server total: with 10 rows and a total
                // of 25 a loading row is appended, while with 25 of 25 isLastPage is set instead.
                if (adapter.getItemCount() < paginazioneP.getTotaleElementiPresenti()) {
                    adapter.addLoadingItem();
                } else {
                    isLastPage = true;
                }
            }
        }
    }

    @Override
    public void showListNetworkError(ListaAvvisiErrorNetwork error) {
        super.showListNetworkError(error);
        // If the adapter is null, nothing beyond the base class handling happens.
        if (adapter != null) {
            // With no rows the empty state is shown; with rows already loaded the list stays, its
            // trailing loading item is removed and isLastPage is set, the same flag a complete
            // list sets.
            if (adapter.getItemCount() == 0) {
                setEmptyStateVisible(true);
            } else {
                setEmptyStateVisible(false);
                adapter.removeLoadingItem();
                isLastPage = true;
            }
        }
    }
}
