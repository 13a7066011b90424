/*
 * ServiceAttivaProspect sends one attivaprospect request and reports the result on an EventBus
 * instead of returning it. The request is turned into JSON, signed with HMAC over the JSON plus
 * the method and path, encrypted with AES, and posted through Retrofit. A success, a parsed server
 * error or a failure code is each posted to the bus as an object.
 */
package com.velvonia.model.networking.services.prospect.attivaprospect;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospect.response.ResponseAttivaProspect;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceAttivaProspect {

    public static final String TAG = "ServiceAttivaProspect";

    private static final String URL ="/ib/content/api/sec/guestarea/attivaprospect";

    private final RequestAttivaProspectInterface mInterfaceImpl;

    private final EventBus mBusNetwork;

    public ServiceAttivaProspect(final EventBus bus, final OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(RequestAttivaProspectInterface.class);
        mBusNetwork = bus;
    }


    /**
     * This returns at once, and results arrive later as posted events. If signing or encryption
     * throws, the error is only logged and no event is posted, so subscribers wait without an
     * answer.
     */
    public void requestAttivaProspect( final RequestAttivaProspect request, String token ) {
        final String json = JacksonUtils.toJson(request);

        // With a null token the Authorization header is sent as an empty string rather than left
        // out.
        String tokenHeader = "";
        if(token != null) {
            tokenHeader = "Bearer " + token;
        }

        LogUtils.logInfo(TAG, json );

        try {

            // The signature covers the plain JSON, not the encrypted body. Its text is json +
            // "POST" + URL, so it depends on the exact path in URL.
            final String xIspHash = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json +"POST" +URL);
            final String body = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json );

            final Call<String> call = mInterfaceImpl.callAttivaProspect(xIspHash, tokenHeader, body);

            call.enqueue(new AbstractCallback<ResponseAttivaProspect, ErrorAttivaProspect>(ResponseAttivaProspect.class,ErrorAttivaProspect.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseAttivaProspect response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(final ErrorAttivaProspect errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }

                @Override
                public void onError(final int code) {
                    // A positive code gets the generic "Errore HTTP" text. Zero or a negative code
                    // takes the internal message built from this callback class.
                    final String errore = code > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorAttivaProspect(code, errore));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * The CALLER header is fixed on each request, while the signature and token are supplied per
     * call. The response is taken as a String and parsed by AbstractCallback into
     * ResponseAttivaProspect or ErrorAttivaProspect.
     */
    public interface RequestAttivaProspectInterface {
        @Headers(value={"CALLER: INIT"})
        @POST(URL)
        Call<String> callAttivaProspect(@Header(value = "X-ISP-Signature") final String xIspHash, @Header(value = "Authorization") final String tokenHeader, @Body final String request);
    }

}
