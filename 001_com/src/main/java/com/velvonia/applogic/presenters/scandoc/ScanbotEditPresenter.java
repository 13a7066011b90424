/*
 * Runs the scan editor: it checks how many scanned documents the user already has, sends edited
 * page images to the scan service for recognition, and stores a scanned document as an event.
 * initEditor reads the cached SCANDOC_COUNT, fetching and counting the to-do list when it is
 * absent, and tells the view whether the count is below five. processEditedPages encodes the pages
 * off the main thread and submits them; the response feeds showEditedPages. saveScannedPages then
 * maps the document type to a name, and uploadScannedPages sends the insert request. Each network
 * call uses a one-shot bus listener that unregisters on its first response.
 */
package com.velvonia.applogic.presenters.scandoc;

import android.content.Context;
import android.net.Uri;

import com.velvonia.R;
import com.velvonia.applogic.contracts.scandoc.ScanbotEditContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.insertEvent.ErrorInsertEvent;
import com.velvonia.model.networking.services.insertEvent.InsertEventAttachment;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEvent;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEventPayload;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.listaToDo.ErrorListaToDo;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.scandoc.ErrorScandoc;
import com.velvonia.model.networking.services.scandoc.FileScanDoc;
import com.velvonia.model.networking.services.scandoc.RequestScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.RequestScanDocPayload;
import com.velvonia.model.networking.services.scandoc.ResponseScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.ScandocRequest;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * implements logic for Document Scanning and Editing
 */
public class ScanbotEditPresenter extends BasePresenter implements ScanbotEditContracts.ActionsListener {

    private ScanbotEditContracts.View scanbotEditView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        this.scanbotEditView = (ScanbotEditContracts.View) view;
    }

    @Override
    public void initEditor(final Context context) {
        // The cancel dialog stays up until the count is known. Each path below dismisses it, apart
        // from a response that arrives after destruction.
        scanbotEditView.showCancelDialog();

        // Absent (null) until a list load caches it; the reminder list presenter reads and writes
        // the same entry.
        Integer scandocCount =  (Integer)SessionDataManager.getInstance().getCached("SCANDOC_COUNT");

        // With no cached count, the to-do list is fetched and counted first, so the view state is
        // set only once the response arrives.
        if (scandocCount == null) {
            new BusNetworkListener(this, eventBus) {

                public void onEventMainThread(final ResponseListaToDo response) {
                    eventBus.unregister(this);

                    if (isDestroyed()) {
                        return;
                    }

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            scanbotEditView.dismissDialog();

                            if (response != null &&
                                    response.getPayload() != null) {

                                // Counts the SCANDOC items in the fetched list and caches the
                                // number, so later calls take the cached branch.
                                int scandocCount = ListaToDo.countItemByType(response.getPayload().getListaToDo(), RicordamiDiTypes.SCANDOC);

                                SessionDataManager.getInstance().putCached("SCANDOC_COUNT", scandocCount);

                                // Threshold of five: a count of 4 calls showLoading, and a count
                                // of 5 calls hideLoading. A null response or payload calls neither
                                // and caches nothing.
                                if (scandocCount < 5) {
                                    scanbotEditView.showLoading();
                                    LogUtils.logInfo("Scandoc count", "count " + scandocCount);
                                } else {
                                    scanbotEditView.hideLoading();
                                }
                            }
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }

                public void onEventMainThread(final ErrorListaToDo errorListaToDo) {
                    eventBus.unregister(this);

                    if (isDestroyed()) {
                        return;
                    }

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // On error nothing is cached, so the next initEditor call fetches the
                            // list again.
                            scanbotEditView.dismissDialog();
                        }
                    };
                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            };
            Repository.getInstance().getListaToDo(context);
        }
        else {
            // Same threshold of five as the fetched path, applied at once; here the dialog is
            // dismissed after the loading call.
            if(scandocCount >= 5){
                scanbotEditView.hideLoading();
                scanbotEditView.dismissDialog();
            }
            else {
                scanbotEditView.showLoading();
                scanbotEditView.dismissDialog();
            }
            LogUtils.logInfo("Scandoc count", "count " + scandocCount);
        }
    }

    /**
     * Method processEditedPages used to process the edit pages
     * @param docType type of the scanned document
     * @param uris uris of the edited pages
     */
    @Override
    public void processEditedPages(@ScanDocumentType.ScanbotDocType final String docType,
                                   final ArrayList<Uri> uris) {

        // Reading and encoding the page files runs on the I/O scheduler. The result is delivered
        // on the main thread, where the view and the bus listener are used.
        Single.create(new SingleOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<String>> emitter) throws Exception {
                try {
                    ArrayList<String> base64ArrayList = FileUtils.readFilesAsBase64(uris);
                    // A null result becomes an error, so the failure consumer shows the generic
                    // message; any exception thrown while reading goes the same way.
                    if(base64ArrayList != null) {
                        emitter.onSuccess(base64ArrayList);
                    } else {
                        emitter.onError(new Exception("Cannot Base64 encode picture files"));
                    }
                } catch (Throwable th) {
                    emitter.onError(th);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<String>>() {
                    @Override
                    public void accept(ArrayList<String> base64List) throws Exception {
                        // Registered before the request is sent. The listener captures the same
                        // Base64 list, so the view can show the pages together with the scan
                        // result.
                        registerScanDocListener(uris, base64List);
                        //creates requests, send it to repository
                        List<FileScanDoc> listOfFiles = new ArrayList<>();
                        for (String imgAsBase64 : base64List) {
                            // One file entry per page, each tagged with the same document type.
                            listOfFiles.add(new FileScanDoc(docType,imgAsBase64));
                        }
                        ScandocRequest body = new ScandocRequest(listOfFiles);
                        RequestScanDocPayload payload = new RequestScanDocPayload(body);
                        RequestScanDocNetwork objRequest = new RequestScanDocNetwork(payload);
                        Repository.getInstance().scanDocument(scanbotEditView.getContext(), objRequest);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers only failures before the request, such as encoding errors; errors
                        // from the scan service are handled by the bus listener.
                        scanbotEditView.showMessage(scanbotEditView.getContext().getResources().getString(R.string.generic_error_message));
                    }
                });
    }

    /**
     * It registers a listener for the Response of Scandoc
     */
    private void registerScanDocListener(final ArrayList<Uri> uris, final ArrayList<String> base64List) {
        // URIs are turned into file paths now, before the request, so the response handler only
        // passes the captured lists along; the paths keep the order of uris.
        final ArrayList<String> editedUris = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            editedUris.add(FileUtils.getPathFromUri(uris.get(i)));
        }
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseScanDocNetwork responseScanDocNetwork) {
                eventBus.unregister(this);
                // Only exit code "OK" counts as success, and only the first ScandocResponse is
                // passed to the view.
                if ("OK".equals(responseScanDocNetwork.getExitCode())) {
                    scanbotEditView.showEditedPages(base64List,editedUris, responseScanDocNetwork.getPayload().getScandocResponse().get(0));
                } else {
                    scanbotEditView.showMessage(scanbotEditView.getContext().getResources().getString(R.string.generic_error_message));
                }
            }

            public void onEventMainThread(ErrorScandoc errorScandoc) {
                eventBus.unregister(this);
                scanbotEditView.showMessage(errorScandoc.getMessage());
            }
        };
    }

    /**
     * Upload scanned pages to the server
     */
    @Override
    public void uploadScannedPages(ArrayList<String> base64ArrayList, String docName, long timestamp,
                                   ArrayList<String> fileNameList, Object scandocResponse) {

        // Registered before the insert request so the response reaches it.
        registerInsertEventListener();
        SaveOperationDettaglioBean saveOperationDettaglioBean = SaveOperationDettaglioBuilder.createScandocDettaglio(base64ArrayList, docName, timestamp, scandocResponse);
        RequestInsertEvent event = new RequestInsertEvent();
        event.setPayload(new RequestInsertEventPayload());
        // Date, start and end all get the start of the day of timestamp, so the event sits on that
        // day rather than at the scan time.
        long timestampGiorno = DateUtils.getStartOfDay(timestamp);
        event.getPayload().setData(timestampGiorno);
        event.getPayload().setStartTime(timestampGiorno);
        event.getPayload().setEndTime(timestampGiorno);
        event.getPayload().setDettaglioLite(JacksonUtils.toJson(saveOperationDettaglioBean.toDettaglioLite()));
        event.getPayload().setCategory("");
        event.getPayload().setDescription("Documento Generico");
        event.getPayload().setLocation("");
        InsertEventAttachment attachment = new InsertEventAttachment();
        attachment.setMimeType("image/png");
        // Only the first image and the first file name are attached as the event file, so both
        // lists need at least one element or get(0) throws. All pages are still passed to the
        // dettaglio builder above.
        attachment.setFile(base64ArrayList.get(0));
        attachment.setFileName(fileNameList.get(0));
        event.getPayload().setAttachment(attachment);
        // The remaining fields are fixed values for a scanned-document event of type SCANSIONE.
        event.getPayload().setInFavourOf("SET-FAVOF");
        event.getPayload().setSummary(docName);
        event.getPayload().setType("SCANSIONE");
        event.getPayload().setDeadlineType("EVENT");
        event.getPayload().setHomePageNotify(true);
        event.getPayload().setTimeNotify("1.0");
        event.getPayload().setTimeNotifySms("1.0");
        event.getPayload().setIdRapporto("");
        event.getPayload().setAmount("1.0");
        event.getPayload().setAmountSign("");
        event.getPayload().setFrequency("");
        // Only the payload is sent; the RequestInsertEvent wrapper only holds it while the fields
        // are filled in.
        Repository.getInstance().insertEvent(scanbotEditView.getContext(),event.getPayload());
    }

    @Override
    public void saveScannedPages(ArrayList<String> base64ArrayList, ArrayList<String> fileNameList,
                                 String documentType, ScandocResponse scandocResponse) {
        // Maps each known document code to its display name and uploads with the current time,
        // e.g. "F24Ord" uploads as "F24 ordinario". A non-null code not in this list uploads
        // nothing and shows no error.
        if (documentType != null) {
            if (documentType.equals("F24Sem")) {
                String docName = "F24 semplificato";
                uploadScannedPages(base64ArrayList, docName, System.currentTimeMillis(), fileNameList, scandocResponse);
            } else if (documentType.equals("F24Ord")) {
                String docName = "F24 ordinario";
                uploadScannedPages(base64ArrayList, docName, System.currentTimeMillis(), fileNameList, scandocResponse);
            } else if (documentType.equals("MAV")) {
                String docName = "MAV";
                uploadScannedPages(base64ArrayList, docName, System.currentTimeMillis(), fileNameList, scandocResponse);
            } else if (documentType.equals("BltnPrmarca")) {
                String docName = "Bollettino postale premarcato";
                uploadScannedPages(base64ArrayList, docName, System.currentTimeMillis(), fileNameList, scandocResponse);
            }else if (documentType.equals("CartaID")) {
                String docName = "Carta d'identit\u00e0";
                uploadScannedPages(base64ArrayList, docName, System.currentTimeMillis(), fileNameList, scandocResponse);
            }
        } else {
            // A null type is reported to the view as an insert error built on the spot; no request
            // is sent.
            LogUtils.logError("InsertEventPresenter", "callInsertEvent(ArrayList<String> base64ArrayList, String documentType) - NULL DOCUMENT TYPE!");
            scanbotEditView.showInsertError(new ErrorInsertEvent());
        }
    }

    /**
     * It registers a listener for the Response
     */
    private void registerInsertEventListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseInsertEvent responseInsertEvent) {
                LogUtils.logInfo("InsertEventPresenter", "onEventMainThread - ResponseInsertEvent");
                eventBus.unregister(this);
                // The view is told of success before the cached count is updated.
                scanbotEditView.showInsertSuccess(responseInsertEvent);

                Integer scandocCount =  (Integer)SessionDataManager.getInstance().getCached("SCANDOC_COUNT");

                // Incremented only when a count is cached, e.g. 4 becomes 5, which sends the next
                // initEditor call down the five-or-more path. An absent count stays absent and is
                // counted from the list later.
                if (scandocCount != null) {
                    SessionDataManager.getInstance().putCached("SCANDOC_COUNT", ++scandocCount);
                    LogUtils.logInfo("Scandoc count", "count " + scandocCount);
                }
            }

            public void onEventMainThread(ErrorInsertEvent errorInsertEvent) {
                LogUtils.logInfo("InsertEventPresenter", "onEventMainThread - ErrorNetwork");
                eventBus.unregister(this);
                scanbotEditView.showInsertError(errorInsertEvent);
            }
        };
    }

    @Override
    public void onReload() {
        // Only shows the retry option; the parent's reload handling is not invoked.
        scanbotEditView.showRetry();
    }

    @Override
    public void stopLoading(boolean immediate) {
        // The immediate flag is ignored, and the view's loading state is cleared at once, even
        // when paused.
        scanbotEditView.setLoading(false);
    }
}
