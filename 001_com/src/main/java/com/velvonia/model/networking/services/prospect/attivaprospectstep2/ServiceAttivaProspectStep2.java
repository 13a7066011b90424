/*
 * Sends the second prospect-activation step as a signed, AES-encrypted POST and reports the
 * outcome only through an EventBus. The constructor builds a Retrofit proxy of the nested
 * interface from the supplied OkHttpClient and keeps it with the bus. Each request serializes its
 * model to JSON with Jackson and signs that plain JSON together with the method and path. It then
 * encrypts the same JSON and enqueues the call. The callback posts either the response object or
 * an ErrorAttivaProspectStep2 on the shared bus, so results reach only subscribers of that bus,
 * never the caller directly.
 */
package com.velvonia.model.networking.services.prospect.attivaprospectstep2;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.response.ResponseAttivaProspectStep2;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Classe di gestione del traffico di rete privato per l'attivazione del prospect (step 2)
 * {@link ServiceAttivaProspectStep2.RequestAttivaProspectStep2Interface} implementazione dell'interfaccia
 * {@link AbstractCallback} classe astratta con il metodo di success e error
 */

public class ServiceAttivaProspectStep2 {
    //----------------------------------------------------------------------------------------------
    //                          VARIABILI STATICHE
    //----------------------------------------------------------------------------------------------

    public static final String TAG = "ServiceAttivaProspectStep2";

    //----------------------------------------------------------------------------------------------
    //                                  COSTANTI
    //----------------------------------------------------------------------------------------------

    private static final String URL = "/ib/content/api/sec/guestarea/attivaprospectstep2";

    //----------------------------------------------------------------------------------------------
    //                          COMPONENTI CHIAMATA RETE
    //----------------------------------------------------------------------------------------------

    /**
     * Classe di gestione del traffico in arrivo da retrofit [implementazione dell'interfaccia
     * {@link ServiceAttivaProspectStep2.RequestAttivaProspectStep2Interface}]
     */
    private final RequestAttivaProspectStep2Interface mInterfaceImpl;
    /**
     * Event bus al quale comunicare esito chiamata di rete [bus]
     */
    private final EventBus mBusNetwork;

    /**
     * Interfaccia di gestione del traffico in arrivo da retrofit
     */
    public interface RequestAttivaProspectStep2Interface {
        /**
         * Every call carries the fixed CALLER header. The signature and the authorization value
         * travel as headers, and the body is the already-encrypted String, so the request model
         * never reaches Retrofit. URL is a path resolved against the base URL of the Retrofit
         * instance.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        public Call<String> callAttivaProspectStep2(@Header("X-ISP-Signature") String signature,
                               @Header("Authorization") String authorization,
                               @Body String requestBody);
    }

    //----------------------------------------------------------------------------------------------
    //                                  COSTRUTTORE
    //----------------------------------------------------------------------------------------------

    /**
     * Costruttore di {@link ServiceAttivaProspectStep2}
     * @param busNetwork fondamentale per comunicare con l'event bus del chiamate
     */
    public ServiceAttivaProspectStep2(EventBus busNetwork, OkHttpClient okHttpClient) {
        final Retrofit retrofit;
        // The Retrofit instance is built from the client passed in, so the caller decides which
        // client backs this service.
        retrofit = Injection.getRetrofit(okHttpClient);
        // The proxy is created once per service instance and reused by every request made through
        // it.
        this.mInterfaceImpl = retrofit.create(RequestAttivaProspectStep2Interface.class);
        this.mBusNetwork = busNetwork;
    }

    //----------------------------------------------------------------------------------------------
    //                          METODI
    //----------------------------------------------------------------------------------------------

    public void requestAttivaProspectStep2(RequestAttivaProspectStep2 requestAttivaProspectStep2, String jsonWebTokenActual) {
        String requestBodyActual = "";

        final String requestBodyDecrypted;
        final String requestBodyEncrypted;

        final String jsonWebTokenActualKey;
        final String hmacSignatureUrlBody;

        // Null fields are dropped by NON_NULL. For example, a payload with only ots set becomes
        // {"payload":{"ots":"123"}}.
        requestBodyActual = JacksonUtils.toJson(requestAttivaProspectStep2);
        // The signature and the encryption must both use this exact unmodified JSON. Changing
        // either input on its own would make the signed text differ from what is encrypted.
        requestBodyDecrypted = requestBodyActual;
        // A token "abc" becomes "Bearer abc". A null token becomes an empty string, not an absent
        // value.
        jsonWebTokenActualKey = jsonWebTokenActual != null ? "Bearer ".concat(jsonWebTokenActual) : "";

        try {
            // The signed text is the plain JSON followed by the method and path. For example,
            // {"payload":{"ots":"123"}} gives
            // {"payload":{"ots":"123"}}POST/ib/content/api/sec/guestarea/attivaprospectstep2.
            hmacSignatureUrlBody = CryptNetworkUtils.signHmac("HMAC_SIGN_KEY_PLACEHOLDER",
                    requestBodyActual + "POST" + URL);
            requestBodyEncrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", requestBodyDecrypted);

            // execute call
            final Call<String> callAttivaProspectStep2 =
                    mInterfaceImpl.callAttivaProspectStep2(hmacSignatureUrlBody, jsonWebTokenActualKey,
                            requestBodyEncrypted);

            // enqueue is asynchronous, so this method returns before any result exists. The
            // callback gets both model classes and the bus, and each override below only posts to
            // that bus.
            callAttivaProspectStep2.enqueue(new AbstractCallback<ResponseAttivaProspectStep2, ErrorAttivaProspectStep2>
                    (ResponseAttivaProspectStep2.class, ErrorAttivaProspectStep2.class, this.mBusNetwork) {
                @Override
                public void onSuccess(ResponseAttivaProspectStep2 responseBody) {
                    mBusNetwork.post(responseBody);
                }

                @Override
                public void onErrorNetwork(ErrorAttivaProspectStep2 errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int httpCodeError) {

                    // A positive code such as 404 gets the fixed message "Errore HTTP". Zero or a
                    // negative value gets the internal message built from this anonymous
                    // callback's class.
                    final String message = (httpCodeError > 0) ?
                            "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    // The code is passed through unchanged, so subscribers can tell an HTTP status
                    // from a non-positive internal code.
                    mBusNetwork.post(new ErrorAttivaProspectStep2(httpCodeError, message));
                }
            });
        } catch (Exception exception) {
            // A failure while signing, encrypting or creating the call is only logged. No event
            // reaches the bus, so subscribers receive nothing for this request.
            LogUtils.logThrowable(exception);
        }
    }
}
