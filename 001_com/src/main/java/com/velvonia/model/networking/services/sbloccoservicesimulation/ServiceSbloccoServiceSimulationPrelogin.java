/*
 * Sends the pre-login card-block simulation request and reports the outcome only through an
 * EventBus. The request is serialized to JSON, and the JSON is signed together with the method and
 * path. The JSON is then encrypted as the body and sent as an asynchronous Retrofit call. Each of
 * the callback's three overrides posts exactly one object to the bus: the parsed response, a
 * parsed error, or an error built from the status code.
 */
package com.velvonia.model.networking.services.sbloccoservicesimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.response.ResponseSbloccoServiceSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceSbloccoServiceSimulationPrelogin {

    // region Interface
    public interface RequestSbloccoServiceInterface {

        @Headers({
                "CALLER: INIT"
        })
        @POST(URL)
        Call<String> callSbloccoService(
                @Header("X-ISP-Signature") String sign,
                @Header("Authorization") String bearer,
                @Body String body
        );

    }
    // endregion

    private static final String URL = "/ib/content/api/app/prelogin/cardblock/SbloccoServiceSimulation";

    // region Fields
    private final RequestSbloccoServiceInterface mInterfaceImpl;

    private final EventBus mBusNetwork;
    // endregion

    public ServiceSbloccoServiceSimulationPrelogin(EventBus busNetwork, OkHttpClient client) {
        // Istanziamo l'interface per effettuare la chiamata
        mInterfaceImpl = Injection.getRetrofit(client)
                .create(RequestSbloccoServiceInterface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * `we` becomes the Authorization header after the prefix "Bearer ". If serializing, signing or
     * encrypting throws, the exception is only logged and nothing is posted, so subscribers
     * receive no event.
     */
    public void requestSbloccoServiceSimulation(String we, RequestSbloccoServiceSimulation body) {
        String json = JacksonUtils.toJson(body);
        try {
            // The signed text is the JSON, then "POST", then the path, joined with no separator.
            // For example, a body with no payload serializes to {} and is signed as
            // {}POST/ib/content/api/app/prelogin/cardblock/SbloccoServiceSimulation.
            String sign = CryptNetworkUtils.signHmac("347a48b8092dfbfce6bba61d208d0c9fbee30e82015e5437a5274d3dfb1f316e",
                    json + "POST" + URL);
            // The encrypted form is what goes out as the body, while the signature covers the
            // plain JSON.
            String crypt = CryptNetworkUtils.encryptAes("1373ef3351f310f6011b6b66d4c09334", json);
            Call<String> callRegistry = mInterfaceImpl.callSbloccoService(sign, "Bearer " + we, crypt);
            callRegistry.enqueue(new AbstractCallback<ResponseSbloccoServiceSimulation, ErrorSbloccoServiceSimulation>(
                    ResponseSbloccoServiceSimulation.class, ErrorSbloccoServiceSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseSbloccoServiceSimulation result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorSbloccoServiceSimulation error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int statusCode) {
                    // A positive status means an HTTP reply carried an error code. Zero or a
                    // negative value gets the INTERNAL message, built from this anonymous
                    // callback's class.
                    String error = statusCode > 0
                            ? "Errore HTTP"
                            : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorSbloccoServiceSimulation(statusCode, error));
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

}
