/*
 * Turns requests from ArchiveContracts.View into Repository calls and routes the answers back to
 * that view. Most operations first create a listener on eventBus, which may show a loading state,
 * and then issue the Repository call. The listener takes the matching response or an
 * ArchiveErrorNetwork event and unregisters itself. It then invokes the view at once if the
 * presenter is resumed, or through runWhenResumed otherwise, and drops the result if the presenter
 * is already destroyed. ArchiveBusListener and its callback interface carry this pattern for
 * single responses, while loadContracts(Context, boolean), loadContext and loadPratiche build
 * their own listeners. The fields currentPage, lastSearchPayload and pendingOperations tie the
 * paged searches to the delete calls, so a paged search issued after deletes starts from an
 * earlier page and then loads the next one.
 */
package com.velvonia.applogic.presenters.archive;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.Paginazione;
import com.velvonia.model.networking.services.archive.ArchiveContractsResponse;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsLabelsResponse;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsOperationRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveDownloadPraticaRequest;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveGetPraticheResponse;
import com.velvonia.model.networking.services.archive.ArchiveModifyLabelsForDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveRenameDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsPayload;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import hugo.weaving.DebugLog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The inner ArchiveBusListener instances reach view and eventBus through the enclosing presenter
 * instance, so they share this one view.
 */
public class ArchivePresenter extends BasePresenter implements ArchiveContracts.ActionsListener {

    private static int counter = 0;
    /**
     * Receives all results and errors of the presenter; it is assigned only in the constructor and
     * never replaced.
     */
    private ArchiveContracts.View view;
    /**
     * Stored when a search is sent, not when it succeeds. After a failed search, the same payload
     * is therefore skipped by searchDocuments(context, request, showLoading) until force is used
     * or the payload changes.
     */
    private ArchiveSearchDocumentsPayload lastSearchPayload;
    private int requestCount = 0;
    /**
     * Page of the last paged request. It starts at -1 so that a first request for page 0 or above
     * passes the currentPage != pageRequested guards. searchDocuments(limit), executeSearch and
     * the paged loadContracts all write it, so they share one page position.
     */
    private int currentPage = -1;
    /**
     * Incremented once per call of the single-item downloadItem and by the item count in
     * deleteDocuments. Only the
     * success handler in searchDocuments(context, limit, limit1, ...) resets it.
     */
    private int pendingOperations;

    public ArchivePresenter(ArchiveContracts.View view) {
        this.view = view;
    }

    /**
     * The guard compares against the raw pageRequested before clamping, so asking for -1 after
     * page 0 still passes and is then clamped to 0. Only limit feeds the step-back, and limit1 is
     * only handed on to the follow-up call. Example with limit 10, three pending deletes and page
     * 3: the step-back gives 3 - 1 = 2, page 2 is fetched, and its success clears
     * pendingOperations and requests page 3.
     */
    @Override
    public void searchDocuments(final Context context, final int limit, final int limit1, int pageRequested, final boolean showLoading) {
        if (currentPage != pageRequested) {
            pageRequested = pageRequested < 0 ? 0 : pageRequested;
            // Compensate for items removed by pending operations
            if (pendingOperations > 0) {
                // With limit 10, three pending deletes step back one page (floor(0.3) + 1) and ten
                // step back two (floor(1.0) + 1). The result is clamped to 0 again, so page 0 with
                // one pending gives 0. limit must be above zero whenever operations are pending.
                pageRequested = pageRequested - ((int) (Math.floor((float) pendingOperations / limit)) + 1);
                pageRequested = pageRequested < 0 ? 0 : pageRequested;
            }

            // Recorded before the request goes out, so a second call for the same page while this
            // one is in flight is ignored. The success handler also uses it to compute the
            // follow-up page.
            currentPage = pageRequested;

            // The trailing empty braces create an anonymous subclass. ArchiveBusListener reads its
            // type argument through getGenericSuperclass, and that only works when a concrete
            // subclass names ArchiveSearchDocumentResponse.
            new ArchiveBusListener<ArchiveSearchDocumentResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveSearchDocumentResponse>() {
                @Override
                public void onSuccess(ArchiveSearchDocumentResponse response) {
                    view.showSearchResults(response);
                    // pendingOperations is cleared before the follow-up call. That call therefore
                    // requests currentPage + 1 with no further step-back, and its own success
                    // starts no third request unless new deletes were counted in between.
                    if (pendingOperations > 0) {
                        pendingOperations = 0;
                        searchDocuments(context, limit, limit1, currentPage + 1, showLoading);
                    }
                }

                @Override
                public void onError(ArchiveErrorNetwork errorNetwork) {
                    view.showSecondaryError(errorNetwork);
                }
            }) {
            };

            // Setting importanti to false asks for the ordinary document list. The listener in
            // loadContracts(Context, boolean) splits responses by this same flag.
            ArchiveSearchDocumentsRequest request = new ArchiveSearchDocumentsRequest(0);
            request.getPayload().setImportanti(false);
            request.getPayload().getRicercaDocumenti().getPaginazione().setPaginaRichiesta(pageRequested);

            Repository.getInstance().searchDocuments(context, request);
        }
    }

    /**
     * Forwards with force false. A payload equal to the previous one sends nothing and returns
     * false.
     */
    public boolean searchDocuments(Context context, ArchiveSearchDocumentsRequest archiveSearchDocumentsRequest, boolean showLoading) {
        return executeSearch(context, archiveSearchDocumentsRequest, showLoading, false);
    }

    /**
     * Sends the search when force is set or the payload differs from lastSearchPayload, and
     * returns whether it was sent. currentPage follows the page in the request, narrowed to int by
     * the cast.
     */
    public boolean executeSearch(final Context context, final ArchiveSearchDocumentsRequest request, final boolean showLoading, boolean force) {
        if (force || (lastSearchPayload == null || !lastSearchPayload.equals(request.getPayload()))) {
            // Keep a deep copy of the payload to detect repeated searches
            final String serializedRequestPayload = JacksonUtils.toJson(request.getPayload());
            currentPage = (int) request.getPayload().getRicercaDocumenti().getPaginazione().getPaginaRichiesta();
            // The stored copy is a separate object. A caller may therefore edit and resend the
            // same request for another page, and the changed payload then no longer equals the
            // stored one.
            lastSearchPayload = JacksonUtils.fromJson(serializedRequestPayload, ArchiveSearchDocumentsPayload.class);

            new ArchiveBusListener<ArchiveSearchDocumentResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveSearchDocumentResponse>() {
                @Override
                public void onSuccess(ArchiveSearchDocumentResponse response) {
                    // When the server returns no paging data, paging is built from the request.
                    // The total is page × page size + items returned, plus one when the page came
                    // back full, which leaves room for a further page. Example with page 2 and 10
                    // per page: 10 results give 20 + 10 + 1 = 31, and 4 results give 24.
                    if (response.getPayload().getPaginazione() == null) {
                        Paginazione paginazione = new Paginazione();
                        Paginazione paginazioneRequest = request.getPayload().getRicercaDocumenti().getPaginazione();
                        paginazione.setNumeroElementiPerPagina(paginazioneRequest.getNumeroElementiPerPagina());
                        paginazione.setPaginaRichiesta(paginazioneRequest.getPaginaRichiesta());

                        long totalDocumentsPresent = (paginazioneRequest.getPaginaRichiesta() * paginazioneRequest.getNumeroElementiPerPagina());
                        totalDocumentsPresent += response.getPayload().getListaDocumenti().size();

                        paginazione.setTotaleElementiPresenti((response.getPayload().getListaDocumenti().size() == paginazioneRequest.getNumeroElementiPerPagina()) ? totalDocumentsPresent + 1 : totalDocumentsPresent);

                        response.getPayload().setPaginazione(paginazione);
                    }

                    view.showSearchResults(response);
                }

                @Override
                public void onError(ArchiveErrorNetwork errorNetwork) {
                    view.showSecondaryError(errorNetwork);
                }
            }) {
            };

            Repository.getInstance().searchDocuments(context, request);
            return true;
        }

        return false;
    }

    public void loadContracts(Context context, final int limit, int pageRequested, boolean showLoading) {
        if (currentPage != pageRequested) {
            currentPage = pageRequested;

            new ArchiveBusListener<ArchiveContractsResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveContractsResponse>() {
                @Override
                public void onSuccess(ArchiveContractsResponse response) {
                    view.showContracts(response);
                }

                @Override
                public void onError(ArchiveErrorNetwork errorNetwork) {
                    // Moving currentPage back after a failure lets a repeated request for the
                    // failed page pass the guard. Example: page 2 fails, currentPage becomes 1,
                    // and a new request for page 2 is no longer ignored.
                    currentPage--;
                    view.showSecondaryError(errorNetwork);
                }
            }) {
            };
        }
    }

    /**
     * Shows loading through showEmptyState when asked, then calls loadArchive. It gathers the
     * ArchiveContractsResponse, ArchiveSearchDocumentResponse and ArchiveErrorNetwork events that
     * reach its listener. It neither reads nor writes currentPage or the other search state.
     */
    @Override
    public void loadContracts(Context context, final boolean showLoading) {
        if (showLoading) {
            view.showEmptyState();
        }
        // A plain BusNetworkListener is used here because several event types must be collected
        // before anything is shown, while ArchiveBusListener acts on the first one.
        new BusNetworkListener(this, eventBus) {
            // Events of all handled kinds are counted together, and an error counts the same as a
            // response.
            private int responsesReceived = 0;
            private ArchiveErrorNetwork networkError = null;
            private ArchiveContractsResponse contractsResponse = null;
            private ArchiveSearchDocumentResponse documentsResponse = null;
            private ArchiveSearchDocumentResponse importantDocumentsResponse = null;

            // Results are delivered once two responses have arrived
            private void checkComplete() {
                // Delivery happens on the second event, whichever two arrive first. The listener
                // then unregisters, so later events are not seen, and any slot still null reaches
                // the view as a null list with total 0. showNoResults hides the loading shown at
                // the start and is skipped once the presenter is destroyed.
                responsesReceived++;
                if (responsesReceived == 2) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (showLoading) {
                            view.showNoResults();
                        }

                        if (isResumed()) {
                            deliver();
                        } else {
                            // When deferred, deliver reads the fields at resume time. The listener
                            // is already unregistered by then, so the fields no longer change.
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    deliver();
                                }
                            });
                        }
                    }
                }
            }

            // A missing response gives a null list and a total of 0. Unlike executeSearch, no
            // default paginazione is built here, so both document responses need paging data
            // before getTotaleElementiPresenti can be read. Any error is shown after the results,
            // so the view gets both.
            private void deliver() {
                List<Document> importantDocuments = null;
                long importantDocumentsTotal = 0;
                if (importantDocumentsResponse != null) {
                    importantDocuments = importantDocumentsResponse.getPayload().getListaDocumenti();
                    importantDocumentsTotal = importantDocumentsResponse.getPayload().getPaginazione().getTotaleElementiPresenti();
                }

                List<Document> documents = null;
                long totalDocumentsTotal = 0;
                if (documentsResponse != null) {
                    documents = documentsResponse.getPayload().getListaDocumenti();
                    totalDocumentsTotal = documentsResponse.getPayload().getPaginazione().getTotaleElementiPresenti();
                }

                List<Contract> contracts = null;
                long contractsTotal = 0;
                if (contractsResponse != null) {
                    contracts = contractsResponse.getPayload().getProposte();
                    contractsTotal = contractsResponse.getPayload().getTotalContracts();
                }

                view.showAllResults(importantDocuments, importantDocumentsTotal, documents, totalDocumentsTotal, contracts, contractsTotal);

                if (networkError != null) {
                    view.showSearchError(networkError);
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ArchiveContractsResponse contractsResponse) {
                this.contractsResponse = contractsResponse;
                checkComplete();
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ArchiveErrorNetwork networkError) {
                this.networkError = networkError;
                checkComplete();
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ArchiveSearchDocumentResponse response) {
                // The two document lists are told apart by the importanti flag of the request
                // carried back in the response.
                if (response.getRequest().getPayload().isImportanti()) {
                    importantDocumentsResponse = response;
                } else {
                    documentsResponse = response;
                }
                checkComplete();
            }
        };

        Repository.getInstance().loadArchive(context);
    }

    public void loadLabels(Context context, boolean showLoading) {
        new ArchiveBusListener<ArchiveDocumentsLabelsResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveDocumentsLabelsResponse>() {
            @Override
            public void onSuccess(ArchiveDocumentsLabelsResponse response) {
                view.showLabels(response);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showDownloadError(errorNetwork);
            }
        }) {
        };

        Repository.getInstance().documentsLabelsList(context);
    }

    /**
     * Runs the delete path with showLoading false, so the view is notified right away with a null
     * response instead of waiting for the answer.
     */
    public void deleteItem(Context context, ArchiveItemWrapper item) {
        List<ArchiveItemWrapper> items = new ArrayList<>();
        items.add(item);
        executeItemOperation(true, context, items, false);
    }

    public void deleteItems(Context context, final List<ArchiveItemWrapper> items, boolean showLoading) {
        executeItemOperation(true, context, items, showLoading);
    }

    public void restoreItems(Context context, final List<ArchiveItemWrapper> items, boolean showLoading) {
        executeItemOperation(false, context, items, showLoading);
    }

    /**
     * With doDelete true it sends markDocumentsRead and reports through showItemsActionResult and
     * showContractsError. With doDelete false it sends markDocumentsUnread and reports through
     * showBulkActionResult and showLabelsError. With showLoading, the view is notified when the
     * response arrives. Without it, the success handler does nothing, while a later error is still
     * shown.
     */
    private void executeItemOperation(final boolean doDelete, Context context, final List<ArchiveItemWrapper> items, final boolean showLoading) {
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse item) {
                if (showLoading) {
                    notifyItemOperation(doDelete, items, item);
                }
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                if (doDelete) {
                    view.showContractsError(errorNetwork);
                } else {
                    view.showLabelsError(errorNetwork);
                }
            }
        }) {
        };

        // One request type serves both directions; only the Repository method differs.
        ArchiveDocumentsOperationRequest request = new ArchiveDocumentsOperationRequest(items);
        if (doDelete) {
            Repository.getInstance().markDocumentsRead(context, request);
        } else {
            Repository.getInstance().markDocumentsUnread(context, request);
        }

        // Without a loading indicator the result is notified right away
        if (!showLoading) {
            // This runs after the Repository call but before any answer, so the view must accept a
            // null CommonResponse on this path.
            notifyItemOperation(doDelete, items, null);
        }
    }

    /**
     * response is null when called from the immediate path in executeItemOperation.
     */
    private void notifyItemOperation(boolean doDelete, List<ArchiveItemWrapper> items, CommonResponse response) {
        if (doDelete) {
            view.showItemsActionResult(response, items);
        } else {
            view.showBulkActionResult(response, items);
        }
    }

    /**
     * Sends deleteDocument for one item. The item is counted in pendingOperations before the
     * request, and nothing here lowers the count on failure. The next paged searchDocuments
     * therefore steps back even if this delete fails, and only that search's success clears the
     * count.
     */
    @Override
    public void downloadItem(final Context context, final ArchiveItemWrapper item, boolean showLoading) {
        pendingOperations++;
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                view.showItemActionResult(response, item);
                AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_deleted));
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showRetryError(errorNetwork);
                AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_delete_error));
            }
        }) {
        };

        ArchiveDocumentsOperationRequest request = new ArchiveDocumentsOperationRequest(item);
        Repository.getInstance().deleteDocument(context, request);
    }

    /**
     * Sends one delete request for the whole list and adds the item count to pendingOperations. On
     * success each item is passed to the view separately.
     */
    public void deleteDocuments(final Context context, final List<ArchiveItemWrapper> items, boolean showLoading) {
        // Counted per item before sending, the same as the single-item path. Example: deleting 4
        // items with limit 10 makes the next paged search step back floor(0.4) + 1 = 1 page. A
        // failure leaves the count in place.
        pendingOperations += items.size();
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {

                // One response covers the whole list, so the same CommonResponse goes to the view
                // once per item, followed by a single announcement.
                for (int i = 0; i < items.size(); i++) {
                    view.showItemActionResult(response, items.get(i));
                }

                AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_deleted));
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showRetryError(errorNetwork);
                AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_delete_error));
            }
        }) {
        };

        ArchiveDocumentsOperationRequest request = new ArchiveDocumentsOperationRequest(items);
        Repository.getInstance().deleteDocument(context, request);
    }


    /**
     * With selected true it calls saveDocumentFor10Years, and with false
     * removeSaveDocumentFor10Years. Both callbacks receive selected, so the view knows which
     * change was attempted even when it failed.
     */
    public void setItemFlag(Context context, final boolean selected, final ArchiveItemWrapper item, boolean showLoading) {
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse item1) {
                view.showItemOperationFlag(item1, item, selected);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showItemOperationStatus(errorNetwork, item, selected);
            }
        }) {
        };

        ArchiveDocumentsOperationRequest request = new ArchiveDocumentsOperationRequest(item);
        if (selected) {
            Repository.getInstance().saveDocumentFor10Years(context, request);
        } else {
            Repository.getInstance().removeSaveDocumentFor10Years(context, request);
        }
    }

    /**
     * newName is kept by the callback and passed to the view on success, because the response
     * carries nothing the view reads for the new name.
     */
    public void renameDocument(Context context, final ArchiveItemWrapper item, final String newName, boolean showLoading) {
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse item1) {
                view.showItemOperationMessage(item1, item, newName);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showItemSaveError(item, errorNetwork);
            }
        }) {
        };

        ArchiveRenameDocumentRequest request = new ArchiveRenameDocumentRequest(item, newName);
        Repository.getInstance().renameDocument(context, request);
    }


    /**
     * item must wrap a Document, because item.getItem() is cast to Document when the request is
     * built. labels reach the view unchanged on either outcome.
     */
    public void addLabelsToDocument(Context context, final ArchiveItemWrapper item, final ArrayList<DocumentLabel> labels, boolean showLoading) {
        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse item1) {
                view.showItemLabels(item, labels);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showItemLabelsError(item, labels, errorNetwork);
            }
        }) {
        };


        ArchiveModifyLabelsForDocumentRequest archiveModifyLabelsForDocumentRequest =
                new ArchiveModifyLabelsForDocumentRequest((Document) item.getItem(), labels);

        Repository.getInstance().assignLabelsToDocument(context, archiveModifyLabelsForDocumentRequest);
    }

    /**
     * Same shape and the same Document precondition as addLabelsToDocument, but it calls
     * removeLabelsFromDocument and the Updated view methods.
     */
    public void removeLabelsFromDocument(Context context, final ArchiveItemWrapper item, final ArrayList<DocumentLabel> labels, boolean showLoading) {

        new ArchiveBusListener<CommonResponse>(showLoading, new ArchiveBusListenerCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse item1) {
                view.showItemLabelsUpdated(item, labels);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showItemLabelsUpdateError(item, labels, errorNetwork);
            }
        }) {
        };


        ArchiveModifyLabelsForDocumentRequest archiveModifyLabelsForDocumentRequest =
                new ArchiveModifyLabelsForDocumentRequest((Document) item.getItem(), labels);

        Repository.getInstance().removeLabelsFromDocument(context, archiveModifyLabelsForDocumentRequest);
    }


    /**
     * Passes null as selectedIndex. For a document with several attachments,
     * downloadDocumentAttachment therefore receives null.
     */
    public void downloadItem(final Context context, final ArchiveItemWrapper item, boolean showLoading, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
        downloadItem(context, item, null, showLoading, action);
    }

    /**
     * Chooses by item kind: document, pratica, and anything else handled as a contract. Documents
     * with attachments expect ArchiveDownloadDocumentResponse, documents without attachments
     * expect a raw ResponseBody, and the other two kinds expect ArchiveDownloadContractResponse.
     * Each listener filters events by its type, and action is only passed on to the view.
     */
    public void downloadItem(final Context context, final ArchiveItemWrapper item, final Integer selectedIndex, boolean showLoading, final ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {
        if (item.isDocument()) {
            final Document document = (Document) item.getItem();
            if (document.getAllegati() != null && document.getAllegati().size() > 0) {

                new ArchiveBusListener<ArchiveDownloadDocumentResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveDownloadDocumentResponse>() {
                    @Override
                    public void onSuccess(ArchiveDownloadDocumentResponse response) {
                        view.showDocumentDownloaded(item, response, action);
                        AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_downloaded));
                    }

                    @Override
                    public void onError(ArchiveErrorNetwork errorNetwork) {
                        view.showItemError(item, errorNetwork);
                        AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_download_error));
                    }
                }) {
                };

                // A single attachment is requested with index 1, and selectedIndex chooses only
                // when there are several. The size check above rules out an empty list, so one of
                // these branches always runs.
                if (document.getAllegati().size() == 1) {
                    Repository.getInstance().downloadDocumentAttachment(context, document, 1);
                } else if (document.getAllegati().size() > 1) {
                    Repository.getInstance().downloadDocumentAttachment(context, document, selectedIndex);
                }
            } else {
                new ArchiveBusListener<ResponseBody>(showLoading, new ArchiveBusListenerCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody item1) {
                        view.showDownloadedFile(item, item1, action);
                        AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_downloaded));
                    }

                    @Override
                    public void onError(ArchiveErrorNetwork errorNetwork) {
                        view.showItemError(item, errorNetwork);
                        AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_document_download_error));
                    }
                }) {
                };

                // A non-empty chiaveTecnica leads to documentDetails, otherwise downloadDocument
                // is used. In both cases the ResponseBody listener above waits for the answer.
                if (document.getChiaveTecnica() != null && document.getChiaveTecnica().size() > 0) {
                    Repository.getInstance().documentDetails(context, document);
                } else {
                    ArchiveDownloadDocumentRequest request = new ArchiveDownloadDocumentRequest(item);
                    Repository.getInstance().downloadDocument(context, request);
                }
            }
        } else if (item.isPratica()) {
            new ArchiveBusListener<ArchiveDownloadContractResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveDownloadContractResponse>() {
                @Override
                public void onSuccess(ArchiveDownloadContractResponse response) {
                    view.showContractSaved(item, response, action);
                    AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_pratica_downloaded));
                }

                @Override
                public void onError(ArchiveErrorNetwork errorNetwork) {
                    view.showItemSaveError(item, errorNetwork);
                    AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_pratica_download_error));
                }
            }) {
            };
            ArchiveDownloadPraticaRequest request = new ArchiveDownloadPraticaRequest(item);
            Repository.getInstance().downloadPratica(context, request);
        } else {

            // Any item that is neither a document nor a pratica is sent as a contract download.
            new ArchiveBusListener<ArchiveDownloadContractResponse>(showLoading, new ArchiveBusListenerCallback<ArchiveDownloadContractResponse>() {
                @Override
                public void onSuccess(ArchiveDownloadContractResponse response) {
                    view.showContractDownloaded(item, response, action);
                    AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_contract_downloaded));
                }

                @Override
                public void onError(ArchiveErrorNetwork errorNetwork) {
                    view.showItemDownloadError(item, errorNetwork);
                    AccessibilityUtils.announce(context, context.getString(R.string.archive_accesibility_contract_download_error));
                }
            }) {
            };
            ArchiveDownloadContractRequest request = new ArchiveDownloadContractRequest(item);
            Repository.getInstance().downloadContract(context, request);
        }
    }


    public void downloadDocumentsZip(Context context, List<ArchiveItemWrapper> documentList, boolean showLoading) {


        // Kept in a local variable so the empty-list branch can call hideLoading on it.
        final ArchiveBusListener<ResponseBody> listener = new ArchiveBusListener<ResponseBody>(showLoading, new ArchiveBusListenerCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                view.showResponseBody(responseBody);
            }

            @Override
            public void onError(ArchiveErrorNetwork errorNetwork) {
                view.showFilterError(errorNetwork);
            }
        }) {
        };
        ArrayList<Document> documents = new ArrayList<>();

        // With a null or empty list no request is sent. The listener above is then removed from
        // the bus at once and loading is hidden.
        if (documentList != null && documentList.size() > 0) {
            // Each wrapper's item is cast to Document, so the list may hold only document items.
            for (int i = 0; i < documentList.size(); i++) {
                documents.add((Document) documentList.get(i).getItem());
            }
            Repository.getInstance().downloadDocumentsZip(context, documents);
        } else {
            listener.hideLoading();
            LogUtils.logDebug("ArchivePresenter", "getDocumentsZip > no documents to donwload in batch");
        }
    }

    /**
     * Shows the retry state now if the presenter is resumed, otherwise queues it for the next
     * resume. Nothing is shown once the presenter is destroyed.
     */
    @SuppressWarnings("unused")
    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void stopLoading(boolean showLoading) {

    }


    /**
     * Both handlers unregister first, so only the first of ContextPojo or ErrorGetContext is
     * handled. No loading state is shown on this path.
     */
    public void loadContext(Context context) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ContextPojo contextPojo) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showContext(contextPojo);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showContext(contextPojo);
                            }
                        });
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorGetContext errorGetContext) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showContextError(errorGetContext);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showContextError(errorGetContext);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().requestContext(context);
    }


    /**
     * Shows loading before the listener is created. The first pratiche response or
     * ArchiveErrorNetwork ends the listener, and the success path hides loading with showNoResults
     * before showing the list.
     */
    public void loadPratiche(Context context, Contract contract) {
        view.showEmptyState();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ArchiveGetPraticheResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // Wrapped in a Runnable so the same two steps run either now or on resume.
                    Runnable deliver = new Runnable() {
                        @Override
                        public void run() {
                            view.showNoResults(); // Hiding loading
                            view.showPraticas(response.getPayload().getPratiche());
                        }
                    };

                    if (isResumed()) {
                        deliver.run();
                    } else {
                        runWhenResumed(deliver);
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ArchiveErrorNetwork networkError) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showNetworkError(networkError);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showNetworkError(networkError);
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().getPratiche(context, contract.getTipologiaProposta(), contract.getIdSuperPratica());

    }


    /**
     * Listener for one response type T plus ArchiveErrorNetwork. The constructor shows loading
     * when asked. The first matching response, or any error, hides the loading, unregisters, and
     * runs the callback now or on resume, or skips it if the presenter is destroyed. Every
     * instance must be an anonymous subclass with a concrete type argument, because the type
     * filter reads that argument from getGenericSuperclass.
     */
    abstract class ArchiveBusListener<T> extends BusNetworkListener {

        private final ArchiveBusListenerCallback<T> callback;
        /**
         * Remembered so that hideLoading calls showNoResults only for listeners that showed
         * loading.
         */
        private boolean showLoading;

        public ArchiveBusListener(boolean showLoading, ArchiveBusListenerCallback<T> callback) {
            super(ArchivePresenter.this, eventBus);
            this.callback = callback;
            this.showLoading = showLoading;

            // Loading appears when the listener is built, which comes before the Repository call
            // in the methods above.
            if (showLoading) {
                view.showEmptyState();
            }
        }

        /**
         * Unregisters before touching the view so that no second event reaches this listener.
         * downloadDocumentsZip also calls it directly when nothing is sent.
         */
        private void hideLoading() {
            eventBus.unregister(this);
            if (!isDestroyed() && showLoading) {
                view.showNoResults(); // Hiding loading
            }
        }

        /**
         * T is unbounded and erases to Object, so the parameter type does not restrict events. The
         * filter compares the declared type argument with the event's runtime class using
         * isAssignableFrom, so subclasses match too. A non-matching event is ignored and leaves
         * the listener registered. Since only the type is checked, two outstanding listeners for
         * the same type cannot tell their responses apart.
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(final T response) {
            // Only handle events matching the subclass' type argument
            if (((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).isAssignableFrom(response.getClass())) {
                hideLoading();
                if (!isDestroyed()) {
                    if (isResumed()) {
                        callback.onSuccess(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                            }
                        });
                    }
                }
            }
        }

        /**
         * Takes any ArchiveErrorNetwork that reaches it, with no check tying the error to this
         * listener's request. It then ends the listener the same way a success does.
         */
        @SuppressWarnings("unused")
        public void onEventMainThread(final ArchiveErrorNetwork networkError) {
            hideLoading();

            if (!isDestroyed()) {
                if (isResumed()) {
                    callback.onError(networkError);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(networkError);
                        }
                    });
                }
            }
        }
    }

    /**
     * Implemented inline by each operation. When the presenter is paused, the calls run on resume;
     * they are skipped if the presenter is destroyed when the event arrives.
     */
    interface ArchiveBusListenerCallback<T> {
        void onSuccess(T item);

        void onError(ArchiveErrorNetwork errorNetwork);
    }
}
