/*
 * Sends the getPortafoglio request and reports its result only on an EventBus, never through a
 * return value. callGetPortafoglio wraps the id in a payload and serializes it to JSON. It signs
 * that JSON with the method and path, encrypts it, and sends it asynchronously through a Retrofit
 * interface. The callback turns the reply into either a ResponseGetPortafoglioNetwork or an
 * ErrorGetPortafoglio. A success is first stored in LoanDetailsSessionCache under the id and then
 * posted. Each error path posts an ErrorGetPortafoglio.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.finanziamenti.LoanDetailsSessionCache;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceGetPortafoglioNetwork {

    /**
     * The same bus the callback receives and posts to, so subscribers get both successes and
     * errors here.
     */
    private final EventBus mBusNetwork;
    private final RequestGetPortafoglioInterface mInterfaceImpl;


    public ServiceGetPortafoglioNetwork(EventBus busNetwork, OkHttpClient client) {
        // A Retrofit proxy is built once per service instance from the given OkHttpClient and
        // reused for every call.
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestGetPortafoglioInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callGetPortafoglio(
            final String csrfToken,
            final String idRapporto) {

        // Long.valueOf throws NumberFormatException for a null or non-numeric id; this line is
        // outside the try, so that exception goes to the caller and no event is posted.
        RequestGetPortafoglioPayload payload = new RequestGetPortafoglioPayload(Long.valueOf(idRapporto));
        RequestGetPortafoglio request = new RequestGetPortafoglio();
        request.setPayload(payload);

        String gsonRequest = JacksonUtils.toJson(request);

        LogUtils.logInfo("callGetPortafoglio", getClass().getSimpleName() + " --> serialize: " + gsonRequest);

        try {

            // Add encryption and signature info
            final String URI_VALUE = "/ib/content/api/app/informativamutui/getPortafoglio";
            // The signature covers the plaintext JSON followed by "POST" and URI_VALUE, so
            // URI_VALUE has to stay equal to the @POST path on the interface.
            final String headerSignValue = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", gsonRequest + "POST" + URI_VALUE);
            final String headerAuthValue = "Bearer " + csrfToken;
            // The body that is sent is the AES-encrypted JSON, while the signature was computed
            // over the unencrypted text.
            final String encrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", gsonRequest);

            // enqueue returns at once; the overrides below run later, when the reply or failure
            // arrives.
            Call<String> responseCall = mInterfaceImpl.callGetPortafoglio(headerSignValue, headerAuthValue, encrypted);
            responseCall.enqueue( new AbstractCallback<ResponseGetPortafoglioNetwork, ErrorGetPortafoglio>(
                    ResponseGetPortafoglioNetwork.class,
                    ErrorGetPortafoglio.class,
                    mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseGetPortafoglioNetwork body) {
                    LogUtils.logInfo("onSuccess", getClass().getSimpleName() + " --> RESPONSE: " +  body.toString());

                    // Put response into the session cache
                    LoanDetailsSessionCache.getInstance().putPortafoglio(idRapporto, body);

                    mBusNetwork.post(body);
                }

                @Override
                public void onErrorNetwork(ErrorGetPortafoglio error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int responseCode) {
                    // A positive code, for example 500, gives "Errore HTTP". Zero or a negative
                    // code gives the internal message, which is built from this anonymous
                    // callback's class.
                    String errorMessage = (responseCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass()));
                    mBusNetwork.post(new ErrorGetPortafoglio(responseCode, errorMessage));
                }
            });

        } catch (Exception e) {
            // Failures in signing, encryption or enqueueing are only logged; nothing is posted, so
            // subscribers receive no event for this call.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The response is declared as a raw String, and AbstractCallback parses it into the typed
     * response or error class.
     */
    public interface RequestGetPortafoglioInterface {

        @Headers("CALLER: INIT")
        @POST("/ib/content/api/app/informativamutui/getPortafoglio")
        Call<String> callGetPortafoglio(
                @Header("X-ISP-Signature") String Xsign,
                @Header("Authorization") String auth,
                @Body String encryptedBody
        );
    }
}
