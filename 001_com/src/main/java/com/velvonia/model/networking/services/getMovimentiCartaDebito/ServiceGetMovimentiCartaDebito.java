package com.velvonia.model.networking.services.getMovimentiCartaDebito;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getMovimentiCarta.ErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.WrappedResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCartaDebito.request.WrappedRequestGetMovimentiCartaDebito;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The movements of a debit card. They come back in the same form as those of the other cards, so
 * the outcome is posted as ServiceGetMovimentiCarta posts it: a WrappedResponseGetMovimentiCarta or
 * a WrappedErrorGetMovimentiCarta, each with the pan and call token of the request, which is what
 * CarteMovimentiMultipleRetriever and the card screens wait for.
 */
public class ServiceGetMovimentiCartaDebito {

    private static final String PATH = "/ib/content/api/app/cardInfo/getMovimentiCartaDebito";

    private final RequestGetMovimentiCartaDebitoInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetMovimentiCartaDebito(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetMovimentiCartaDebitoInterface.class);
        mBusNetwork = busNetwork;
    }

    public void requestGetMovimentiCartaDebito(String token, final WrappedRequestGetMovimentiCartaDebito wrappedRequest) {
        String json = JacksonUtils.toJson(wrappedRequest.getRequest());
        try {
            Call<String> call = mInterfaceImpl.callGetMovimentiCartaDebito(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + PATH),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseGetMovimentiCarta, ErrorGetMovimentiCarta>(
                    ResponseGetMovimentiCarta.class, ErrorGetMovimentiCarta.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetMovimentiCarta response) {
                    WrappedResponseGetMovimentiCarta wrappedResponse = new WrappedResponseGetMovimentiCarta();
                    wrappedResponse.setResponse(response);
                    wrappedResponse.setPan(wrappedRequest.getPan());
                    wrappedResponse.setCallToken(wrappedRequest.getCallToken());
                    mBusNetwork.post(wrappedResponse);
                }

                @Override
                public void onErrorNetwork(ErrorGetMovimentiCarta error) {
                    postError(wrappedRequest, error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    postError(wrappedRequest, new ErrorGetMovimentiCarta(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private void postError(WrappedRequestGetMovimentiCartaDebito wrappedRequest, ErrorGetMovimentiCarta error) {
        WrappedErrorGetMovimentiCarta wrappedError = new WrappedErrorGetMovimentiCarta();
        wrappedError.setPan(wrappedRequest.getPan());
        wrappedError.setError(error);
        wrappedError.setCallToken(wrappedRequest.getCallToken());
        mBusNetwork.post(wrappedError);
    }

    public interface RequestGetMovimentiCartaDebitoInterface {

        @POST(PATH)
        @Headers("CALLER: INIT")
        Call<String> callGetMovimentiCartaDebito(@Header("X-ISP-Signature") String signature,
                                                 @Header("Authorization") String bearer,
                                                 @Body String body);
    }
}
