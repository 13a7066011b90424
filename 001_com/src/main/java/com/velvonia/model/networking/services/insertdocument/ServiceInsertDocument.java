/*
 * Sends insert-document requests in a standard and a prelogin variant and delivers the results as
 * events on a network EventBus. One Retrofit proxy exposes both endpoints. Each request method
 * serializes the request to JSON, HMAC-signs the JSON followed by "POST" and the endpoint path,
 * AES-encrypts the JSON as the body, and enqueues the call. The callback posts
 * ResponseInsertDocument on success and ErrorInsertDocument otherwise. The caller chooses the
 * variant by picking the method, and nothing here inspects login state.
 */
package com.velvonia.model.networking.services.insertdocument;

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

public class ServiceInsertDocument {

    /**
     * The proxy is created once per service instance from the given client; the bus stored here is
     * the one every callback posts to.
     */
    public ServiceInsertDocument(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestInsertDocumentInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * tipoCredenziale is forwarded unchanged as the TipoCredenziale header. The token gets the
     * "Bearer " prefix here, so a null token is sent as "Bearer null".
     */
    public void requestInsertDocument(String authorization, RequestInsertDocument request, String tipoCredenziale) {
        // The JSON and bearer string are built before the try block, so a failure in toJson
        // propagates to the caller instead of being logged.
        String jsonBody = JacksonUtils.toJson(request);
        String bearer = "Bearer " + authorization;

        try {
            Call<String> call;
            // The signed text ends with the same path as callInsertDocument's @POST annotation; if
            // only one of them changes, the signature no longer covers the path actually
            // requested.
            call = mInterfaceImpl.callInsertDocument(
                    CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER", (jsonBody + "POST" + "/ib/content/api/app/myprofile/insertDocument")),
                    bearer,
                    tipoCredenziale,
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));

            call.enqueue(new AbstractCallback<ResponseInsertDocument, ErrorInsertDocument>(
                    ResponseInsertDocument.class, ErrorInsertDocument.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInsertDocument response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorInsertDocument error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is reported as an HTTP error; zero or a negative code gets
                    // the internal message derived from this anonymous callback class.
                    String m = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInsertDocument(code, m));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Follows the same steps as requestInsertDocument but signs and calls the prelogin path. Both
     * the signed path and the proxy method must change together.
     */
    public void requestInsertDocumentPrelogin(String authorization, RequestInsertDocument request, String tipoCredenziale) {
        String jsonBody = JacksonUtils.toJson(request);
        String bearer = "Bearer " + authorization;

        try {
            Call<String> call;
            call = mInterfaceImpl.callInsertDocumentPrelogin(
                    // Signature
                    CryptNetworkUtils.signHmac("HMAC_SECRET_PLACEHOLDER", jsonBody + "POST" + "/ib/content/api/app/prelogin/myprofile/insertDocument"),
                    // Authorization
                    bearer,
                    // Tipo credenziale
                    tipoCredenziale,
                    // Request Body
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", jsonBody));

            call.enqueue(new AbstractCallback<ResponseInsertDocument, ErrorInsertDocument>(
                    ResponseInsertDocument.class, ErrorInsertDocument.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseInsertDocument response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorInsertDocument error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String m = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorInsertDocument(code, m));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    // Retrofit interface
    private final RequestInsertDocumentInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    // Retrofit interface
    public interface RequestInsertDocumentInterface {

        /**
         * The body parameter receives the AES-encrypted string, while the X-ISP-Signature header
         * carries the HMAC computed over the plain JSON.
         */
        @POST("/ib/content/api/app/myprofile/insertDocument")
        @Headers({"CALLER: INIT"})
        Call<String> callInsertDocument(@Header("X-ISP-Signature") String signature,
                                        @Header("Authorization") String authorization,
                                        @Header("TipoCredenziale") String tipoCredenziale,
                                        @Body String body);

        @POST("/ib/content/api/app/prelogin/myprofile/insertDocument")
        @Headers({"CALLER: INIT"})
        Call<String> callInsertDocumentPrelogin(@Header("X-ISP-Signature") String signature,
                                        @Header("Authorization") String authorization,
                                        @Header("TipoCredenziale") String tipoCredenziale,
                                        @Body String body);

    }
}
