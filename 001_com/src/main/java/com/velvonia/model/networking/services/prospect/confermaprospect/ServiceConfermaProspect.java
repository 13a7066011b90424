/*
 * Sends the prospect confirmation as a signed, AES-encrypted POST and reports the outcome only by
 * posting to an EventBus. The constructor creates a Retrofit proxy of the nested interface from
 * the given client and keeps it together with the bus. requestConfermaProspect turns the request
 * into JSON, signs that JSON with the method and path, encrypts it and enqueues the call. The
 * callback then posts either a ResponseConfermaProspect or an ErrorConfermaProspect on the shared
 * bus. The method itself returns nothing, so callers learn the result only by subscribing to that
 * bus.
 */
package com.velvonia.model.networking.services.prospect.confermaprospect;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspect;
import com.velvonia.model.networking.services.prospect.confermaprospect.response.ResponseConfermaProspect;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceConfermaProspect {
    //----------------------------------------------------------------------------------------------
    //                          VARIABILI STATICHE
    //----------------------------------------------------------------------------------------------

    public static final String TAG = "ServiceConfermaProspect";

    //----------------------------------------------------------------------------------------------
    //                                  COSTANTI
    //----------------------------------------------------------------------------------------------

    private static final String URL = "/ib/content/api/sec/guestarea/confermaprospect";

    //----------------------------------------------------------------------------------------------
    //                          COMPONENTI CHIAMATA RETE
    //----------------------------------------------------------------------------------------------

    /**
     * Classe di gestione del traffico in arrivo da retrofit [implementazione dell'interfaccia
     * {@link ServiceConfermaProspect.RequestConfermaProspectInterface}]
     */
    private final RequestConfermaProspectInterface mInterfaceImpl;
    /**
     * Event bus al quale comunicare esito chiamata di rete [bus]
     */
    private final EventBus mBusNetwork;

    /**
     * Interfaccia di gestione del traffico in arrivo da retrofit
     */
    public interface RequestConfermaProspectInterface {
        /**
         * The fixed CALLER header is added to every call. The signature and the authorization
         * value go in headers, and the encrypted text is sent as the raw String body. URL is a
         * path resolved against the Retrofit base URL.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        public Call<String> callConfermaProspect(@Header("X-ISP-Signature") String signature,
                               @Header("Authorization") String authorization,
                               @Body String requestBody);
    }

    //----------------------------------------------------------------------------------------------
    //                                  COSTRUTTORE
    //----------------------------------------------------------------------------------------------

    /**
     * Costruttore di {@link ServiceConfermaProspect}
     * @param busNetwork fondamentale per comunicare con l'event bus del chiamate
     */
    public ServiceConfermaProspect(EventBus busNetwork, OkHttpClient okHttpClient) {
        final Retrofit retrofit;
        // The Retrofit instance is built from the client supplied by the caller.
        retrofit = Injection.getRetrofit(okHttpClient);
        // The generated proxy is created once here and shared by every request on this instance.
        this.mInterfaceImpl = retrofit.create(RequestConfermaProspectInterface.class);
        this.mBusNetwork = busNetwork;
    }

    //----------------------------------------------------------------------------------------------
    //                          METODI
    //----------------------------------------------------------------------------------------------

    public void requestConfermaProspect(RequestConfermaProspect requestConfermaProspect, String jsonWebTokenActual) {
        String requestBodyActual = "";

        final String requestBodyDecrypted;
        final String requestBodyEncrypted;

        final String jsonWebTokenActualKey;
        final String hmacSignatureUrlBody;

        // NON_NULL drops unset fields from this JSON, and the result is both signed and encrypted
        // below.
        requestBodyActual = JacksonUtils.toJson(requestConfermaProspect);
        // Both steps below read the same unmodified JSON, which keeps the signed text equal to the
        // text that is encrypted.
        requestBodyDecrypted = requestBodyActual;
        // A token "abc" yields "Bearer abc". A null token yields an empty string instead of a
        // missing header value.
        jsonWebTokenActualKey = jsonWebTokenActual != null ? "Bearer ".concat(jsonWebTokenActual) : "";

        LogUtils.logInfo(TAG, requestBodyActual);
        try {

            // The signed text is the JSON followed by "POST" and the path. For example, {} gives
            // {}POST/ib/content/api/sec/guestarea/confermaprospect.
            hmacSignatureUrlBody = CryptNetworkUtils.signHmac("HMAC_SIGN_KEY_PLACEHOLDER",
                    requestBodyActual + "POST" + URL);
            requestBodyEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestBodyDecrypted);

            // execute call
            final Call<String> callConfermaProspect =
                    mInterfaceImpl.callConfermaProspect(hmacSignatureUrlBody, jsonWebTokenActualKey,
                            requestBodyEncrypted);

            // The call runs asynchronously, so the method returns at once. The callback receives
            // both model classes and the bus, and each override only posts its result there.
            callConfermaProspect.enqueue(new AbstractCallback<ResponseConfermaProspect, ErrorConfermaProspect>
                    (ResponseConfermaProspect.class, ErrorConfermaProspect.class, this.mBusNetwork) {
                @Override
                public void onSuccess(ResponseConfermaProspect responseBody) {
                    mBusNetwork.post(responseBody);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaProspect errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int httpCodeError) {

                    // A positive status such as 500 maps to "Errore HTTP". Zero or a negative
                    // value maps to the internal message derived from this anonymous callback
                    // class.
                    final String message = (httpCodeError > 0) ?
                            "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    // The original code is kept on the error, so subscribers can tell an HTTP
                    // status from an internal non-positive code.
                    mBusNetwork.post(new ErrorConfermaProspect(httpCodeError, message));
                }
            });
        } catch (Exception exception) {
            // Exceptions from signing, encrypting or creating the call are only logged, and
            // nothing is posted to the bus for this request.
            LogUtils.logThrowable(exception);
        }
    }
}
