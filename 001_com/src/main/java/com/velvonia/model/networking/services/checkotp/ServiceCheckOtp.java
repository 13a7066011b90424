/*
 * Sends the OTP check request and reports its outcome on an EventBus. callChekotp serializes the
 * request, signs the JSON with the method and path, and encrypts the body. It then builds a
 * Retrofit call carrying the signature, a bearer token made from otsId and a credential type
 * header. The call goes to AbstractNetworkService.enqueue along with the plain JSON and the
 * response class, and the callback posts a ResponseCheckOtp or an ErrorCheckOtp on the bus.
 */
package com.velvonia.model.networking.services.checkotp;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.ChildAbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class ServiceCheckOtp extends AbstractNetworkService {

    /**
     * No fixed header is declared here; the signature, Authorization and TipoCredenziale values
     * all come from each call.
     */
    public interface CheckOtpInterface {

        @POST("/ib/content/api/sec/login/checkotp")
        Call<String> callCheckOtp(@Header("X-ISP-Signature") String xispsign,
                @Header("Authorization") String authorization,
                @Header("TipoCredenziale") String tipoCred,
                @Body String bodyJson);
    }

    private final EventBus mBusNetwork;
    private CheckOtpInterface mInterfaceImpl;

    public ServiceCheckOtp(EventBus eventBusNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(CheckOtpInterface.class);
        mBusNetwork = eventBusNetwork;
    }


    /**
     * otsId becomes the Authorization value after "Bearer ", and type is sent as TipoCredenziale;
     * a null otsId still produces the string "Bearer null".
     */
    public void callChekotp(RequestCheckOtp req, final String otsId, final String type) {
        final String bodyJson = JacksonUtils.toJson(req);
        LogUtils.logMessage(bodyJson);
        try {
            // The signed string is the JSON followed by "POST" and the endpoint path, and that
            // path must match the @POST annotation on the interface.
            final String sign = CryptNetworkUtils.signHmac(
                    "HMAC_SIGNING_KEY_PLACEHOLDER",
                    bodyJson + "POST" + "/ib/content/api/sec/login/checkotp");
            final String base64BodyJson = CryptNetworkUtils
                    .encryptAes("AES_KEY_PLACEHOLDER", bodyJson);

            // The signature is computed over the plain JSON, but the request body is the encrypted
            // string.
            Call<String> call = mInterfaceImpl
                    .callCheckOtp(sign, "Bearer " + otsId, type, base64BodyJson);
            // The plain JSON and ResponseCheckOtp.class go to the base class enqueue together with
            // the callback, whose overrides decide what gets posted on the bus.
            enqueue(call, bodyJson,
                    new ChildAbstractCallback<Void, ResponseCheckOtp, ErrorCheckOtp>(null,
                            ResponseCheckOtp.class, ErrorCheckOtp.class, mBusNetwork) {
                        @Override
                        public void onSuccess(ResponseCheckOtp body) {
                            mBusNetwork.post(body);
                        }

                        @Override
                        public void onErrorNetwork(ErrorCheckOtp error) {
                            mBusNetwork.post(error);
                        }

                        @Override
                        public void onError(int errorStatusCode) {
                            final String errorMessage;
                            // A positive status gets the generic HTTP message; zero or below gets
                            // the internal message named after the anonymous callback class.
                            if (errorStatusCode > 0) {
                                errorMessage = "Errore HTTP";
                            } else {
                                errorMessage = ErrorNetwork.Messages.INTERNAL(getClass());
                            }
                            ErrorCheckOtp error = new ErrorCheckOtp(errorStatusCode, errorMessage);
                            mBusNetwork.post(error);
                        }
                    }, ResponseCheckOtp.class);

        } catch (Exception ex) {
            // Exceptions from signing, encrypting or building the call are only logged, so no
            // event reaches the bus for that request.
            LogUtils.logThrowable(ex);
        }
    }

}
