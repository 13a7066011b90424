/*
 * Posts the simulation request asynchronously and delivers the result only as an event on the bus
 * passed to the constructor, which also builds the Retrofit proxy from the OkHttpClient. The
 * request is turned into JSON once; CryptNetworkUtils signs that text and encrypts it for the
 * body. Subscribers receive a ResponseCartaDebitoVariazioneTemporaneaSimulation or an
 * ErrorCartaDebitoVariazioneTemporaneaSimulation, with no credential-type header involved.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCartaDebitoVariazioneTemporaneaSimulation {

    private static final String URL = "/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaServiceSimulation";

    private final ServiceCartaDebitoVariazioneTemporaneaSimulation.RequestCartaDebitoVariazioneTemporaneaSimulationInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceCartaDebitoVariazioneTemporaneaSimulation(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);

        // The interface implementation is built once per service instance and shared by all of its
        // requests.
        mInterfaceImpl = retrofit.create(ServiceCartaDebitoVariazioneTemporaneaSimulation.RequestCartaDebitoVariazioneTemporaneaSimulationInterface.class);

        mBusNetwork = busNetwork;
    }

    public void requestCartaDebitoVariazioneTemporaneaSimulation(String token, RequestCartaDebitoVariazioneTemporaneaSimulation request) {
        String requestJson = JacksonUtils.toJson(request);

        try {
            // Only the signature, the Bearer-prefixed token and the body are passed here, matching
            // the interface's three parameters. The signature input is the plain JSON, then POST,
            // then this path, e.g.
            // {"payload":{}}POST/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaServiceSimulation.
            mInterfaceImpl.callCartaDebitoVariazioneTemporaneaSimulation(
                    CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", requestJson + "POST" + URL),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", requestJson)
            ).enqueue(new AbstractCallback<ResponseCartaDebitoVariazioneTemporaneaSimulation, ErrorCartaDebitoVariazioneTemporaneaSimulation>
                    (ResponseCartaDebitoVariazioneTemporaneaSimulation.class, ErrorCartaDebitoVariazioneTemporaneaSimulation.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCartaDebitoVariazioneTemporaneaSimulation response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorCartaDebitoVariazioneTemporaneaSimulation errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    // Codes above zero, such as 404, give that status with Errore HTTP. Otherwise
                    // the INTERNAL message is used, derived from the anonymous callback's class.
                    mBusNetwork.post(new ErrorCartaDebitoVariazioneTemporaneaSimulation(code, code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass())));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // Failures while preparing or enqueueing the call are logged and reported as status 0,
            // so the caller sees a bus event rather than an exception.
            mBusNetwork.post(new ErrorCartaDebitoVariazioneTemporaneaSimulation(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface RequestCartaDebitoVariazioneTemporaneaSimulationInterface {
        /**
         * The fixed CALLER: INIT header goes out with every simulation call alongside the
         * signature and authorization headers, and the reply is typed as a raw String.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        Call<String> callCartaDebitoVariazioneTemporaneaSimulation(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Body String request);
    }
}
