/*
 * Posts an encrypted, signed request to the renewal geo control outcome endpoint and delivers the
 * result as events on an EventBus. The constructor creates the Retrofit implementation of the
 * nested interface over the given OkHttpClient. requestEsitoGeoControl turns the request into JSON
 * once, derives the signature and the encrypted body from it, and enqueues the call. The callback
 * posts a response, a parsed error or a code-based error to the same bus.
 */
package com.velvonia.model.networking.services.esitogeocontrol;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/*
Model - Classe di rete (Service)
 */
public class ServiceEsitoGeoControl {

    private static final String URL = "/ib/content/api/app/renewalRequest/esitoGeoControl";

    private final RequestEsitoGeoControlInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceEsitoGeoControl(EventBus busNetwork, OkHttpClient okHttpClient) {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient)
                .create(RequestEsitoGeoControlInterface.class);

        mBusNetwork = busNetwork;
    }

    public void requestEsitoGeoControl(String token, RequestEsitoGeoControl requestEsitoGeoControl) {
        // Serialization happens outside the try, so a failure here propagates to the caller, while
        // later failures are only logged.
        final String json = JacksonUtils.toJson(requestEsitoGeoControl);

        LogUtils.logMessage(json);

        try {
            token = "Bearer " + token;

            // The signature covers the plaintext JSON followed by POST and URL, while the body
            // sent is the AES-encrypted JSON.
            mInterfaceImpl.callEsitoGeoControl(
                    CryptNetworkUtils.signHmac("YOUR_SIGNATURE_KEY", json + "POST" + URL), token,
                    CryptNetworkUtils.encryptAes("YOUR_ENCRYPTION_KEY", json))
                    .enqueue(new AbstractCallback<ResponseEsitoGeoControl, ErrorEsitoGeoControl>(ResponseEsitoGeoControl.class, ErrorEsitoGeoControl.class, mBusNetwork) {

                        @Override
                        public void onSuccess(ResponseEsitoGeoControl responseEsitoGeoControl) {
                            mBusNetwork.post(responseEsitoGeoControl);
                        }

                        @Override
                        public void onErrorNetwork(ErrorEsitoGeoControl errorEsitoGeoControl) {
                            mBusNetwork.post(errorEsitoGeoControl);
                        }

                        @Override
                        public void onError(int code) {
                            final String message;
                            // For example, code 404 posts the fixed HTTP message, while code 0 or
                            // -1 posts the internal message naming the anonymous callback class.
                            if (code > 0) {
                                message = "Errore HTTP";
                            } else {
                                message = ErrorNetwork.Messages.INTERNAL(getClass());
                            }

                            final ErrorEsitoGeoControl errorEsitoGeoControl = new ErrorEsitoGeoControl(code, message);

                            mBusNetwork.post(errorEsitoGeoControl);
                        }
                    });
        } catch (Exception e) {
            // When signing, encryption or enqueueing throws, no event is posted, so subscribers
            // receive nothing for that call.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestEsitoGeoControlInterface {
        @POST(URL)
        @Headers({"CALLER: INIT"})
        Call<String> callEsitoGeoControl(
                @Header("X-ISP-Signature") String xSignature,
                @Header("Authorization") String authorization,
                @Body String body);
    }

}
