/*
 * Turns a ListaAvvisiRequest into JSON, signs the plain JSON with HMAC, encrypts it with AES and
 * posts it through Retrofit without blocking the caller. Each outcome is published on the injected
 * EventBus: a typed response, a typed error, or an error built from a bare code. Before posting,
 * each outcome is tagged with the request's tipologiaRichiesta, which lets subscribers match each
 * event to the kind of request (TUTTI, BANCA, PERSONALI) that produced it.
 */
package com.velvonia.model.networking.services.listaavvisi;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequest;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Service per utilizzo funzionalità ListaAvvisi
 */
public class ListaAvvisiService {

    /**
     * Log tag for the call trace and the logged request JSON.
     */
    private static final String TAG = ListaAvvisiService.class.getSimpleName();
    private ListaAvvisiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Creates the Retrofit implementation once from the given client; every call reuses it.
     */
    public ListaAvvisiService(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(ListaAvvisiInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * interface per le chiamate richieste
     */
    public interface ListaAvvisiInterface {

        /**
         * The path comes from Endpoints.LISTA_AVVISI_API, the same constant the signature suffix
         * is built from, so the signed path and the posted path stay in step.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = HTTPConstant.Endpoints.LISTA_AVVISI_API)
        Call<String> callListaAvvisi(
                @Header(HTTPConstant.Headers.X_ISP_SIGNATURE) String signature,
                @Header(HTTPConstant.Headers.AUTHORIZATION) String authorization,
                @Body String request);

    }

    /**
     * @param accessToken accessToken per la chiamata servizio.
     * @param request     richiesta per la chiamata servizio.
     */
    public void callListaAvvisi(String accessToken, final ListaAvvisiRequest request) {

        // Returns at once, and the result reaches mBusNetwork later. request.getPayload() must not
        // be null, because every callback path reads its tipologiaRichiesta.
        LogUtils.logInfo(TAG, "callListaAvvisi");
        String requestJson = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, requestJson);

        String authorization = HTTPConstant.Authorization.BEARER + accessToken;

        try {
            // The HMAC input is the plain JSON followed by
            // "POST/ib/content/api/app/avvisi/listaAvvisi"; only the body is AES-encrypted.
            Call<String> call = mInterfaceImpl.callListaAvvisi(
                    CryptNetworkUtils.signHmac(HTTPConstant.Keys.CLIENT_SECRET_KEY, requestJson + HTTPConstant.Headers.LISTA_AVVISI_API),
                    authorization,
                    CryptNetworkUtils.encryptAes(HTTPConstant.Keys.SHARED_KEY, requestJson)
            );
            // The callback keeps the request reference and reads its payload only when the reply
            // arrives, so changing the payload after this call changes the tag on the posted
            // event.
            call.enqueue(new AbstractCallback<ListaAvvisiResponse, ListaAvvisiErrorNetwork>(ListaAvvisiResponse.class, ListaAvvisiErrorNetwork.class, mBusNetwork) {
                @Override
                public void onSuccess(ListaAvvisiResponse response) {
                    response.setTipologiaRichiesta(request.getPayload().getTipologiaRichiesta());
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ListaAvvisiErrorNetwork response) {
                    response.setTipologiaRichiesta(request.getPayload().getTipologiaRichiesta());
                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int code) {
                    // A positive code is treated as an HTTP status and gets "Errore HTTP", for
                    // example 404. Zero or a negative code gets the internal message built from
                    // this anonymous callback's class.
                    ListaAvvisiErrorNetwork listaAvvisiErrorNetwork = new ListaAvvisiErrorNetwork(code, code > 0 ? HTTPConstant.Messages.MESSAGE_ERROR_HTTP : ErrorNetwork.Messages.INTERNAL(getClass()));
                    // Tagged like the other two outcomes, so every posted event carries the
                    // request kind.
                    listaAvvisiErrorNetwork.setTipologiaRichiesta(request.getPayload().getTipologiaRichiesta());
                    mBusNetwork.post(listaAvvisiErrorNetwork);
                }
            });
        } catch (Exception exception) {
            // A failure while signing, encrypting or enqueueing is only logged, and no event
            // reaches the bus.
            LogUtils.logThrowable(exception);
        }

    }

    /**
     * interfaccia in cui ci sono le costanti delle chiamate: intestazioni, endpoint, chiavi di sicurezza, ecc.
     */
    interface HTTPConstant {

        /**
         * interfaccia relative alla header
         */
        interface Headers {
            /**
             * Method plus path, added after the JSON as the signature suffix.
             */
            String LISTA_AVVISI_API = "POST" + Endpoints.LISTA_AVVISI_API;
            String X_ISP_SIGNATURE = "X-ISP-Signature";
            String AUTHORIZATION = "Authorization";
        }

        /**
         * interfaccia relative agli endpoint del sistema
         */
        interface Endpoints {
            String LISTA_AVVISI_API = "/ib/content/api/app/avvisi/listaAvvisi";
        }

        /**
         * interfaccia relative alla chiave per la sicurezza
         */
        interface Keys {
            /**
             * CLIENT_SECRET_KEY is used for the HMAC signature and SHARED_KEY for AES encryption
             * of the body.
             */
            String CLIENT_SECRET_KEY = "YOUR_CLIENT_SECRET_KEY";
            String SHARED_KEY = "YOUR_SHARED_KEY";
        }

        /**
         * interfaccia relativa al prefisso dell'header Authorization
         */
        interface Authorization {
            /**
             * The trailing space separates the scheme from the token, giving "Bearer " followed by
             * the token.
             */
            String BEARER = "Bearer ";
        }

        /**
         * interfaccia relative al testo di messaggi da visualizzare
         */
        interface Messages {
            String MESSAGE_ERROR_HTTP = "Errore HTTP";
        }
    }
}
