/*
 * Requests the device settings state. The device id is wrapped in a request and serialized to
 * JSON. That JSON, followed by the method and path, is signed with an HMAC; the JSON is then
 * AES-encrypted and POSTed with the signature and a bearer token as headers. The reply or error
 * arrives asynchronously through AbstractCallback and is reposted on the network EventBus as a
 * ResponseStatoImpostazioniDevice or an ErrorStatoImpostazioniDevice.
 */
package com.velvonia.model.networking.services.statoimpostazionidevice;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.eventlogger.ServiceEventLogger;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceStatoImpostazioniDevice {

    public final static String TAG = "ServiceStatoImpostazioniDevice";
    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceStatoImpostazioniDevice(EventBus busNetwork, OkHttpClient okHttpClient) {

        this.mCallInterface = Injection.getRetrofit(okHttpClient).create(Interface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * statoDevice is used only as the bearer token; only deviceId goes into the request body.
     */
    public void getImpostazioniDevice(String deviceId, String statoDevice) {

        RequestImpostazioniDevice requestImpostazioniDevice = new RequestImpostazioniDevice();
        RequestImpostazioniDevicePayload payload = new RequestImpostazioniDevicePayload();
        payload.setDeviceId(deviceId);
        requestImpostazioniDevice.setPayload(payload);

        final String jsonRequest = JacksonUtils.toJson(requestImpostazioniDevice);
        LogUtils.logMessage(TAG + "> " + jsonRequest);

        final String auth = "Bearer " + statoDevice;

        try {
            // The signed text is the plaintext JSON followed by "POST" and the endpoint path. For
            // JSON J it is J + "POST/ib/content/api/sec/statoimpostazionidevice", so this string
            // has to stay in step with the @POST path in Interface.
            String signature = CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY",
                    (jsonRequest + "POST/ib/content/api/sec/statoimpostazionidevice"));

            // The body is encrypted after signing, so the signature covers the plaintext JSON, not
            // the encrypted text that is sent.
            final String bodyEncrypted = CryptNetworkUtils.encryptAes("YOUR_BODY_ENCRYPTION_KEY",
                    jsonRequest);

            mCallInterface.getImpostazioniDevice(signature, auth, bodyEncrypted).enqueue(
                    new AbstractCallback<ResponseStatoImpostazioniDevice, ErrorStatoImpostazioniDevice>(
                            ResponseStatoImpostazioniDevice.class, ErrorStatoImpostazioniDevice.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseStatoImpostazioniDevice response) {

                            // The response is posted on the bus before ServiceEventLogger receives
                            // it.
                            mBusNetwork.post(response);
                            ServiceEventLogger.logMisalignedTouchIdEvent(response);
                        }

                        @Override
                        public void onError(int code) {

                            // Positive codes are HTTP statuses: 500, for example, posts
                            // ErrorStatoImpostazioniDevice(500, "Errore HTTP"). Zero or negative
                            // codes get the internal message built from this anonymous callback's
                            // class.
                            final String message = code > 0 ? "Errore HTTP" :
                                    ErrorNetwork.Messages.INTERNAL(this.getClass());
                            mBusNetwork.post(new ErrorStatoImpostazioniDevice(code, message));
                        }

                        @Override
                        public void onErrorNetwork(ErrorStatoImpostazioniDevice error) {

                            // Errors that the callback has already built are forwarded unchanged.
                            mBusNetwork.post(error);
                        }
                    }
            );
        } catch (Exception e) {

            // An exception while serializing, signing, encrypting or enqueuing is only logged
            // here, so no event reaches the bus for this call.
            LogUtils.logThrowable(e);
        }
    }

    //region Interface
    public interface Interface {

        /**
         * Call<String> hands the raw reply text to the callback, which is given both the response
         * class and the error class for conversion. The body sent is the encrypted string.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/sec/statoimpostazionidevice")
        Call<String> getImpostazioniDevice(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Body String request
        );
    }
    //endregion
}
