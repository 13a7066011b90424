/*
 * Loads the data behind an archive filter dialog: the customer's relationships when filters are
 * reset, and the document labels when they are applied or dismissed. showFilterDialog stores the
 * context and bindFilterView stores the view. The three request methods use both, so both must be
 * set first. Each request shows progress, sets up a one-shot BusNetworkListener and then fires a
 * repository call. The reply handler updates the view at once when the screen is resumed, defers
 * the update with runWhenResumed otherwise, and drops it once the screen is destroyed.
 */
package com.velvonia.applogic.presenters.archive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsLabelsResponse;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.presentation.activity.archive.ArchiveBaseActivity;

import hugo.weaving.DebugLog;

public class ArchiveFilterPresenter extends BasePresenter implements ArchiveContracts.FilterActionListener {

    private ArchiveContracts.FilterView view;
    private int filterState = 0;
    /**
     * Kept from showFilterDialog and passed to every repository request here.
     */
    private Context context;


    public ArchiveFilterPresenter() {

    }

    @Override
    public void showFilterDialog(Context context) {
        this.context = context;
    }

    @Override
    public void bindFilterView(@NonNull ArchiveContracts.FilterView view) {
        this.view = view;
    }

    @Override
    public void selectFilterPosition(int position) {

    }

    /**
     * Shows progress by calling showEmptyState, and only when the bound view is an
     * ArchiveBaseActivity; other views get no progress change.
     */
    private void showProgress() {
        if (view instanceof ArchiveBaseActivity) {
            ((ArchiveBaseActivity) view).showEmptyState();
        }
    }

    /**
     * Ends progress by calling showNoResults, again only for an ArchiveBaseActivity view.
     */
    private void hideProgress() {
        if (view instanceof ArchiveBaseActivity) {
            ((ArchiveBaseActivity) view).showNoResults();
        }
    }

    @Override
    public void resetFilters() {
        showProgress();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ContextPojo contextPojo) {
                // The handler unregisters itself first, so it reacts to at most one context reply.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // When the screen is not resumed, the same update is queued with
                    // runWhenResumed instead of being applied to a paused screen.
                    if (isResumed()) {
                        // The relationships are read from the context reply's payload, then its
                        // user, then the customer profile.
                        view.showRelationships(contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti());
                        hideProgress();
                    }
                    else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showRelationships(contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti());
                                hideProgress();
                            }
                        });
                }
            }

            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(ErrorGetContext errorGetContext) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        // A failed context request leaves the filters empty instead of showing an
                        // error.
                        view.showEmptyFilters();
                        hideProgress();
                    }
                    else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showEmptyFilters();
                                hideProgress();
                            }
                        });
                }

            }
        };
        Repository.getInstance().requestContext(context);
    }



    @Override
    public void applyFilters() {

        showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ArchiveDocumentsLabelsResponse labels) {
                // Unregistering first means this listener handles at most one label reply.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showDocumentLabels(labels.getPayload().getListaEtichette());
                        hideProgress();
                    }
                    else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showDocumentLabels(labels.getPayload().getListaEtichette());
                                hideProgress();
                            }
                        });
                }
            }

            // Errors go to the base listener's own handling, and then progress is ended directly,
            // without the destroyed and resumed checks used on success.
            @Override
            public void onEventMainThread(final ErrorType errorType) {
                super.onEventMainThread(errorType);
                hideProgress();
            }
        };

        Repository.getInstance().documentsLabelsList(context);
    }

    /**
     * Sends the same label request as applyFilters, but passes the labels to showSelectedLabels
     * instead of showDocumentLabels.
     */
    @Override
    public void dismissFilters() {
        showProgress();

        new BusNetworkListener(this, eventBus) {

            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ArchiveDocumentsLabelsResponse labels) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showSelectedLabels(labels.getPayload().getListaEtichette());
                        hideProgress();
                    }
                    else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showSelectedLabels(labels.getPayload().getListaEtichette());
                                hideProgress();
                            }
                        });
                }
            }

            @Override
            public void onEventMainThread(final ErrorType errorType) {
                // As in applyFilters, the base listener handles the error before progress is
                // ended.
                super.onEventMainThread(errorType);
                hideProgress();
            }
        };
        Repository.getInstance().documentsLabelsList(context);
    }

}
