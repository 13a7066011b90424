/*
 * Sends the activation or modification request for a simulated profile to the backend and reports
 * the outcome on an EventBus. requestAttivaSimulJiffyProfile normalizes the phone number,
 * serializes the request to JSON, signs it with HMAC over body, method and path, encrypts it with
 * AES, and posts the ciphertext through the Retrofit interface. The reply arrives asynchronously:
 * a ResponseAttivazioneJiffySimulNetwork or an ErrorAttivazioneJiffySimulation is posted on the
 * bus given to the constructor, so subscribers tell outcomes apart by event type.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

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

public class ServiceAttivazioneJiffySimulation {

    public static final String TAG = "ServiceAttivazioneJiffySimulation";
    private final AttivaSimulJiffyProfileInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    /**
     * Costruttore del service
     *
     * @param bus
     *          EventBus a cui notificare gli errori
     * @param client
     *          client per la connessione al WS
     */
    public ServiceAttivazioneJiffySimulation(EventBus bus, OkHttpClient client) {
        // The interface implementation is created once here and reused for every request made
        // through this instance.
        Retrofit retrofit = Injection.getRetrofit(client);
        mInterfaceImpl = retrofit.create(AttivaSimulJiffyProfileInterface.class);
        mBusNetwork = bus;
    }

    /**
     * Richiede Attivazione Simulazione Jiffy Profile
     *
     * @param requestAttivazioneJiffySimulNetwork request da spedire
     */
    public void requestAttivaSimulJiffyProfile(String token, RequestAttivazioneJiffySimulNetwork requestAttivazioneJiffySimulNetwork) {

        // Mutates the caller's payload: a number not starting with "0039" gets it prepended, e.g.
        // "3331234567" becomes "00393331234567"; a null request, payload or number skips the step.
        if (requestAttivazioneJiffySimulNetwork != null && requestAttivazioneJiffySimulNetwork.getPayload() != null && requestAttivazioneJiffySimulNetwork.getPayload().getNumeroTelefono() != null && !requestAttivazioneJiffySimulNetwork.getPayload().getNumeroTelefono().startsWith("0039")) {
            requestAttivazioneJiffySimulNetwork.getPayload().setNumeroTelefono("0039" + requestAttivazioneJiffySimulNetwork.getPayload().getNumeroTelefono());
        }

        String jsonRequest = JacksonUtils.toJson(requestAttivazioneJiffySimulNetwork);

        LogUtils.logInfo(TAG, jsonRequest);

        // Must equal the @POST path of the interface, because the signature covers this string;
        // changing one without the other sends a signature computed over a different path.
        final String path = "/ib/content/api/app/jiffy/modificaOAttivazioneJiffySimulation";
        final String identifier = "YOUR_HMAC_KEY_HEX";
        final String data = "YOUR_AES_KEY_HEX";
        try {

            final String plainText = jsonRequest;
            // The MAC covers the plain JSON, not the ciphertext, followed by "POST" and the path,
            // in that order.
            final String mac = CryptNetworkUtils.signHmac(identifier, plainText + "POST" + path);
            final String authorization = "Bearer " + token;
            final String cipherText = CryptNetworkUtils.encryptAes(data, plainText);

            mInterfaceImpl.callAttivaSimulJiffyProfile(mac, authorization, cipherText).enqueue(new AbstractCallback<ResponseAttivazioneJiffySimulNetwork, ErrorAttivazioneJiffySimulation>(ResponseAttivazioneJiffySimulNetwork.class, ErrorAttivazioneJiffySimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseAttivazioneJiffySimulNetwork network) {
                    mBusNetwork.post(network);
                }

                @Override
                public void onErrorNetwork(ErrorAttivazioneJiffySimulation errorNetwork) {
                    //Propaga l'errore sul bus
                    mBusNetwork.post(errorNetwork);
                }

                // A positive code yields "Errore HTTP" with that code, e.g. 500 gives an error
                // with code 500; zero or a negative code gets the internal message.
                @Override
                public void onError(int code) {
                    //Propaga l'errore sul bus
                    String message = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorAttivazioneJiffySimulation errorNetwork = new ErrorAttivazioneJiffySimulation(code, message);
                    mBusNetwork.post(errorNetwork);
                }
            });
        } catch (Exception e) {
            // Failures while signing, encrypting or enqueuing are only logged here, and no event
            // reaches the bus.
            LogUtils.logThrowable(e);
        }

    }

    /**
     * interfaccia per l'invocazione al WS backend in OKHttp
     */
    public interface AttivaSimulJiffyProfileInterface {
        @POST("/ib/content/api/app/jiffy/modificaOAttivazioneJiffySimulation")
        @Headers("CALLER: INIT")
        Call<String> callAttivaSimulJiffyProfile(@Header("X-ISP-Signature") String mac, @Header("Authorization") String token, @Body String body);
    }

}
