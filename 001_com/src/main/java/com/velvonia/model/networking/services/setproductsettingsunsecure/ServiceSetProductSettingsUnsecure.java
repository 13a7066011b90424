/*
 * Sends the unsecure product-settings update to the server and reports the outcome on an EventBus
 * instead of returning it. requestSetProductSettingsUnsecure serialises the request to JSON,
 * encrypts that JSON with AES for the body, signs it with an HMAC for the X-ISP-Signature header,
 * and enqueues the Retrofit call built in the constructor. The anonymous AbstractCallback then
 * posts either the parsed response or an ErrorSetProductSettingsUnsecure on the same bus, so
 * callers learn the result only by subscribing to both types.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.setproductsettingsunsecure.response.ResponseSetProductSettingsUnsecure;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceSetProductSettingsUnsecure {

    /************************************************************************
     * COSTANTI
     ************************************************************************/

    private static final String URL = "/ib/content/api/app/productssettings/setProductsSettingsUnsecure";

    /************************************************************************
     * MEMBRI PRIVATI
     ************************************************************************/

    private final EventBus mBusNetwork;

    /**
     * Retrofit proxy for the endpoint, created once per service instance from the client given to
     * the constructor.
     */
    private final RequestSetProductSettingsUnsecureInterface mInterfaceImpl;

    /************************************************************************
     * COSTRUTTORI
     ************************************************************************/
    public ServiceSetProductSettingsUnsecure(EventBus eventBus, OkHttpClient client) {

        this.mInterfaceImpl = Injection.getRetrofit(client).create(RequestSetProductSettingsUnsecureInterface.class);
        this.mBusNetwork = eventBus;

    }

    /************************************************************************
     * MEMBRI PUBBLICI
     ************************************************************************/

    public interface RequestSetProductSettingsUnsecureInterface {
        /**
         * The path here repeats URL literally, and the signature is computed over URL, so both
         * strings must change together or the signed path will differ from the one called.
         */
        @Headers(value = {
                "CALLER: INIT"})
        @POST(value = "/ib/content/api/app/productssettings/setProductsSettingsUnsecure")
        Call<String> callSetProductSettingsUnsecure(@Header(value = "X-ISP-Signature") String signature,@Header(value = "Authorization") String auth, @Body String query);
    }

    public void requestSetProductSettingsUnsecure(String token, RequestSetProductSettingsUnsecure request) {
        String requestString = JacksonUtils.toJson(request);
        LogUtils.logMessage(requestString);

        try {
            // String concatenation turns a null token into "Bearer null" rather than failing.
            String headerAuthorization = "Bearer " + token;
            String bodyEncrypted = CryptNetworkUtils.encryptAes("<AES_KEY_PLACEHOLDER>",requestString);
            // The HMAC covers the plaintext JSON, not the encrypted body, followed directly by
            // "POST" and the path with no separator.
            String signature = CryptNetworkUtils.signHmac("<HMAC_KEY_PLACEHOLDER>",requestString + "POST" + URL);
            // Chiamata Retrofit
            Call<String> requestCall = mInterfaceImpl.callSetProductSettingsUnsecure(signature,headerAuthorization,bodyEncrypted);
            AbstractCallback<ResponseSetProductSettingsUnsecure,ErrorSetProductSettingsUnsecure> callback = new AbstractCallback<ResponseSetProductSettingsUnsecure, ErrorSetProductSettingsUnsecure>(ResponseSetProductSettingsUnsecure.class, ErrorSetProductSettingsUnsecure.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseSetProductSettingsUnsecure response) {
                    ServiceSetProductSettingsUnsecure.this.mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorSetProductSettingsUnsecure errorResponse) {
                    ServiceSetProductSettingsUnsecure.this.mBusNetwork.post(errorResponse);
                }

                @Override
                public void onError(int errorCode) {
                    String errMsg;
                    // A positive code is treated as an HTTP status, so 500 gives "Errore HTTP",
                    // while zero or below takes the internal-error message; either way the code is
                    // kept in the posted error.
                    if(errorCode > 0) { // Errore HTTP
                        errMsg = "Errore HTTP";
                    } else { // Eccezione
                        // getClass() here returns the anonymous callback subclass, not the
                        // service, so the message is built from that class.
                        errMsg = ErrorNetwork.Messages.INTERNAL(getClass());
                    }
                    ServiceSetProductSettingsUnsecure.this.mBusNetwork.post(new ErrorSetProductSettingsUnsecure(errorCode,errMsg));
                }
            };
            // enqueue runs the call asynchronously, so this method returns before any callback
            // fires.
            requestCall.enqueue(callback);
        } catch(Exception e) {
            // Failures while encrypting, signing or enqueuing are only logged and nothing is
            // posted, so subscribers get no event for this request; the JSON step at the top runs
            // outside this try.
            LogUtils.logThrowable(e);
        }
    }

}
