/*
 * Sends a POST that asks the backend for one branch's geographic detail and reports the outcome on
 * an EventBus instead of returning it. The constructor builds a Retrofit proxy for the nested
 * interface. requestCommonDettaglioFilialeGeo turns the request into JSON, signs it, encrypts it
 * and enqueues the call. Each callback outcome (success, service error, or HTTP or internal
 * failure) becomes one object posted on the same bus, so callers must subscribe there to receive
 * either a ResponseCommonDettaglioFilialeGeo or an ErrorCommonDettaglioFilialeGeo.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.commondettagliofilialegeo.request.RequestCommonDettaglioFilialeGeo;
import com.velvonia.model.networking.services.commondettagliofilialegeo.response.ResponseCommonDettaglioFilialeGeo;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @brief
 *      Servizio che richiede il dettaglio geografico di una filiale
 */
public class ServiceCommonDettaglioFilialeGeo {
    private static final String URL = "/ib/content/api/app/common/dettaglioFilialeGeo";
    /**
     * Shared by the service and its callbacks: every result, good or bad, is posted here.
     */
    private final EventBus mBusNetwork;

    private CommonDettaglioFilialeGeoInterface mInterfaceImpl;

    public ServiceCommonDettaglioFilialeGeo(EventBus busNetwork, OkHttpClient okHttpClient) {
        // Retrofit.create returns a proxy that implements the interface, so each call to
        // callCommonDettaglioFilialeGeo builds an HTTP request from the annotations below.
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(CommonDettaglioFilialeGeoInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns as soon as the call is enqueued; the answer arrives later as an event on
     * mBusNetwork, not as a return value.
     */
    public void requestCommonDettaglioFilialeGeo(String accessToken, RequestCommonDettaglioFilialeGeo requestCommonDettaglioFilialeGeo) {
        // The plain JSON is used twice: the signed string is this JSON followed by "POST" and URL,
        // while the body sent is its AES-encrypted form, so the signature covers the unencrypted
        // text.
        final String jsonRequest = JacksonUtils.toJson(requestCommonDettaglioFilialeGeo);

        try {
            // firma su corpo + metodo + percorso, corpo cifrato
            Call<String> call = mInterfaceImpl.callCommonDettaglioFilialeGeo(
                    CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>", jsonRequest + "POST" + URL),
                    "Bearer " + accessToken,
                    CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>", jsonRequest)
            );

            // The response and error classes and the bus are handed to AbstractCallback; the three
            // overrides below post each outcome on the bus.
            call.enqueue(new AbstractCallback<ResponseCommonDettaglioFilialeGeo, ErrorCommonDettaglioFilialeGeo>(ResponseCommonDettaglioFilialeGeo.class, ErrorCommonDettaglioFilialeGeo.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCommonDettaglioFilialeGeo response) {
                    // The response object is posted exactly as received, with no checks added
                    // here.
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorCommonDettaglioFilialeGeo error) {
                    // A service-level error is forwarded unchanged, keeping the code and message
                    // it already carries.
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code gets the fixed HTTP message, and zero or a negative code
                    // falls back to ErrorNetwork.Messages.INTERNAL. getClass() here is the
                    // anonymous callback's class, not the service's. For example, 503 gives
                    // "Errore HTTP" and 0 gives the internal message.
                    final String messageXXX = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    // The numeric code stays inside the error, so subscribers can still tell an
                    // HTTP 503 apart from a code of 0.
                    mBusNetwork.post(new ErrorCommonDettaglioFilialeGeo(code, messageXXX));
                }
            });
        } catch (Exception e) {
            // An exception while signing, encrypting or enqueueing is only logged; nothing is
            // posted on the bus for that request.
            LogUtils.logThrowable(e);
        }
    }

    public interface CommonDettaglioFilialeGeoInterface {
        /**
         * Every call sends the fixed CALLER header together with the per-call signature and bearer
         * token. The encrypted JSON goes in as the String body.
         */
        @Headers("CALLER: INIT")
        @POST(URL)
        Call<String> callCommonDettaglioFilialeGeo(@Header("X-ISP-Signature") String xIspSignature,
                                               @Header("Authorization") String authorization,
                                               @Body String body);
    }
}
