/*
 * Shows a contract's title and signature date above a list of its pratiche, and reacts to archive
 * view callbacks. The Contract travels in the arguments Bundle as a Parcelable and is read back in
 * onCreate. bindData then wires the header views, an ArchivePresenter bound to this fragment, and
 * an ArchiveAdapter inside a vertical RecyclerView. Pratiche arrive through showPraticas, which
 * caches them in a field so a rebuilt view can refill its new adapter. Tapping a row opens that
 * pratica's detail in the host activity. Download results become an opened or shared PDF, or a
 * generic error dialog.
 */
package com.velvonia.presentation.fragment.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponseDocuments;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponsePayload;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.presentation.activity.archive.ArchiveDetailActivity;
import com.velvonia.presentation.adapter.archive.ArchiveAdapter;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.adapter.archive.PraticaItemHolder;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.DividerItemDecoration;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Shows the list of Praticas associated with a Contract in the archive
 */

public class ArchivePraticheListFragment extends ArchiveDetailFragment
        implements PraticaItemHolder.OnShareListener {

    /**
     * Set in onCreate from ARG_contract. bindData dereferences it without a null check, so the
     * fragment must carry that argument, as newInstance provides.
     */
    private Contract contract;

    private TextView numberView;
    protected TextView dayView;
    protected TextView monthYearView;
    private RecyclerView recyclerView;

    private ArchiveAdapter adapter;
    /**
     * The last list passed to showPraticas, kept so bindData can refill the adapter created for a
     * new view.
     */
    private List<Pratica> pratiche;
    private ArchivePresenter presenter;

    public static ArchivePraticheListFragment newInstance(ArchiveItemWrapper wrapper) {
        ArchivePraticheListFragment fragment = new ArchivePraticheListFragment();

       // The Contract goes into the arguments, which survive recreation, and setItem receives the
       // same wrapper. wrapper.getItem() must be a Contract or the cast throws ClassCastException.
       Bundle bndl = new Bundle();
       bndl.putParcelable("ARG_contract", (Contract) wrapper.getItem());
       fragment.setArguments(bndl);
        fragment.setItem(wrapper);
       return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs again whenever the fragment is recreated, and the arguments come back with
        // it, so contract is restored each time.
        if (getArguments() != null && getArguments().containsKey("ARG_contract")) {
            contract = getArguments().getParcelable("ARG_contract");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before bindData, because every findViewById there goes through it.
        rootView = inflater.inflate(R.layout.fragment_archive_contract_proposals_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        bindData();
        return rootView;
    }

    @Override

    protected void bindData() {

        // The host must be an ArchiveDetailActivity, or the cast throws ClassCastException; the
        // click handler below relies on the same cast.
        String toolbarTitle = getString(R.string.archive_toolbar_contract_details);
        ((ArchiveDetailActivity) getActivity()).setToolbarTitle(toolbarTitle);

        numberView = (TextView)rootView.findViewById(R.id.tv_archive_contract_proposal_number);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        dayView = (TextView)rootView.findViewById(R.id.date_day);
        monthYearView = (TextView)rootView.findViewById(R.id.date_month_year);
        // Each view creation builds a new presenter, bound to this fragment as its view.
        presenter = new ArchivePresenter(this);

        // Without a signature date both date views are hidden but keep their layout space.
        if (contract.getDataFirma() != null) {
            ArchiveUtils.formatArchiveDate(contract.getDataFirma(), dayView, monthYearView);
        } else {
            dayView.setVisibility(View.INVISIBLE);
            monthYearView.setVisibility(View.INVISIBLE);
        }
        numberView.setText(contract.getTitle());

        // A new adapter is created with each view. A tapped row's wrapper goes to the host's
        // showPraticaDetail. Share requests from rows come back to this fragment as
        // PraticaItemHolder.OnShareListener.
        adapter = new ArchiveAdapter(getActivity(), false);
        adapter.setItemClickListener(new ArchiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ArchiveItemWrapper item, int position) {
                Log.d("ArchivePraticheListFrag", "onItemClick " + item.getItem().toString());

                ((ArchiveDetailActivity)getActivity()).showPraticaDetail(item);

            }
        });
        adapter.setShareListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_gray)));

        // When showPraticas filled the cache for an earlier view, for example before a trip
        // through the back stack, the new adapter is refilled from it.
        if (pratiche != null) {
            adapter.clear();
            adapter.addPratiche(pratiche);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces the screen title through accessibility services once the view exists.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.archive_toolbar_contract_details));
    }

    @Override
    public void showPraticas(List<Pratica> pratiche) {
        // adapter is created in bindData, so this must run after onCreateView. The adapter is
        // cleared first, so the new list replaces the old rows instead of adding to them.
        this.pratiche = pratiche;

        adapter.clear();
        adapter.addPratiche(this.pratiche);
    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork errorNetwork) {

    }

    @Override
    public void showResponseBody(ResponseBody body) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper wrapper, ArchiveDownloadContractResponse archiveDownloadContractResponse, ACTION_DOWNLOAD_COMPLETE completeAction) {
        // A null payload or documenti list does nothing. An empty list, or an empty or null
        // pdfByte in the first entry, shows the error dialog. Otherwise the first document is
        // saved as idSuperPratica plus ".pdf", so wrapper's item must be a Pratica.
        if (archiveDownloadContractResponse.getPayload() != null && archiveDownloadContractResponse.getPayload().getDocumenti() != null) {
            List<ArchiveDownloadContractResponseDocuments> docs = archiveDownloadContractResponse.getPayload().getDocumenti();
            File file = null;

            if (docs.size() > 0 && docs.get(0).getPdfByte() != null &&
            docs.get(0).getPdfByte().length() > 0) {
                ArchiveDownloadContractResponseDocuments doc = docs.get(0);
                ArchiveDownloadDocumentResponsePayload payload = new ArchiveDownloadDocumentResponsePayload();
                payload.setBase64Content(doc.getPdfByte());
                payload.setNomeFile(((Pratica)wrapper.getItem()).getIdSuperPratica() + ".pdf");
                file = FileUtils.saveBase64ToExternalStorage(getActivity(), payload.getNomeFile(), payload.getBase64Content());

                // Nothing follows a null file. completeAction values other than OPEN and SHARE
                // leave the saved file unopened.
                if (file != null) {
                    if (completeAction == ACTION_DOWNLOAD_COMPLETE.OPEN) {
                        FileUtils.openPdf(getActivity(), file);
                    }else if (completeAction == ACTION_DOWNLOAD_COMPLETE.SHARE) {
                        FileUtils.sharePdf(getActivity(), file);
                    }
                }
            } else {
                showItemSaveError(null, null);
            }
        }
    }

    @Override
    public void showItemSaveError(final ArchiveItemWrapper wrapper, final ArchiveErrorNetwork error) {
        // Both arguments are ignored. The dialog shows the generic message with a single Ok button
        // and is hosted by the child fragment manager.
        GenericDialogFragment errorDialogFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small
                , "", getString(R.string.generic_error_message),"Ok");
        errorDialogFragment.show(getChildFragmentManager(), GenericDialogFragment.TAG);
    }

}
