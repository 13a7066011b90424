/*
 * Sends the segnaAvvisiLetti request and reports the outcome only through the event bus, since the
 * call method returns nothing. The constructor builds a Retrofit proxy for the nested interface.
 * callSegnaAvvisiLetti turns the request into JSON, encrypts it as the body, passes the plain JSON
 * plus method and path to signHmac for a header, and enqueues the call. Success posts the response
 * with the request's list attached, while server or transport failures post an
 * ErrorSegnaAvvisiLetti.
 */
package com.velvonia.model.networking.services.segnaavvisiletti;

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

public class SegnaAvvisiLettiService {

    private final EventBus mBusNetwork;
    private SegnaAvvisiLettiInterface mInterfaceImpl;

    public SegnaAvvisiLettiService(EventBus busNetwork, final OkHttpClient client) {
        Retrofit retrofit = Injection.getRetrofit(client);
        // Retrofit generates the implementation from the annotations below. Because the path has a
        // leading slash, Retrofit resolves it against the host of the base URL from Injection and
        // replaces any path that base URL has.
        mInterfaceImpl = retrofit.create(SegnaAvvisiLettiInterface.class);
        mBusNetwork = busNetwork;
    }

    interface SegnaAvvisiLettiInterface {
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/avvisi/segnaAvvisiLetti")
        Call<String> postSegnaAvvisiLetti(@Header("X-ISP-Signature") String hmac,
                                          @Header("Authorization") String authorization,
                                          @Body() String crypted);
    }

    /**
     * Rest call segna avvisi letti service.
     *
     * @param accessToken    the access token
     * @param requestPayload the request payload
     */
    public void callSegnaAvvisiLetti(final String accessToken,
                                     final SegnaAvvisiLettiRequest requestPayload) {
        final String payloadJson = JacksonUtils.toJson(requestPayload);
        final String authorization = "Bearer " + accessToken;
        try {
            // The encrypted JSON, not the JSON itself, becomes the request body.
            String requestDataCrypted = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payloadJson);
            // The signature input is the unencrypted JSON followed by method and path with no
            // separator. For example {"payload":["a"]} gives
            // {"payload":["a"]}POST/ib/content/api/app/avvisi/segnaAvvisiLetti, so changing the
            // @POST path without changing this string makes the two disagree.
            String hashPayloadEncrypted = payloadJson + "POST/ib/content/api/app/avvisi/segnaAvvisiLetti";
            String hmac = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", hashPayloadEncrypted);

            Call<String> callForResp = mInterfaceImpl.postSegnaAvvisiLetti(hmac, authorization, requestDataCrypted);
            callForResp.enqueue(new AbstractCallback<SegnaAvvisiLettiResponse, ErrorSegnaAvvisiLetti>(SegnaAvvisiLettiResponse.class, ErrorSegnaAvvisiLetti.class, mBusNetwork) {
                @Override
                public void onSuccess(final SegnaAvvisiLettiResponse esito) {
                    // Attaches the request's payload list to the response before posting, so
                    // subscribers receive the IDs together with the result.
                    esito.setReadAlertsIds(requestPayload.getPayload());
                    mBusNetwork.post(esito);
                }

                @Override
                public void onErrorNetwork(ErrorSegnaAvvisiLetti errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(int errorCode) {
                    // A positive code such as 404 yields "Errore HTTP". Zero or a negative code
                    // gets the internal message built from the anonymous callback's class.
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorSegnaAvvisiLetti errorSegnaAvvisiLetti = new ErrorSegnaAvvisiLetti(errorCode, msg);
                    mBusNetwork.post(errorSegnaAvvisiLetti);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call reach this block. They
            // are logged and no event is posted, so subscribers receive nothing.
            LogUtils.logThrowable(e);
        }
    }

}
