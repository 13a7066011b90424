/*
 * Sends the BIC/SWIFT search to the server and reports the outcome on an EventBus instead of
 * returning it. Each call method builds a RequestSearchBicSwift and serialises it to JSON. It
 * signs that JSON plus "POST" and the endpoint path with an HMAC, encrypts the JSON with AES and
 * enqueues the call through a Retrofit interface. The two methods differ only in endpoint. The
 * enqueued callback posts either a ResponseSearchBicSwift or an ErrorSearchBicSwift on the bus, so
 * subscribers need to handle both types.
 */
package com.velvonia.model.networking.services.checkBicSwift;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceSearchBicSwift {

    /**
     * Both call paths post every result and error on this bus.
     */
    private final EventBus mBusNetwork;

    /**
     * Supplies the signing and encryption keys for every request this instance sends.
     */
    private final SignatureParams params;

    // ##### Service Methods Begin #####

    public interface Interface {


        /**
         * The body comes back as a raw String; the response and error classes are handed to
         * AbstractCallback together with the call.
         */
        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/transfer/searchBicSwift")
        Call<String> callSearchBicSwift(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String authorization,
                @Body String data);

        /**
         * Takes the same headers and body as callSearchBicSwift, but on the prelogin path.
         */
        @Headers("CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/transfer/searchBicSwift")
        Call<String> callSearchBicSwiftPrelogin(
                @Header(value = "X-ISP-Signature") String signature,
                @Header(value = "Authorization") String authorization,
                @Body String data);
    }

    private Interface mCallInterface;

    // ##### Service Methods End #####

    public ServiceSearchBicSwift(EventBus bus, OkHttpClient client) {
        // The given OkHttpClient is passed to Injection to get the Retrofit instance that
        // implements Interface.
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = bus;
        params = new SignatureParams();
    }

    /**
     * Asynchronous: the method returns once the call is enqueued, and the outcome arrives later on
     * mBusNetwork.
     */
    public void callSearchBicSwift(String accessToken, String codiceBic, String denominazione, String localita, String paese) {
        RequestSearchBicSwift request = new RequestSearchBicSwift(codiceBic, denominazione, localita, paese);
        String jsonString = JacksonUtils.toJson(request);
        try {
            // A null accessToken becomes the literal header value "Bearer null" through string
            // concatenation.
            String token = "Bearer " + accessToken;
            // The signed text is the plain JSON, "POST" and the path joined with no separators, so
            // this path has to change together with the @POST value on the interface.
            String signature = CryptNetworkUtils.signHmac(params.signatureKey,
                    jsonString + "POST/ib/content/api/app/transfer/searchBicSwift");

            // The signature covers the plain JSON, while the body sent is the AES-encrypted JSON.
            Call<String> call = mCallInterface.callSearchBicSwift(
                    signature,
                    token,
                    CryptNetworkUtils.encryptAes(params.encryptionKey, jsonString));

            call.enqueue(new AbstractCallback<ResponseSearchBicSwift, ErrorSearchBicSwift>(
                    ResponseSearchBicSwift.class,
                    ErrorSearchBicSwift.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseSearchBicSwift res) {
                    mBusNetwork.post(res);
                }

                @Override
                public void onErrorNetwork(ErrorSearchBicSwift err) {
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive errorCode counts as an HTTP status and gets a fixed message, for
                    // example 500 posts ErrorSearchBicSwift(500, "Errore HTTP"). Zero or a
                    // negative value gets the internal-error message built from this callback's
                    // class.
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSearchBicSwift(errorCode, msg));
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or enqueueing are only logged; no error event is
            // posted, so bus subscribers get nothing for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Same flow as callSearchBicSwift, but it uses the prelogin endpoint, and the prelogin path is
     * part of the signed text.
     */
    public void callSearchBicSwiftPrelogin(String accessToken, String codiceBic, String denominazione, String localita, String paese) {
        RequestSearchBicSwift request = new RequestSearchBicSwift(codiceBic, denominazione, localita, paese);
        String jsonString = JacksonUtils.toJson(request);
        try {
            String token = "Bearer " + accessToken;
            String signature = CryptNetworkUtils.signHmac(params.signatureKey,
                    jsonString + "POST/ib/content/api/app/prelogin/transfer/searchBicSwift");

            Call<String> call = mCallInterface.callSearchBicSwiftPrelogin(
                    signature,
                    token,
                    CryptNetworkUtils.encryptAes(params.encryptionKey, jsonString));

            call.enqueue(new AbstractCallback<ResponseSearchBicSwift, ErrorSearchBicSwift>(
                    ResponseSearchBicSwift.class,
                    ErrorSearchBicSwift.class,
                    mBusNetwork) {

                @Override
                public void onSuccess(ResponseSearchBicSwift res) {
                    mBusNetwork.post(res);
                }

                @Override
                public void onErrorNetwork(ErrorSearchBicSwift err) {
                    mBusNetwork.post(err);
                }

                @Override
                public void onError(int errorCode) {
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSearchBicSwift(errorCode, msg));
                }
            });
        } catch (Exception e) {
            // As in callSearchBicSwift, a failure here is logged and nothing is posted on the bus.
            LogUtils.logThrowable(e);
        }
    }

    // ##### Service Inner Class Begin #####

    private static class SignatureParams {

        private String signatureKey = "SIGNATURE_KEY_PLACEHOLDER";
        private String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";

        SignatureParams() {
        }
    }

    // ##### Service Inner Class End #####
}
