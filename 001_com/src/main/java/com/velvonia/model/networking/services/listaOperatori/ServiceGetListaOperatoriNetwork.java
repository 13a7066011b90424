/*
 * Sends the post-login operator-list request and reports the outcome asynchronously through the
 * event bus. The constructor builds a Retrofit implementation of the endpoint interface on the
 * given client. callGetOperatori turns the request into JSON, signs that JSON together with the
 * method and path using HMAC, encrypts it with AES to form the body, adds a bearer token and
 * enqueues the call. The result reaches the bus only through AbstractCallback, whose three
 * overridden hooks each post one object: a ResponseGetListaOperatoriNetwork or an
 * ErrorGetListaOperatori.
 */
package com.velvonia.model.networking.services.listaOperatori;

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

public class ServiceGetListaOperatoriNetwork {

    /**
     * The same bus is passed to AbstractCallback and is used by the hooks to post results.
     */
    private final EventBus mBusNetwork;

    private GetOperatoriNetworkInterface mInterfaceImpl;

    public ServiceGetListaOperatoriNetwork(EventBus busNetwork, OkHttpClient client) {
        Retrofit mRetrofit = Injection.getRetrofit(client);
        mInterfaceImpl = mRetrofit.create(GetOperatoriNetworkInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Richiede la lista degli operatori; l'esito (risposta o errore) viene pubblicato sul bus.
     */
    public void callGetOperatori(String token, RequestGetListaOperatoriNetwork request) {

        // Serialized outside the try. The same JSON string feeds both the signature and the
        // encryption, so the signature covers the plaintext, not the encrypted body.
        String jsonToEncrypt = JacksonUtils.toJson(request);

        try {

            //Sign header
            String signValue = CryptNetworkUtils.signHmac("YOUR_HMAC_SECRET_KEY", jsonToEncrypt + "POST/ib/content/api/app/ricaricaCellulare/listaOperatori");
            // String concatenation turns a null token into "Bearer null".
            String tokenValue = "Bearer " + token;

            String jsonEncrypted = CryptNetworkUtils.encryptAes("YOUR_AES_SECRET_KEY", jsonToEncrypt);
            Call<String> call = mInterfaceImpl.callGetOperatori(signValue, tokenValue, jsonEncrypted);

            // The call runs asynchronously, so this method returns before any result is posted.
            call.enqueue(new AbstractCallback<ResponseGetListaOperatoriNetwork, ErrorGetListaOperatori>
                    (ResponseGetListaOperatoriNetwork.class, ErrorGetListaOperatori.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseGetListaOperatoriNetwork response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListaOperatori error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int responseCode) {
                    // A responseCode of 500 gives "Errore HTTP". A code of 0 or less gives an
                    // internal message built from getClass(), which here is the anonymous callback
                    // class.
                    String messageError = responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorGetListaOperatori(responseCode, messageError));
                }

            });

        } catch (Exception e) {
            // An exception thrown while signing, encrypting or enqueuing is only logged, so
            // subscribers receive no event for that call.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Endpoint that sends and returns raw strings and adds the fixed header "CALLER: INIT" to each
     * request.
     */
    public interface GetOperatoriNetworkInterface {

        @POST("/ib/content/api/app/ricaricaCellulare/listaOperatori")
        @Headers("CALLER: INIT")
        Call<String> callGetOperatori(@Header("X-ISP-Signature") String signValue, @Header("Authorization") String authValue, @Body String body);
    }
}
