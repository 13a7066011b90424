/*
 * Sends scanned document images to the scan service and shows the first result. Once an encoding
 * task delivers the images as Base64 strings, onBase64Ready registers a one-shot bus listener,
 * wraps each string into a file entry and submits the request through the repository. The listener
 * then shows the first scan result or an error message and unregisters itself.
 */
package com.velvonia.applogic.presenters.scandoc;

import com.velvonia.R;
import com.velvonia.applogic.contracts.scandoc.ScanDocContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.scandoc.ErrorScandoc;
import com.velvonia.model.networking.services.scandoc.FileScanDoc;
import com.velvonia.model.networking.services.scandoc.RequestScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.RequestScanDocPayload;
import com.velvonia.model.networking.services.scandoc.ResponseScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.ScandocRequest;
import com.velvonia.presentation.views.utils.Base64EncoderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * implements logic for the Scan Document flow.
 */
public class ScanDocPresenter extends BasePresenter implements ScanDocContracts.ActionsListener,
        Base64EncoderTask.Base64EncoderListener {

    private final String tag = ScanDocPresenter.class.getSimpleName();

    private ScanDocContracts.View scanDocView;
    /**
     * Passed as the document type of every file entry built in onBase64Ready.
     */
    private String filePath;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        this.scanDocView = (ScanDocContracts.View) view;
    }

    @Override
    public void onBase64Ready(ArrayList<String> base64ArrayList) {
        try {
            // A null list means the encoding failed, so the generic error message is shown and
            // nothing is sent.
            if (base64ArrayList != null){
                // Registered before the request is sent so the response is not missed.
                registerNetworkListener();
                List<FileScanDoc> listofFiles = buildFileList(filePath, base64ArrayList);
                ScandocRequest request = new ScandocRequest(listofFiles);
                RequestScanDocPayload payload = new RequestScanDocPayload(request);
                RequestScanDocNetwork objRequest = new RequestScanDocNetwork(payload);
                Repository.getInstance().scanDocument(scanDocView.getHostContext(), objRequest);
            } else {
                LogUtils.logInfo(tag, "Errore onPostExecute dopo conversione immagini! ");
                scanDocView.showMessage(scanDocView.getHostContext().getResources().getString(R.string.addressbook_generic_error));
            }
        } catch (Exception exc ){
            // Any exception while building or sending the request is only logged; the user sees no
            // message.
            LogUtils.logInfoWithError(tag,"Errore onPostExecute dopo conversione immagini: " + exc.getMessage(), exc);
        }
    }

    /**
     * It registers a listener for the Response of Scandoc
     */
    private void registerNetworkListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseScanDocNetwork responseScanDocNetwork) {
                eventBus.unregister(this);
                // Only an exit code of exactly "OK" counts as success. The first ScandocResponse
                // in the payload is then shown, and any others are ignored.
                if ("OK".equals(responseScanDocNetwork.getExitCode())) {
                    scanDocView.showScanResult(responseScanDocNetwork.getPayload().getScandocResponse().get(0));
                } else {
                    scanDocView.showMessage(scanDocView.getHostContext().getResources().getString(R.string.addressbook_generic_error));
                }
            }

            public void onEventMainThread(ErrorScandoc errorScandoc) {
                eventBus.unregister(this);
                // The service error's own message is shown as it is.
                scanDocView.showMessage(errorScandoc.getMessage());
            }
        };
    }

    /**
     * Wraps every Base64 image into a FileScanDoc of the given document type.
     */
    private List<FileScanDoc> buildFileList(String documentType, ArrayList<String> base64List) {
        List<FileScanDoc> listOfFiles = new ArrayList<>();
        for (String imgAsBase64 : base64List) {
            listOfFiles.add(new FileScanDoc(documentType, imgAsBase64));
        }
        return listOfFiles;
    }

    @Override
    public void onReload() {
        super.onReload();
        // Runs the parent reload handling first, then offers a retry on the view.
        scanDocView.showRetry();
    }

    @Override
    public void stopLoading(boolean immediate) {
        super.stopLoading(immediate);
    }
}
