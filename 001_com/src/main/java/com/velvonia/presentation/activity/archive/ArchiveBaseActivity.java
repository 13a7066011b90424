/*
 * Gives archive screens default behaviour for the ArchiveContracts.View callbacks, so a subclass
 * overrides only the ones it reacts to. Almost all callbacks here do nothing, which means any
 * result, download or error a subclass does not override is silently dropped. A protected
 * progressView, set by the subclass, is the only shared state. showEmptyState shows it and
 * showNoResults removes it, and both do nothing while it is still null. Error text goes through
 * one-button GenericDialogFragment dialogs. Session, block and update conditions go to the
 * matching DialogUtils dialogs.
 */
package com.velvonia.presentation.activity.archive;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.utils.DialogUtils;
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
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Abstract, so it is only used through a subclass; the subclass supplies the layout and assigns
 * progressView.
 */
public abstract class ArchiveBaseActivity extends AppCompatActivity implements ArchiveContracts.View{

    /**
     * Stays null until a subclass assigns it. Only showEmptyState and showNoResults change its
     * visibility.
     */
    protected View progressView;

    public void showGenericError() {
        // Every generic failure shows the same generic_error_message text.
        showErrorMessage(getString(R.string.generic_error_message));
    }

    public void showErrorMessage(String message) {
        // The dialog has an info icon, an empty title, the given message and one "Ok" button. No
        // click listener is passed, so closing the dialog leaves the activity open.
        GenericDialogFragment messageDialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,
                "",
                message,
                "Ok");
        // Shown under GenericDialogFragment.TAG through the support fragment manager of this
        // activity.
        messageDialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showContext(ContextPojo contextPojo) {
        // NOP
    }

    @Override
    public void showContextError(ErrorGetContext errorGetContext) {
        // NOP
    }

    @Override
    public void showSearchResults(ArchiveSearchDocumentResponse response) {
        // NOP
    }

    @Override
    public void showContracts(ArchiveContractsResponse response) {
        // NOP
    }

    @Override
    public void showLabels(ArchiveDocumentsLabelsResponse response) {
        // NOP
    }

    /**
     * Download errors are ignored unless a subclass overrides this; the same holds for every error
     * callback below that only has a NOP.
     */
    @Override
    public void showDownloadError(ArchiveErrorNetwork network) {
        // NOP
    }

    @Override
    public void showItemLabels(ArchiveItemWrapper item, List<DocumentLabel> labels) {
        // NOP
    }

    @Override
    public void showItemLabelsError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showItemLabelsUpdated(ArchiveItemWrapper item, List<DocumentLabel> labels) {
        // NOP
    }

    @Override
    public void showItemLabelsUpdateError(ArchiveItemWrapper item, List<DocumentLabel> labels, ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showSecondaryError(ArchiveErrorNetwork network) {
        // NOP
    }

    @Override
    public void showItemsActionResult(CommonResponse commonResponse, List<ArchiveItemWrapper> items) {
        // NOP
    }

    @Override
    public void showContractsError(ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showBulkActionResult(CommonResponse response, List<ArchiveItemWrapper> items) {
        // NOP
    }

    @Override
    public void showLabelsError(ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showItemActionResult(CommonResponse commonResponse, ArchiveItemWrapper item) {
        // NOP
    }

    @Override
    public void showRetryError(ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showItemOperationStatus(Object operation, ArchiveItemWrapper item, boolean finished) {
        // NOP
    }

    @Override
    public void showItemOperationFlag(Object operation, ArchiveItemWrapper item, boolean finished) {
        // NOP
    }

    @Override
    public void showItemOperation(Object operation, ArchiveItemWrapper item) {
        // NOP
    }

    @Override
    public void showItemOperationMessage(Object operation, ArchiveItemWrapper item, String message) {
        // NOP
    }

    /**
     * By default all three lists and their three counts are dropped. A search screen must override
     * this to show anything.
     */
    @Override
    public void showAllResults(List<Document> documents,
                               long documentsCount,
                               List<Document> searchDocuments,
                               long searchDocumentsCount,
                               List<Contract> contracts,
                               long contractsCount) {
        // NOP
    }

    @Override
    public void showSearchError(ArchiveErrorNetwork error) {
        // NOP
    }

    /**
     * Downloaded documents, raw files and contracts (the next two methods) reach no screen unless
     * a subclass overrides them, and then it must handle the completion action itself.
     */
    @Override
    public void showDocumentDownloaded(ArchiveItemWrapper item, ArchiveDownloadDocumentResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action_download_complete) {
        // NOP
    }

    @Override
    public void showDownloadedFile(ArchiveItemWrapper item, ResponseBody responseBody, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action_download_complete) {
        // NOP
    }

    @Override
    public void showContractDownloaded(ArchiveItemWrapper item, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action_download_complete) {
        // NOP
    }

    @Override
    public void showItemError(ArchiveItemWrapper item, ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showItemDownloadError(ArchiveItemWrapper item, ArchiveErrorNetwork networkError) {
        // NOP
    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showFilterError(ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork error) {
        // NOP
    }

    @Override
    public void showResponseBody(ResponseBody body) {
        // NOP
    }

    @Override
    public void showPraticas(List<Pratica> response) {
        // NOP
    }

    @Override
    public void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE afterDownload) {
        // NOP
    }

    /**
     * Makes the progress view visible. With no view assigned yet, the call does nothing.
     */
    @Override
    public void showEmptyState(){
        if(progressView!=null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state does not touch progressView here; only showEmptyState and showNoResults change
     * it.
     */
    @Override
    public void setLoading(boolean loading) {
        // NOP
    }

    @Override
    public void showNoResults(){
        // GONE removes the view from the layout as well as hiding it.
        if(progressView!=null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the session-deleted dialog and leaves this activity running.
     */
    @Override
    public void showRetry() {
        // Passes the application context, while showContent and hideProgress43 pass this
        // activity.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), getApplicationContext());
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog; the activity is not finished here.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog; the activity is not finished here.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}
