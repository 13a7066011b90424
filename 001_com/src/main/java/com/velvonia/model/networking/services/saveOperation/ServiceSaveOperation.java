package com.velvonia.model.networking.services.saveOperation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Saves an operation of the customer in the interaction database: a frequent operation, to repeat
 * it later, or a to-do ("Ricordami di"), logged in or in prelogin. Every variant sends a
 * RequestSaveOperation like ServiceUpdateOperation does and posts ResponseSaveOperation or
 * ErrorSaveOperation on the network bus. shouldUseLogin2 comes from the screens and is not sent:
 * the token already tells the server at which level the customer is logged in.
 */
public class ServiceSaveOperation {

    private static final String TAG = "ServiceSaveOperation";
    private static final String PATH = "/ib/content/api/app/interactionDB/saveOperation";
    private static final String PATH_PRELOGIN = "/ib/content/api/app/prelogin/interactionDB/saveOperation";
    /** Platform tag sent with every save, as in ServiceUpdateOperation. */
    private static final String VERSIONE = "AND";

    /**
     * Security data of the executed operation that a frequent operation repeats: the id of its
     * security check and how its OTP was generated.
     */
    public static class CRNewParams {
        public String idOpSicurezza;
        public String modalitaGenerazioneOTPSW;
    }

    private final SaveOperationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceSaveOperation(EventBus busNetwork, OkHttpClient client) {
        this.mInterfaceImpl = Injection.getRetrofit(client).create(SaveOperationInterface.class);
        this.mBusNetwork = busNetwork;
    }

    public void saveOperationForFrequentOperations(CRNewParams crNewParams, String authToken, String frequentOperationId, String textTitle,
                                                   String operationTypeName, String ddtOperazione, String titleDialogField, String noteDialogField) {
        RequestSaveOperation.Payload payload = frequentOperation(frequentOperationId, textTitle, operationTypeName, ddtOperazione);
        payload.setTitoloUtente(titleDialogField);
        payload.setNota(noteDialogField);
        if (crNewParams != null) {
            payload.setIdOpSicurezza(crNewParams.idOpSicurezza);
            payload.setModalitaGenerazioneOTPSW(crNewParams.modalitaGenerazioneOTPSW);
        }
        send(PATH, authToken, payload);
    }

    public void saveOperationForFrequentOperationsPrelogin(String sessionToken, String frequentOperationId, String textTitle,
                                                           String operationTypeName, String ddtOperazione) {
        send(PATH_PRELOGIN, sessionToken, frequentOperation(frequentOperationId, textTitle, operationTypeName, ddtOperazione));
    }

    public void saveOperationForToDoList(String authToken, boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String textTitle,
                                         SaveOperationDettaglioBean saveOperationDettaglioBean) {
        send(PATH, authToken, toDo(ricordamiDiType, textTitle, saveOperationDettaglioBean));
    }

    public void saveOperationForToDoListPrelogin(String sessionToken, boolean shouldUseLogin2, String textTitle, RicordamiDiTypes ricordamiDiType,
                                                 SaveOperationDettaglioBean saveOperationDettaglioBean) {
        send(PATH_PRELOGIN, sessionToken, toDo(ricordamiDiType, textTitle, saveOperationDettaglioBean));
    }

    public void saveOperationForToDoList(String authToken, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType, String textTitle,
                                         String urlDettaglio, String amount, String currency, String note) {
        send(PATH, authToken, toDo(operationId, ricordamiDiType, textTitle, urlDettaglio, amount, currency, note));
    }

    public void saveOperationForToDoListPrelogin(String sessionToken, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType,
                                                 String textTitle, String urlDettaglio, String amount, String currency, String note) {
        send(PATH_PRELOGIN, sessionToken, toDo(operationId, ricordamiDiType, textTitle, urlDettaglio, amount, currency, note));
    }

    public void saveOperationForToDoList(String authToken, boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String operationId, String textTitle,
                                         String urlDettaglio) {
        send(PATH, authToken, toDo(operationId, ricordamiDiType, textTitle, urlDettaglio, null, null, null));
    }

    public void saveOperationForToDoListPrelogin(String sessionToken, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType,
                                                 String textTitle, String urlDettaglio) {
        send(PATH_PRELOGIN, sessionToken, toDo(operationId, ricordamiDiType, textTitle, urlDettaglio, null, null, null));
    }

    private static RequestSaveOperation.Payload frequentOperation(String frequentOperationId, String textTitle, String operationTypeName, String ddtOperazione) {
        RequestSaveOperation.Payload payload = new RequestSaveOperation.Payload();
        payload.setIdOperazione(frequentOperationId);
        payload.setTitolo(textTitle);
        payload.setTipologia(operationTypeName);
        payload.setDataOperazione(ddtOperazione);
        payload.setVersione(VERSIONE);
        return payload;
    }

    /**
     * A to-do with its detail: the full and the short form are serialized from the bean, as in
     * ServiceUpdateOperation.
     */
    private static RequestSaveOperation.Payload toDo(RicordamiDiTypes type, String textTitle, SaveOperationDettaglioBean bean) {
        RequestSaveOperation.Payload payload = new RequestSaveOperation.Payload();
        payload.setTipologia(type.getType());
        payload.setTitolo(textTitle);
        payload.setDatiCompleti(true);
        payload.setDettaglio(JacksonUtils.toJsonString(bean));
        payload.setDettaglioLite(JacksonUtils.toJsonString(bean.toDettaglioLite()));
        payload.setVersione(VERSIONE);
        return payload;
    }

    private static RequestSaveOperation.Payload toDo(String operationId, RicordamiDiTypes type, String textTitle, String urlDettaglio,
                                                     String amount, String currency, String note) {
        RequestSaveOperation.Payload payload = new RequestSaveOperation.Payload();
        payload.setIdOperazione(operationId);
        payload.setTipologia(type.getType());
        payload.setTitolo(textTitle);
        payload.setUrlDettaglio(urlDettaglio);
        payload.setImporto(amount);
        payload.setDivisa(currency);
        payload.setNota(note);
        payload.setVersione(VERSIONE);
        return payload;
    }

    private void send(String path, String token, RequestSaveOperation.Payload payload) {
        RequestSaveOperation request = new RequestSaveOperation();
        request.setPayload(payload);
        String body = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, body);
        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callSaveOperation(path,
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));
            call.enqueue(new AbstractCallback<ResponseSaveOperation, ErrorSaveOperation>(ResponseSaveOperation.class, ErrorSaveOperation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseSaveOperation response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorSaveOperation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSaveOperation(code, message));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface SaveOperationInterface {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callSaveOperation(@Url String path, @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization, @Body String body);
    }
}
