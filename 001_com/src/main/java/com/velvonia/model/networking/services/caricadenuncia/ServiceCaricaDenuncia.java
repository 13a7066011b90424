/*
 * Sends the caricaDenuncia request. The request is serialized, signed with HMAC over the JSON plus
 * method and URL, encrypted with AES and enqueued through Retrofit. Results reach subscribers only
 * through the network EventBus, as a ResponseCaricaDenuncia on success or an ErrorCaricaDenuncia
 * on failure. The URL constant feeds both the signature and the @POST annotation, so a change to
 * it moves both together.
 */
package com.velvonia.model.networking.services.caricadenuncia;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCaricaDenuncia {

    private static final String URL = "/ib/content/api/app/cardblock/caricaDenuncia";

    private final RequestCaricaDenunciaInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCaricaDenuncia(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestCaricaDenunciaInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestCaricaDenuncia(String token, RequestCaricaDenuncia request) {
        String body = JacksonUtils.serialize(request);
        try {
            // The signed text is the plaintext body followed by "POST" and the path. For a body B,
            // the HMAC input is B + "POST" + URL, and it is computed before the body is encrypted.
            String stringToSign = body + "POST" + URL;
            String hmac = CryptNetworkUtils.signHmac("YOUR_HMAC_KEY", stringToSign);
            String tokenBearer = "Bearer " + token;
            String bodyEncrypted = CryptNetworkUtils.encryptAes("YOUR_AES_KEY", body);
            Call<String> callService = mInterfaceImpl.callCaricaDenuncia(hmac, tokenBearer, bodyEncrypted);
            callService.enqueue(new AbstractCallback<ResponseCaricaDenuncia, ErrorCaricaDenuncia>(ResponseCaricaDenuncia.class, ErrorCaricaDenuncia.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCaricaDenuncia response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorCaricaDenuncia mess) {
                    mBusNetwork.post(mess);
                }

                @Override
                public void onError(int httpErrorCode) {
                    String err;
                    // Positive values are HTTP statuses. Zero or negative codes get the internal
                    // message, named after this anonymous callback class.
                    if (httpErrorCode > 0) err = "Errore HTTP";
                    else err = ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCaricaDenuncia(httpErrorCode, err));
                }
            });
        } catch (Exception e) {
            // A failure before enqueue is only logged and posts no event, so no response or error
            // ever reaches the bus for this request.
            LogUtils.logThrowable(e);
        }
    }

    public interface RequestCaricaDenunciaInterface {

        @Headers(value = "CALLER: INIT")
        @POST(value = URL)
        Call<String> callCaricaDenuncia(
                @Header("X-ISP-Signature") String hmac0,
                @Header("Authorization") String auth,
                @Body String body
        );

    }

}
