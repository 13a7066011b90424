package com.velvonia.model.networking.services.archive;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.AbstractRawResponseCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The calls of the document archive: labels, search, read/unread marks, deletion, ten-year
 * saving, renaming and downloads. Each is signed and encrypted like ArchiveContractsService and
 * posts its answer on the network bus: the archive's Response class, CommonResponse for the
 * operations that return only the envelope, the raw ResponseBody for the calls that return the
 * file itself, and ArchiveErrorNetwork for every failure, which is what ArchivePresenter listens
 * for.
 */
public class ArchiveDocumentsService {

    private final ArchiveDocumentsInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ArchiveDocumentsService(EventBus eventBus, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ArchiveDocumentsInterface.class);
        mBusNetwork = eventBus;
    }

    public void callDocumentsLabelsList(String auth, GenericPayload req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getListaEtichette", ArchiveDocumentsLabelsResponse.class);
    }

    public void callAssignLabelsToDocument(String auth, ArchiveModifyLabelsForDocumentRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getAssociaEtichettaADocumenti", CommonResponse.class);
    }

    public void callRemoveLabelsFromDocument(String auth, ArchiveModifyLabelsForDocumentRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getDisassociaEtichetteDaDocumenti", CommonResponse.class);
    }

    public void callSearchDocuments(String auth, ArchiveSearchDocumentsRequest req) {
        sendJson(auth, req, "/ib/content/api/app/archiviomobile/getRicercaDocumenti", ArchiveSearchDocumentResponse.class);
    }

    public void callMarkDocumentsRead(String auth, ArchiveDocumentsOperationRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getSegnaDocumentiLetti", CommonResponse.class);
    }

    public void callMarkDocumentsUnread(String auth, ArchiveDocumentsOperationRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getSegnaDocumentiNonLetti", CommonResponse.class);
    }

    public void callDeleteDocument(String auth, ArchiveDocumentsOperationRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/eliminaDocumenti", CommonResponse.class);
    }

    public void callSaveDocumentFor10Years(String auth, ArchiveDocumentsOperationRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getSalvaDocumentiPerDieciAnni", CommonResponse.class);
    }

    public void callRemoveSaveDocumentFor10Years(String auth, ArchiveDocumentsOperationRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/rimuoviSalvataggioDocumentiPerDieciAnni", CommonResponse.class);
    }

    public void callRenameDocument(String auth, ArchiveRenameDocumentRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getRinominaDescrizioneDocumento", CommonResponse.class);
    }

    /**
     * The detail of a document that has a technical key: the answer is the document's file.
     */
    public void callDocumentDetails(String auth, ArchiveDownloadDocumentRequest req) {
        sendRaw(auth, req, "/ib/content/api/app/documents/getDettaglioDocumento");
    }

    public void callDownloadDocument(String auth, ArchiveDownloadDocumentRequest req) {
        sendRaw(auth, req, "/ib/content/api/app/documents/getDownloadDocumento");
    }

    public void callDownloadDocumentAttachment(String auth, ArchiveDownloadDocumentRequest req) {
        sendJson(auth, req, "/ib/content/api/app/documents/getDownloadAllegatoDocumento", ArchiveDownloadDocumentResponse.class);
    }

    /**
     * The answer is the zip of the selected documents.
     */
    public void callDownloadDocumentsZip(String auth, ArchiveDownloadDocumentsZipRequest req) {
        sendRaw(auth, req, "/ib/content/api/app/documents/getDownloadDocumentiZip");
    }

    private <R> void sendJson(String auth, Object req, String path, Class<R> responseClass) {
        String payload = JacksonUtils.toJson(req);
        try {
            Call<String> call = mInterfaceImpl.callJson(path, sign(payload, path), "Bearer " + auth,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new AbstractCallback<R, ArchiveErrorNetwork>(responseClass, ArchiveErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(R data) {
                    if (data instanceof ArchiveSearchDocumentResponse) {
                        // the presenters tell their searches apart by the request the answer carries
                        ((ArchiveSearchDocumentResponse) data).setRequest((ArchiveSearchDocumentsRequest) req);
                    }
                    mBusNetwork.post(data);
                }

                @Override
                public void onErrorNetwork(ArchiveErrorNetwork data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onError(int code) {
                    mBusNetwork.post(new ArchiveErrorNetwork(code, message(code, getClass())));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void sendRaw(String auth, Object req, String path) {
        String payload = JacksonUtils.toJson(req);
        try {
            Call<ResponseBody> call = mInterfaceImpl.callFile(path, sign(payload, path), "Bearer " + auth,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new AbstractRawResponseCallback<ResponseBody, ArchiveErrorNetwork>(ArchiveErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseBody file) {
                    mBusNetwork.post(file);
                }

                @Override
                public void onErrorNetwork(ArchiveErrorNetwork data) {
                    mBusNetwork.post(data);
                }

                @Override
                public void onError(int code) {
                    mBusNetwork.post(new ArchiveErrorNetwork(code, message(code, getClass())));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The signature covers the plain JSON, the method and the path, as on every call of the app.
     */
    private static String sign(String payload, String path) {
        return CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + path);
    }

    /**
     * A positive code is an HTTP status; zero or negative is a failure inside the client.
     */
    private static String message(int code, Class<?> callback) {
        return code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(callback);
    }

    interface ArchiveDocumentsInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callJson(@Url String path, @Header("X-ISP-Signature") String signature,
                              @Header("Authorization") String bearer, @Body String body);

        @Headers("CALLER: INIT")
        @POST
        Call<ResponseBody> callFile(@Url String path, @Header("X-ISP-Signature") String signature,
                                    @Header("Authorization") String bearer, @Body String body);
    }
}
