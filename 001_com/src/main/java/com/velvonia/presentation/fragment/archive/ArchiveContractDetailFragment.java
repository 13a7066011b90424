/*
 * Shows the detail screen for a contract item from the archive. newInstance stores the wrapper
 * through setItem, and onCreateView inflates the contract layout into rootView2 before the parent
 * looks up its views there. bindData then fills in the title, signing date and state, while the
 * remaining view callbacks are empty.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.archivio.ArchivedItemStateConverter;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.archive.State;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

import okhttp3.ResponseBody;

public class ArchiveContractDetailFragment extends ArchiveDetailFragment {

    /**
     * The wrapper's type must be neither 2 nor 10, because setItem fills the contract field only
     * for other types and bindData reads that field without a null check.
     */
    public static ArchiveContractDetailFragment newInstance(ArchiveItemWrapper contract) {
        final ArchiveContractDetailFragment fragment = new ArchiveContractDetailFragment();
        fragment.setItem(contract);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView2 has to be assigned before super.onCreateView, which calls findViewById on it.
        // bindData runs afterwards because it needs the views the parent has just bound. The
        // parent's return value is not used, since it is this same rootView2.
        rootView2 = inflater.inflate(R.layout.fragment_archive_contract_detail, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        bindData();
        return rootView2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.archive_toolbar_contract_details));
    }

    @Override
    protected void bindData() {

        titleView.setText(contract.getTitle());

        if (contract.getDataFirma() != null) {
            ArchiveUtils.formatArchiveDate(contract.getDataFirma(), dateDayView, dateMonthYearView);
        } else {
            // INVISIBLE rather than GONE keeps the space of the date area, so the layout does not
            // shift when a contract has no signing date.
            dateDayView.setVisibility(View.INVISIBLE);
            dateMonthYearView.setVisibility(View.INVISIBLE);
        }

        if (contract.getStato() != null) {
            // When stato is null or maps to no State, timeView keeps whatever text the layout gave
            // it.
            final State state = ArchivedItemStateConverter.mapStateDescription(contract.getStato());
            if (state != null) {
                timeView.setText(state.getDescStato());
            }
        }
    }

    /**
     * These contract-specific callbacks do nothing, so praticas, errors and saved-contract results
     * sent to this screen have no visible effect.
     */
    @Override
    public void showPraticas(List<Pratica> pratches) {

    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showResponseBody(ResponseBody response) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper iw, ArchiveDownloadContractResponse acrp, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {

    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper cew, ArchiveErrorNetwork error) {

    }
}
