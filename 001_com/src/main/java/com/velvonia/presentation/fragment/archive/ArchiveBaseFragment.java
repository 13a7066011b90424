/*
 * Supplies a default implementation of ArchiveContracts.View, so concrete archive fragments
 * override only the callbacks they react to; most callbacks here have empty bodies and do nothing.
 * The empty-state and no-results callbacks change the visibility of rootView when it is set, and
 * otherwise pass the same call to the hosting ArchiveBaseActivity. Three callbacks open dialogs
 * through DialogUtils using the host activity's support fragment manager, so the fragment must be
 * attached to an activity when they run.
 */
package com.velvonia.presentation.fragment.archive;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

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
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.presentation.activity.archive.ArchiveBaseActivity;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Declared abstract, so it is used only through subclasses, which inherit the no-op handlers below
 * for any of these callbacks they do not override.
 */
public abstract class ArchiveBaseFragment extends Fragment
        implements ArchiveContracts.View {

    /**
     * Optional view whose visibility the empty-state and no-results callbacks switch; while it is
     * null, those callbacks go to the host activity instead.
     */
    protected View rootView;

    /**
     * Sets VISIBLE here and GONE in showNoResults, so the two calls act as a show/hide pair on the
     * same rootView.
     */
    @Override
    public void showEmptyState() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            // The cast throws ClassCastException when the host is not an ArchiveBaseActivity, and
            // getActivity() returns null once the fragment is detached, which gives a
            // NullPointerException. Either exception is caught and only logged at debug level, so
            // the call then does nothing.
            try {
                ArchiveBaseActivity activity = (ArchiveBaseActivity) getActivity();
                activity.showEmptyState();
            } catch (Exception e) {
                Log.d(ArchiveBaseFragment.class.getSimpleName(), "Error in show progress");
            }
        }
    }

    @Override
    public void showNoResults() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        } else {
            // Same fallback as showEmptyState: the call goes to the host activity, and a wrong
            // host type or a missing activity is caught and logged.
            try {
                ArchiveBaseActivity activity = (ArchiveBaseActivity) getActivity();
                activity.showNoResults();
            } catch (Exception e) {
                Log.d(ArchiveBaseFragment.class.getSimpleName(), "Error in hide progress");
            }
        }
    }

    /**
     * Empty by default, so a subclass that does not override this drops the reported error without
     * any visible effect.
     */
    @Override
    public void showLabelsError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showLabels(ArchiveDocumentsLabelsResponse archiveDocumentsLabelsResponse) {

    }

    @Override
    public void showContractsError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showContracts(ArchiveContractsResponse archiveContractsResponse) {

    }

    @Override
    public void showSecondaryError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showDownloadError(ArchiveErrorNetwork error) {

    }

    @Override
    public void showAllResults(final List<Document> allDocuments, final long totalDocuments,
                               final List<Document> pageDocuments, final long totalPageDocuments,
                               final List<Contract> allContracts, final long totalContracts) {

    }

    @Override
    public void showSearchResults(final ArchiveSearchDocumentResponse archiveSearchDocumentResponse) {

    }

    @Override
    public void showBulkActionResult(final CommonResponse commonResponse, final List<ArchiveItemWrapper> archiveItemWrappers) {

    }

    @Override
    public void showItemActionResult(final CommonResponse commonResponse, final ArchiveItemWrapper archiveItemWrappers) {

    }

    @Override
    public void showItemsActionResult(final CommonResponse commonResponse, final List<ArchiveItemWrapper> results) {

    }

    @Override
    public void showSearchError(final ArchiveErrorNetwork error) {

    }

    @Override
    public void showRetryError(final ArchiveErrorNetwork error) {

    }

    @Override
    public void showContext(final ContextPojo body) {

    }

    /**
     * getActivity() is dereferenced with no check, so calling this after the fragment is detached
     * throws a NullPointerException instead of being ignored as the visibility callbacks above
     * are. The session-deleted dialog gets the application context.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),
                getActivity().getApplicationContext());
    }

    @Override
    public void showContextError(final ErrorGetContext errorGetContext) {

    }

    @Override
    public void showItemError(final ArchiveItemWrapper itemInError, final ArchiveErrorNetwork error) {

    }

    @Override
    public void showDocumentDownloaded(ArchiveItemWrapper itemWell, ArchiveDownloadDocumentResponse body, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE actionCompleted) {

    }

    @Override
    public void showDownloadedFile(ArchiveItemWrapper itemWell, ResponseBody body, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE actionCompleted) {

    }

    /**
     * Opens the block-app dialog from DialogUtils and passes the activity itself, not its
     * application context as showRetry does. The same attached-activity requirement applies.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    @Override
    public void showContractDownloaded(final ArchiveItemWrapper contractItemWrapper,
                                       final ArchiveDownloadContractResponse body,
                                       ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE actionCompleted) {

    }

    @Override
    public void showItemDownloadError(final ArchiveItemWrapper clusterItem, final ArchiveErrorNetwork error) {

    }

    /**
     * Opens the update-app dialog through DialogUtils with the host activity; like showRetry, it
     * needs the fragment to be attached.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    /**
     * Does nothing and keeps no loading state, so a subclass that wants a loading indicator must
     * override it.
     */
    @Override
    public void setLoading(final boolean active) {

    }

    @Override
    public void showItemLabels(ArchiveItemWrapper aiw, List<DocumentLabel> aiw2) {

    }

    @Override
    public void showItemLabelsUpdated(ArchiveItemWrapper aiw, List<DocumentLabel> aiw2) {

    }

    @Override
    public void showItemLabelsError(ArchiveItemWrapper awi, List<DocumentLabel> aiw2, ArchiveErrorNetwork ane) {

    }

    @Override
    public void showItemLabelsUpdateError(ArchiveItemWrapper awi, List<DocumentLabel> aiw2, ArchiveErrorNetwork ane) {

    }

    /**
     * The generic item-operation callbacks below also do nothing here; their Object and flag
     * arguments matter only to an override.
     */
    @Override
    public void showItemOperationStatus(final Object obj, final ArchiveItemWrapper awi, final boolean bool){

    }

    @Override
    public void showItemOperationFlag(final Object obj, final ArchiveItemWrapper awi, final boolean bool){

    }

    @Override
    public void showItemOperation(final Object obj, final ArchiveItemWrapper awi){

    }

    @Override
    public void showItemOperationMessage(final Object obj, final ArchiveItemWrapper awi, final String s){

    }
}
