/*
 * Sends a device-access update through Retrofit to one of two endpoints, a normal one and a
 * prelogin one, and reports the result on an EventBus. Both methods serialize the given request to
 * JSON and log it, prefix the token with "Bearer ", and sign the JSON plus method and path with
 * HMAC. They then AES-encrypt the JSON as the body and enqueue the call asynchronously. Both post
 * the same response and error types, so a subscriber cannot tell from the event which endpoint
 * produced it.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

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

public class ServiceAggiornaAccessoDevice {

    /**
     * Prefix for the log line in aggiornaAccessoDevice; the prelogin variant logs the JSON without
     * it.
     */
    public static final String TAG = "ServiceAggiornaAccessoDevice";
    private final EventBus mBusNetwork;

    private Interface mCallInterface;

    public ServiceAggiornaAccessoDevice(EventBus mBusNetwork, OkHttpClient client) {
        mCallInterface = Injection.getRetrofit(client).create(ServiceAggiornaAccessoDevice.Interface.class);
        this.mBusNetwork = mBusNetwork;
    }


    /**
     * Returns at once; the outcome arrives later on the bus as a ResponseAggiornaAccessoDevice or
     * an ErrorAggiornaAccessoDevice.
     */
    public void aggiornaAccessoDevice(String accessToken, RequestAggiornaAccessoDevice request) {
        String payload = JacksonUtils.toJson(request);
        LogUtils.logMessage(TAG + "> " + payload);
        accessToken = "Bearer " + accessToken;
        try {
            // The signed string must end with the exact path of the matching @POST in Interface;
            // if the two differ, the signature covers a different path from the one actually
            // called.
            String signedBody = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/managedevice/aggiornaaccessodevice");
            Call<String> callAggiornaAccessoDevice = mCallInterface.aggiornaAccessoDevice(signedBody, accessToken, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            callAggiornaAccessoDevice.enqueue(new AbstractCallback<ResponseAggiornaAccessoDevice, ErrorAggiornaAccessoDevice>(
                    ResponseAggiornaAccessoDevice.class, ErrorAggiornaAccessoDevice.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAggiornaAccessoDevice success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onError(int httpCode) {
                    // A positive code is a server HTTP error, e.g. 401 becomes (401, "Errore
                    // HTTP"); zero or less gets an internal message built from this anonymous
                    // callback's class.
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAggiornaAccessoDevice(httpCode, message));
                }

                @Override
                public void onErrorNetwork(ErrorAggiornaAccessoDevice notSignedData) {
                    mBusNetwork.post(notSignedData);
                }
            });

        } catch (Exception e) {
            // Signing, encryption or enqueue failures are only logged, and no event is posted for
            // them.
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Same steps as aggiornaAccessoDevice. It differs only in the prelogin path, which is both
     * signed and called, and in logging the JSON without the TAG prefix.
     */
    public void aggiornaAccessoDevicePrelogin(String accessToken, RequestAggiornaAccessoDevice request) {
        String payload = JacksonUtils.toJson(request);
        LogUtils.logMessage(payload);
        accessToken = "Bearer " + accessToken;
        try {
            String signedBody = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST/ib/content/api/app/prelogin/managedevice/aggiornaaccessodevice");
            Call<String> callAggiornaAccessoDevice = mCallInterface.aggiornaAccessoDevicePrelogin(signedBody, accessToken, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            callAggiornaAccessoDevice.enqueue(new AbstractCallback<ResponseAggiornaAccessoDevice, ErrorAggiornaAccessoDevice>(
                    ResponseAggiornaAccessoDevice.class, ErrorAggiornaAccessoDevice.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAggiornaAccessoDevice success) {
                    mBusNetwork.post(success);
                }

                @Override
                public void onError(int httpCode) {
                    String message = httpCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAggiornaAccessoDevice(httpCode, message));
                }

                @Override
                public void onErrorNetwork(ErrorAggiornaAccessoDevice notSignedData) {
                    mBusNetwork.post(notSignedData);
                }
            });

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Both endpoints take the signature in X-ISP-Signature, the bearer token in Authorization and
     * the encrypted JSON as a plain string body. Both also send the fixed header CALLER: INIT.
     */
    public interface Interface {
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/managedevice/aggiornaaccessodevice")
        Call<String> aggiornaAccessoDevice(
                @Header("X-ISP-Signature") String firma, @Header("Authorization") String token, @Body String body);


        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/prelogin/managedevice/aggiornaaccessodevice")
        Call<String> aggiornaAccessoDevicePrelogin(
                @Header("X-ISP-Signature") String firma, @Header("Authorization") String token, @Body String body);

    }
}
