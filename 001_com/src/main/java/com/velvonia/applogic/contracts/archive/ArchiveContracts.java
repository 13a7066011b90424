/*
 * Declares the contract between the archive screen's presenters and its views. It has two listener
 * interfaces, both extending InterfaceBusPresenter: one takes filter actions and the other loads
 * contracts, searches documents and downloads items. Two view interfaces extend BaseView. The main
 * View gets each outcome through its own show callback, either a result or a matching error. The
 * FilterView only reaches its listener as the argument to bindFilterView.
 */
package com.velvonia.applogic.contracts.archive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.archive.ArchiveContractsResponse;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsLabelsResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentResponse;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;

import java.util.List;

import okhttp3.ResponseBody;

public interface ArchiveContracts {

    /**
     * Filter-side listener that opens the filter dialog with a Context, then applies, resets or
     * dismisses the chosen filters.
     */
    interface FilterActionListener extends InterfaceBusPresenter {
        void dismissFilters();
        void resetFilters();
        void showFilterDialog(@NonNull Context context);
        /**
         * This is the only route in these contracts by which a FilterView is handed to the filter
         * listener.
         */
        void bindFilterView(@NonNull FilterView view);
        void applyFilters();

        void selectFilterPosition(int position);
    }


    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * The View callback matching this load by type is showContracts, which takes an
         * ArchiveContractsResponse.
         */
        void loadContracts(Context context, boolean isAllAccountStatements);

        /**
         * By type, results match View.showSearchResults with an ArchiveSearchDocumentResponse. The
         * View's empty and failure counterparts are showNoResults and showSearchError.
         */
        void searchDocuments(Context context, int count, int position, int tipology, boolean isAllAccountStatements);

        /**
         * The request carries a plain boolean, while the View's download callbacks carry an
         * ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE value instead.
         */
        void downloadItem(Context context, ArchiveItemWrapper item, boolean openAfterDownload);

    }

    /**
     * Callbacks about one item take the ArchiveItemWrapper they concern. Screen-level callbacks
     * take only a payload or an error.
     */
    interface View extends BaseView {


        void showLabels(ArchiveDocumentsLabelsResponse labels);
        void showNetworkError(ArchiveErrorNetwork error);
        void showContracts(ArchiveContractsResponse response);
        void showSearchResults(ArchiveSearchDocumentResponse documents);
        /**
         * Each of the three lists comes with its own separate long count, not a value derived from
         * the list size.
         */
        void showAllResults(List<Document> docs, long numDocs, List<Document> contratti, long numeroContratti, List<Contract> estrattiConto, long numeroEstrattiConto);
        void showItemError(ArchiveItemWrapper item, ArchiveErrorNetwork error);
        void showDownloadedFile(ArchiveItemWrapper item, ResponseBody body, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE actionAfterDownload);
        void showFilterError(ArchiveErrorNetwork error);
        void showRetryError(ArchiveErrorNetwork error);
        void showDownloadError(ArchiveErrorNetwork error);
        void showSearchError(ArchiveErrorNetwork error);
        void showLabelsError(ArchiveErrorNetwork error);
        void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork error);
        void showSecondaryError(ArchiveErrorNetwork error);
        void showContractsError(ArchiveErrorNetwork error);
        /**
         * This is the only error callback here that takes ErrorGetContext instead of
         * ArchiveErrorNetwork, and it pairs with showContext.
         */
        void showContextError(ErrorGetContext error);
        void showItemLabelsUpdateError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error);
        void showItemLabelsError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error);
        /**
         * The four showItemOperation variants share an untyped Object reference and the item. They
         * differ only in the extra status, message or flag argument.
         */
        void showItemOperationStatus(Object reference, ArchiveItemWrapper item, boolean success);
        void showItemOperation(Object reference, ArchiveItemWrapper item);
        void showItemOperationMessage(Object reference, ArchiveItemWrapper item, String message);
        void showItemOperationFlag(Object reference, ArchiveItemWrapper item, boolean flag);
        void showItemsActionResult(CommonResponse response, List<ArchiveItemWrapper> items);
        void showItemActionResult(CommonResponse response, ArchiveItemWrapper item);
        void showBulkActionResult(CommonResponse response, List<ArchiveItemWrapper> items);
        void showItemDownloadError(ArchiveItemWrapper item, ArchiveErrorNetwork error);
        void showContractDownloaded(ArchiveItemWrapper item, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action);
        void showDocumentDownloaded(ArchiveItemWrapper item, ArchiveDownloadDocumentResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action);
        void showResponseBody(ResponseBody body);
        void showPraticas(List<Pratica> response);
        /**
         * This line declares two callbacks. Each pairs with an error callback, showItemLabelsError
         * or showItemLabelsUpdateError, that takes the same item and label list plus an
         * ArchiveErrorNetwork.
         */
        void showItemLabels(ArchiveItemWrapper item, List<DocumentLabel> labels); void showItemLabelsUpdated(ArchiveItemWrapper item, List<DocumentLabel> labels);
        void showEmptyState();
        void showNoResults();
        void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE afterDownload);
        void showContext(ContextPojo contextPojo);

    }


    /**
     * View for the filter dialog: it shows document labels, relationships as Rapporto lists, the
     * current label selection, or an empty-filters state.
     */
    interface FilterView extends BaseView {
        void showDocumentLabels(List<DocumentLabel> labels);
        void showRelationships(List<Rapporto> rapporti);
        void showEmptyFilters();
        void showSelectedLabels(List<DocumentLabel> labels);
    }
}
