/*
 * Sends the certification-simulation request for one contact. It wraps the contact in payload and
 * envelope objects, serializes them to JSON and logs that JSON. It then signs the JSON plus method
 * and path with an HMAC, encrypts it with AES and posts the ciphertext through Retrofit. Results
 * arrive only as events on the bus given to the constructor: either the parsed response or a
 * WrapperErrorCertificaSimulation. Unlike the execution service, it sends no credential-type
 * header.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceCertificaSimulation
{
    /**
     * Log tag used when the request JSON is written out.
     */
    public static final String TAG = "ServiceCertificaSimulation";
    private final CertificaSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCertificaSimulation(EventBus bus, OkHttpClient okHttp) {
        Retrofit retrofit = Injection.getRetrofit(okHttp);
        mInterfaceImpl = retrofit.create(CertificaSimulationInterface.class);
        mBusNetwork = bus;
    }

    public void requestCertificaSimulation(String token, ContattoForNetwork contatto) {
        // 1 - Genera Json
        RequestCertificaSimulationNetwork requestNetwork = new RequestCertificaSimulationNetwork();
        // The caller supplies only the contact. The payload and envelope are built fresh here on
        // every call.
        PayloadCertificaSimulation payload = new PayloadCertificaSimulation();
        payload.setContatto(contatto);
        requestNetwork.setPayload(payload);

        String json = JacksonUtils.toJson(requestNetwork);
        // The plaintext request, including the contact data, is logged before it is encrypted.
        LogUtils.logInfo(TAG, json);

        try {
            // 2 - Signature
            token = "Bearer " + token;
            // The signature covers the plaintext JSON plus "POST" and this exact path. The literal
            // must change together with the @POST path in the interface below.
            String HMAC = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST/ib/content/api/app/addressbook/newModificaContattoSimulation");
            // This runs after signing, but both steps read the same plaintext json, so swapping
            // them would not change the result.
            String jsonCrypt = CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", json);

            mInterfaceImpl.callCertificaSimulation(HMAC, token, jsonCrypt)
                    .enqueue(new AbstractCallback<ResponseCertificaSimulationNetwork, ErrorCertificaSimulation>(ResponseCertificaSimulationNetwork.class, ErrorCertificaSimulation.class, mBusNetwork) {
                @Override
                public void onSuccess(ResponseCertificaSimulationNetwork network) {
                    mBusNetwork.post(network);
                }

                @Override
                public void onErrorNetwork(ErrorCertificaSimulation error) {
                    WrapperErrorCertificaSimulation wrapper = new WrapperErrorCertificaSimulation();
                    wrapper.setErrorNetwork(error);
                    mBusNetwork.post(wrapper);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status: for example, 404 becomes "Errore HTTP"
                    // with code 404. Zero or below gets the internal message built from the
                    // anonymous callback's class.
                    String message = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());

                    WrapperErrorCertificaSimulation wrapper = new WrapperErrorCertificaSimulation();
                    wrapper.setErrorNetwork(new ErrorCertificaSimulation(code, message));
                    mBusNetwork.post(wrapper);
                }
            });

        } catch (Exception e) {
            // Failures before or during enqueueing are only logged, and no event reaches the bus.
            LogUtils.logThrowable(e);
        }
    }

    /*##################### INTERFACE RETROFIT #######################*/
    public interface CertificaSimulationInterface {
        /**
         * Sends the fixed CALLER header, the signature and the Bearer token, with the ciphertext
         * as the raw body.
         */
        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/addressbook/newModificaContattoSimulation")
        Call<String> callCertificaSimulation(@Header("X-ISP-Signature") String HMAC,
                                             @Header("Authorization") String token,
                                             @Body String bodyCrypted);
    }
}
