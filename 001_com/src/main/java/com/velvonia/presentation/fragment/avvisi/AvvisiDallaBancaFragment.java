/*
 * Bank-notices tab: it asks the presenter for notices of type BANCA in pages of ten, starting at
 * page 0, and fills the shared recycler from each response. The paging fields come from
 * AbstractAvvisiFragment. This class decides when the list is empty, when a loading row is added
 * and when isLastPage stops further scroll requests. Mark-as-read results leave edit mode and flag
 * the returned ids as read in the adapter.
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
public class AvvisiDallaBancaFragment extends AbstractAvvisiFragment {

    public static final String fragmentType = AvvisiDallaBancaFragment.class.getSimpleName();

    /**
     * The landing page holds the tab in its child fragment manager: the base class reaches it as
     * the parent fragment.
     */
    public static AvvisiDallaBancaFragment newInstance(AvvisiLandingPageFragment landingFragment) {
        return new AvvisiDallaBancaFragment();
    }

    @Override
    protected ListaAvvisiRequestPayload.TipologiaRichiesta getRequestType() {
        return ListaAvvisiRequestPayload.TipologiaRichiesta.BANCA;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base setup, so the adapter and empty state already exist. The first page
        // is forced, and loadNotices is requested separately through the presenter.
        requestedPage = 0;
        currentPage = 0;
        pageSize = 10;

        loadPage(true, requestedPage, currentPage, pageSize);
        actionsListener.loadNotices();
    }

    @Override
    public void showNoticeId(long avvisoId) {
    }

    @Override
    public void showMarkReadResult(SegnaAvvisiLettiResponse segnaAvvisiLettiResponse) {
        // Edit mode ends on every result, including a null or empty one; the base mark-as-read
        // button leaves this step to this callback.
        if (adapter.isSelectionMode()) {
            switchToStandardMode();
        }

        if (segnaAvvisiLettiResponse != null && segnaAvvisiLettiResponse.getReadAlertsIds() != null && !segnaAvvisiLettiResponse.getReadAlertsIds().isEmpty()) {
            // Copies the returned id list into the String[] the adapter takes; only the ids the
            // response lists are flagged as read.
            String[] idsMarked = new String[segnaAvvisiLettiResponse.getReadAlertsIds().size()];
            for (int i = 0; i < idsMarked.length; i++) {
                idsMarked[i] = segnaAvvisiLettiResponse.getReadAlertsIds().get(i);
            }
            adapter.setReadStatus(idsMarked, true);
        }
    }

    @Override
    public void showMarkReadError(ErrorSegnaAvvisiLetti errorSegnaAvvisiLetti) {
    }

    @Override
    public void showNotices(ListaAvvisiResponse listaAvvisiResponse) {
        // The base call runs first, so currentPage advances and isLoading is cleared even when the
        // payload below is rejected.
        super.showNotices(listaAvvisiResponse);
        if (listaAvvisiResponse == null || listaAvvisiResponse.getPayload() == null || listaAvvisiResponse.getPayload().getListaAvvisiBanca() == null || listaAvvisiResponse.getPayload().getPaginazioneB() == null) {
            LogUtils.logInfo(fragmentType, "Response or something into response is null!");
            DialogUtils.showMessageDialog(getFragmentManager(), getActivity(), getString(R.string.generic_error_message));
        } else {
            List<Avviso> listaAvvisiBanca = listaAvvisiResponse.getPayload().getListaAvvisiBanca();
            Paginazione paginazioneB = listaAvvisiResponse.getPayload().getPaginazioneB();
            // Only an empty first page shows the empty state; an empty later page still goes
            // through setAvvisi.
            if (requestedPage == 0 && listaAvvisiBanca.isEmpty()) {
                setEmptyStateVisible(true);
            } else {
                setEmptyStateVisible(false);
                adapter.setAvvisi(listaAvvisiBanca);

                // Compares the adapter's count with the server total. For example, 10 rows against
                // a total of 25 adds a loading row, while 25 against 25 sets isLastPage so the
                // scroll listener stops asking.
                if (adapter.getItemCount() < paginazioneB.getTotaleElementiPresenti()) {
                    adapter.addLoadingItem();
                } else {
                    isLastPage = true;
                }
            }
        }
    }

    @Override
    public void showListNetworkError(ListaAvvisiErrorNetwork listaAvvisiErrorNetwork) {
        super.showListNetworkError(listaAvvisiErrorNetwork);
        if (adapter != null) {
            // With no rows the empty text is shown. Otherwise the loading row is dropped and
            // isLastPage is set, so a failed page ends paging instead of retrying on every scroll.
            if (adapter.getItemCount() == 0) {
                setEmptyStateVisible(true);
            } else {
                setEmptyStateVisible(false);
                adapter.removeLoadingItem();
                isLastPage = true;
            }
        }
    }

    @Override
    public void showListError(ErrorElencoAvvisi errorElencoAvvisi) {
    }

    @Override
    protected String getFragmentType() {
        return fragmentType;
    }

}
