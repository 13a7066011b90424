/*
 * Sends the authenticated contact-photo lookup through Retrofit and reports each outcome as an
 * event on the given EventBus instead of returning it. callCercaFotoContatto serializes the
 * request, filters ids by pattern, signs and encrypts the JSON, enqueues it and posts either the
 * parsed response or an ErrorCercaFotoContatto carrying the request's tag. getCall builds the same
 * call without sending it.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCercaFotoContattoNetwork {

    public static final String TAG = "ServiceCercaFotoContattoNetwork";

    private CercaFotoContattoNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCercaFotoContattoNetwork(EventBus bus, OkHttpClient okClient) {
        Retrofit retrofit = Injection.getRetrofit(okClient);
        mInterfaceImpl = retrofit.create(CercaFotoContattoNetworkInterface.class);
        mBusNetwork = bus;
    }

    public void callCercaFotoContatto(String bearer, final RequestCercaFotoContattoNetwork request) {
        LogUtils.logInfo(TAG, "callCercaFotoContatto " + request.getPayload().getidContatto());

        String json = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "request callCercaFotoContatto " + json);

        // photos are not looked up for contacts identified by a fiscal code
        if (request.getPayload() != null
                && request.getPayload().getidContatto() != null
                && !request.getPayload().getidContatto().matches("[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]{0,16}")) {

            // Reached only when the payload and id exist and the whole id fails the pattern of six
            // letters, two digits, a letter, two digits, a letter, three digits and up to 16
            // letters; ABCDEF12G34H567 fits and skips the call, while 12345 gets here.
            LogUtils.logInfo(TAG, "idContatto is NOT a fiscal code... cercaFotoContatto will be executed");

            try {
                // Callers pass the bare token, and the Bearer scheme is added here.
                bearer = "Bearer " + bearer;
                // The HMAC covers the plain JSON followed by POST and the path, matching the
                // interface's @POST value, while the body sent is the AES-encrypted form of the
                // same JSON.
                Call<String> stringCall = mInterfaceImpl.callCercaFotoContatto(
                        CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/addressbook/cercaFotoContatto"),
                        bearer,
                        CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json));
                stringCall.enqueue(new AbstractCallback<ResponseCercaFotoContattoNetwork, ErrorCercaFotoContatto>(ResponseCercaFotoContattoNetwork.class, ErrorCercaFotoContatto.class, mBusNetwork) {

                    // Stamps the reply with the request's contact id and tag, because Jackson
                    // ignores both fields and they would otherwise be null.
                    @Override
                    public void onSuccess(ResponseCercaFotoContattoNetwork networkResponse) {
                        networkResponse.setIdContatto(request.getPayload().getidContatto());
                        networkResponse.setTag(request.getTag());
                        mBusNetwork.post(networkResponse);
                    }

                    // Only the tag is copied onto the parsed error object.
                    @Override
                    public void onErrorNetwork(ErrorCercaFotoContatto e) {
                        e.setTag(request.getTag());
                        mBusNetwork.post(e);
                    }

                    @Override
                    public void onError(int statusCode) {
                        // A positive status such as 500 yields the generic HTTP text, while 0 or a
                        // negative code gets the internal message built from this callback's
                        // class.
                        String description = (statusCode > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                        ErrorCercaFotoContatto error = new ErrorCercaFotoContatto(statusCode, description);
                        error.setIdContatto(request.getPayload().getidContatto());
                        error.setTag(request.getTag());
                        mBusNetwork.post(error);
                    }
                });

            } catch (Exception e) {
                // Failures while signing, encrypting or enqueuing are only logged, and no event
                // reaches the bus.
                LogUtils.logThrowable(e);
            }

        } else {
            LogUtils.logInfo(TAG, "idContatto [" + request.getPayload().getidContatto() + "] is a fiscal code... no request will be executed");

            // Also reached for a null id; it posts status 0 with the internal message, the same
            // shape onError gives for non-positive codes, keeping the id and tag.
            ErrorCercaFotoContatto error = new ErrorCercaFotoContatto(0, ErrorNetwork.Messages.INTERNAL(getClass()));
            error.setIdContatto(request.getPayload().getidContatto());
            error.setTag(request.getTag());
            mBusNetwork.post(error);
        }
    }

    /**
     * Builds the signed, encrypted call without the id pattern check and without enqueuing,
     * leaving execution to the caller; returns null when building throws.
     */
    public Call<String> getCall(String bearer, RequestCercaFotoContattoNetwork request) {

        Call<String> stringCall = null;
        String json = JacksonUtils.toJson(request);
        bearer = "Bearer " + bearer;

        try {
            stringCall = mInterfaceImpl.callCercaFotoContatto(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/addressbook/cercaFotoContatto"),
                    bearer,
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json));
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        return stringCall;
    }

    /**
     * Retrofit endpoint with a fixed CALLER header: X-ISP-Signature carries the HMAC and the
     * encrypted text is the raw body.
     */
    public interface CercaFotoContattoNetworkInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/cercaFotoContatto")
        Call<String> callCercaFotoContatto(
                @Header("X-ISP-Signature") String hmac,
                @Header("Authorization") String authorization,
                @Body String body);

    }
}
