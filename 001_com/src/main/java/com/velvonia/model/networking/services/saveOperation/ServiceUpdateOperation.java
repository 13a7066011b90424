/*
 * Builds an "update operation" request, serialises it to JSON, signs and encrypts it, and sends it
 * asynchronously through a Retrofit interface. Results are reported only as events on the injected
 * EventBus. Both public overloads fill the same payload fields and pass the request to
 * sendRequest; one takes ready-made detail strings and the other derives them from a
 * SaveOperationDettaglioBean. A success posts the parsed response, a network error posts the
 * parsed error body, and any other failure posts an ErrorSaveOperation whose status text depends
 * on the sign of the error code.
 */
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
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceUpdateOperation {
    private final EventBus mBusNetwork;
    private final RequestUpdateOperationInterface mInterfaceImpl;

    /**
     * The Retrofit instance comes from Injection, built on the given client, and the interface
     * implementation is created once here and reused for every request; busNetwork receives every
     * result event.
     */
    public ServiceUpdateOperation(EventBus busNetwork, OkHttpClient client) {
        final Retrofit retrofit = Injection.getRetrofit(client);

        mInterfaceImpl = retrofit.create(RequestUpdateOperationInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * salvataggio operazione
     */
    public void updateOperationForToDoList(String authToken, boolean isFinal, String idOperation, RicordamiDiTypes tipologia, String step, String dettaglio, String dettaglioLite) {
        final RequestSaveOperation.Payload payload = new RequestSaveOperation.Payload();
        payload.setDatiCompleti(isFinal);
        // tipologia must be non-null because getType is called on it; the same holds in the other
        // overload.
        payload.setTipologia(tipologia.getType());
        payload.setDettaglio(dettaglio);
        // The version field is fixed to "AND" in both overloads.
        payload.setVersione("AND");
        payload.setIdOperazione(idOperation);
        payload.setDettaglioLite(dettaglioLite);
        payload.setStep(step);

        final RequestSaveOperation request = new RequestSaveOperation();
        request.setPayload(payload);

        sendRequest(authToken, request);
    }

    /**
     * salvataggio operazione
     */
    public void updateOperationForToDoList(String authToken, boolean isFinal, String idOperation, RicordamiDiTypes tipologia, String step, SaveOperationDettaglioBean saveOperationDettaglioBean) {
        final RequestSaveOperation.Payload payload = new RequestSaveOperation.Payload();
        payload.setDatiCompleti(isFinal);
        payload.setTipologia(tipologia.getType());
        // Both dettaglio and dettaglioLite are derived from the same bean, so it must be non-null
        // and they stay consistent with each other.
        payload.setDettaglio(JacksonUtils.toJsonString(saveOperationDettaglioBean));
        payload.setVersione("AND");
        payload.setDettaglioLite(JacksonUtils.toJsonString(saveOperationDettaglioBean.toDettaglioLite()));
        payload.setStep(step);
        payload.setIdOperazione(idOperation);

        final RequestSaveOperation request = new RequestSaveOperation();
        request.setPayload(payload);

        sendRequest(authToken, request);
    }

    private void sendRequest(String authToken, RequestSaveOperation request) {
        // The JSON is produced once and reused, so the signature and the encrypted body cover the
        // same text.
        final String toJson = JacksonUtils.toJson(request);
        try {
            final String bearer = "Bearer " + authToken;
            // The HMAC input is the JSON followed by the method and path, which matches the @POST
            // path declared below; changing one without the other would break the signature the
            // server checks.
            Call<String> call = mInterfaceImpl.saveOperation(
                    CryptNetworkUtils.signHmac("HMAC_SIGNATURE_KEY_PLACEHOLDER", toJson + "POST/ib/content/api/app/interactionDB/updateOperation"),
                    bearer,
                    CryptNetworkUtils.encryptAes("AES_ENCRYPTION_KEY_PLACEHOLDER", toJson));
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
                public void onError(int errorCode) {
                    // Positive codes (for example 500) get "Errore HTTP", while zero or negative
                    // codes get the internal message built from getClass(), which here is the
                    // anonymous callback class.
                    final String Status = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorSaveOperation error = new ErrorSaveOperation(errorCode, Status);
                    mBusNetwork.post(error);
                }
            });
        } catch (Exception e) {
            // Any exception from serialisation, signing, encryption or enqueuing is only logged,
            // so no event is posted for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The CALLER header is constant, the signature and bearer token travel as headers, and the
     * body is the encrypted string sent as is.
     */
    public interface RequestUpdateOperationInterface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/interactionDB/updateOperation")
        Call<String> saveOperation(@Header("X-ISP-Signature") String HmacSign,
                                   @Header("Authorization") String authToken,
                                   @Body String body);
    }
}
