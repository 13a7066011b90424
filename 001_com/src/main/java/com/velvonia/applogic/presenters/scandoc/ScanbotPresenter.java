/*
 * Turns a set of picked image URIs into a document-scan request and routes the reply to the scan
 * view. processScan encodes the files to Base64 off the main thread, then on the main thread
 * awaitScanDocResponse sets up an event-bus listener before the request goes out through
 * Repository. The listener, which shares the view field with processScan, shows either the scanned
 * pages beside the local file paths or an error message. attachView must run first, since every
 * callback reads view.
 */
package com.velvonia.applogic.presenters.scandoc;

import android.net.Uri;

import com.velvonia.R;
import com.velvonia.applogic.contracts.scandoc.ScanbotContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.FileUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.scandoc.ErrorScandoc;
import com.velvonia.model.networking.services.scandoc.FileScanDoc;
import com.velvonia.model.networking.services.scandoc.RequestScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.RequestScanDocPayload;
import com.velvonia.model.networking.services.scandoc.ResponseScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.ScandocRequest;
import com.velvonia.model.networking.services.scandoc.ScandocResponse;
import com.velvonia.presentation.views.utils.ScanDocumentType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ScanbotPresenter extends BasePresenter implements ScanbotContracts.ScanbotPresenter {
    /**
     * Set by attachView; both Rx consumers and the bus listener dereference it, so it must be set
     * before processScan is called.
     */
    private ScanbotContracts.View view;

    @Override
    public void attachView(final BaseView baseView) {
        super.attachView(baseView);
        view = (ScanbotContracts.View) baseView;
    }

    @Override
    public void processScan(final @ScanDocumentType.ScanbotDocType String documentType, final ArrayList<Uri> uris) {
        // subscribeOn moves reading and encoding to an IO thread, while observeOn runs both
        // consumers on the main thread, where the view calls are made.
        Single.create(new SingleOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(final SingleEmitter<ArrayList<String>> emitter) throws Exception {
                // A null result and any thrown Throwable both end in onError, so the error
                // consumer below is the only failure path for reading files.
                try {
                    final ArrayList<String> base64 = FileUtils.readFilesAsBase64(uris);
                    if (base64 != null) {
                        emitter.onSuccess(base64);
                    } else {
                        emitter.onError(new Exception("Cannot Base64 encode picture files"));
                    }
                } catch (final Throwable e) {
                    emitter.onError(e);
                }
            }
        })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(/**
                      * Success callback.
                      */
                      new Consumer<ArrayList<String>>() {
                          @Override
                          public void accept(final ArrayList<String> base64) throws Exception {
                              // The listener is set up before scanDocument is called. Example:
                              // three URIs give three paths, in URI order, for showScanPages, and
                              // three Base64 strings become three FileScanDoc entries, all tagged
                              // with the same documentType.
                              awaitScanDocResponse(uris);
                              final List<FileScanDoc> files = new ArrayList<>();
                              for (final String file : base64) {
                                  files.add(new FileScanDoc(documentType, file));
                              }
                              // The encoded files are wrapped three times, ScandocRequest inside
                              // RequestScanDocPayload inside RequestScanDocNetwork, before being
                              // handed to the repository with the host context.
                              final ScandocRequest scanRequest = new ScandocRequest(files);
                              final RequestScanDocPayload payload = new RequestScanDocPayload(scanRequest);
                              final RequestScanDocNetwork payloadRequest = new RequestScanDocNetwork(payload);
                              Repository.getInstance().scanDocument(view.getHostContext(), payloadRequest);
                          }
                      },
            /**
             * Error callback.
             */
                      new Consumer<Throwable>() {
                          @Override public void accept(final Throwable e) throws Exception {
                              // The throwable is not shown; every encoding failure maps to the
                              // same generic message string.
                              view.showError(view.getHostContext().getResources().getString(R.string.generic_error_message));
                          }
                      });
    }

    /**
     * Captures a file-system path for each URI on the calling thread and sets up a listener for
     * the scan outcome; it sends nothing itself.
     */
    private void awaitScanDocResponse(final ArrayList<Uri> uris) {
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); ++i) {
            paths.add(FileUtils.getPathFromUri(uris.get(i)));
        }
        new BusNetworkListener(ScanbotPresenter.this, eventBus) {
            public void onEventMainThread(final ResponseScanDocNetwork networkResponse) {
                // Unregistering first means the listener handles one ResponseScanDocNetwork or
                // ErrorScandoc event and then stops receiving either.
                eventBus.unregister(this);
                if ("OK".equals(networkResponse.getExitCode())) {
                    // Only an exit code of exactly "OK" counts as success, and then the first
                    // entry of the returned scandoc list is passed together with all local paths;
                    // any other code, including null, gives the generic error.
                    view.showScanPages(paths, networkResponse.getPayload().getScandocResponse().get(0));
                } else {
                    view.showError(view.getHostContext().getResources().getString(R.string.generic_error_message));
                }
            }

            public void onEventMainThread(final ErrorScandoc errorScandoc) {
                eventBus.unregister(this);
                // Here the error's own message is shown as is, unlike the generic text used for
                // the other failures.
                view.showError(errorScandoc.getMessage());
            }
        };
    }
}
