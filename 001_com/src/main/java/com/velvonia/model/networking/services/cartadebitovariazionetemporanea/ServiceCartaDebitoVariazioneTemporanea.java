/*
 * Sends one asynchronous POST and reports its outcome only by posting to the EventBus given to the
 * constructor. The constructor also builds the Retrofit proxy of the nested interface from the
 * OkHttpClient. Each request is serialised to JSON once, and that single string feeds both
 * CryptNetworkUtils.signHmac and encryptAes. Subscribers then receive either a
 * ResponseCartaDebitoVariazioneTemporaneaService or an
 * ErrorCartaDebitoVariazioneTemporaneaService.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaService;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCartaDebitoVariazioneTemporanea {

    private static final String URL = "/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaService";

    private final ServiceCartaDebitoVariazioneTemporanea.RequestCartaDebitoVariazioneTemporaneaServiceInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceCartaDebitoVariazioneTemporanea(EventBus busNetwork, OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);

        // The proxy is created once here and reused by every later request made through this
        // instance.
        mInterfaceImpl = retrofit.create(ServiceCartaDebitoVariazioneTemporanea.RequestCartaDebitoVariazioneTemporaneaServiceInterface.class);

        mBusNetwork = busNetwork;
    }

    public void requestCartaDebitoVariazioneTemporanea(String token, RequestCartaDebitoVariazioneTemporaneaService request, String tipoCredenziale) {
        String requestJson = JacksonUtils.toJson(request);

        try {
            // Arguments follow the interface's parameter order: signature, authorization,
            // credential type, body. The signed text is the plain JSON followed by the method and
            // path, e.g.
            // {"payload":{"OTP":"123456"}}POST/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaService.
            // The body carries the encrypted JSON, and tipoCredenziale is sent as given.
            mInterfaceImpl.callCartaDebitoVariazioneTemporanea(
                    CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", requestJson + "POST" + URL),
                    "Bearer " + token,
                    tipoCredenziale,
                    CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", requestJson)
            ).enqueue(new AbstractCallback<ResponseCartaDebitoVariazioneTemporaneaService, ErrorCartaDebitoVariazioneTemporaneaService>
                    (ResponseCartaDebitoVariazioneTemporaneaService.class, ErrorCartaDebitoVariazioneTemporaneaService.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCartaDebitoVariazioneTemporaneaService response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorCartaDebitoVariazioneTemporaneaService errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int code) {
                    // A positive code, say 500, gives status 500 with the text Errore HTTP. Zero
                    // or below takes the INTERNAL message, built from this anonymous callback's
                    // class.
                    mBusNetwork.post(new ErrorCartaDebitoVariazioneTemporaneaService(code, code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass())));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            // Exceptions from signing, encrypting or enqueueing become a status-0 error event
            // instead of reaching the caller; getClass() here is the service class.
            mBusNetwork.post(new ErrorCartaDebitoVariazioneTemporaneaService(0, ErrorNetwork.Messages.INTERNAL(getClass())));
        }
    }

    public interface RequestCartaDebitoVariazioneTemporaneaServiceInterface {
        /**
         * CALLER: INIT is added to every call on top of the per-call headers, and the response
         * body is typed as a plain String.
         */
        @Headers({"CALLER: INIT"})
        @POST(URL)
        Call<String> callCartaDebitoVariazioneTemporanea(
                @Header("X-ISP-Signature") String signature,
                @Header("Authorization") String authorization,
                @Header("TipoCredenziale") String credenziale,
                @Body String request);
    }
}
