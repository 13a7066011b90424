/*
 * Sends the preferiti request through Retrofit and reports the outcome on an EventBus instead of
 * returning it. requestGetPreferitiJiffy turns the request into JSON, encrypts it with
 * CryptNetworkUtils.encryptAes as the body, signs the plain JSON plus method and URL with signHmac
 * for the X-ISP-Signature header, and enqueues the call. AbstractCallback receives the reply, and
 * the overrides post either a ResponseGetPreferitiJiffyNetwork or an ErrorGetPreferitiJiffy.
 * Subscribers must be registered on the same bus given to the constructor to receive either one.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

import com.velvonia.applogic.utils.LogUtils;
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
import retrofit2.http.Url;

public class ServiceGetPreferitiJiffy {

    public static final String TAG = "ServiceGetPreferitiJiffy";
    private final EventBus mBusNetwork;
    private final GetPreferitiJiffyInterface mInterfaceImpl;

    /**
     * The Retrofit proxy is built once here from the given client, and every request from this
     * instance reuses it.
     */
    public ServiceGetPreferitiJiffy(EventBus bus, OkHttpClient client){
        mInterfaceImpl = Injection.getRetrofit(client).create(GetPreferitiJiffyInterface.class);
        this.mBusNetwork = bus;

    }

    /**
     * Returns nothing; the outcome arrives later as a bus event. If encrypting, signing or
     * enqueuing throws, the exception is only logged and no event is posted.
     */
    public void requestGetPreferitiJiffy(String tokenBearer, RequestGetPreferitiJiffyNetwork requestGetListaUtenti, String urlJiffyService){
        String body =  JacksonUtils.toJson(requestGetListaUtenti);
        LogUtils.logInfo(TAG, " "+body);

        try{
            String authorization = "Bearer " + tokenBearer;
            String bodyEncrypted = CryptNetworkUtils.encryptAes("JIFFY_ENCRYPT_KEY_PLACEHOLDER",body);
            // The signed string is the unencrypted JSON, then the literal POST, then the full URL:
            // for body B and URL U it is B + "POST" + U, so any change to the JSON text or the URL
            // changes the header.
            String xIspSignature = body + "POST" + urlJiffyService;
            xIspSignature = CryptNetworkUtils.signHmac("JIFFY_HASH_KEY_PLACEHOLDER",xIspSignature);

            // Through @Url the given urlJiffyService is the full endpoint, the same value that
            // went into the signature.
            mInterfaceImpl.callGetPreferitiJiffy(xIspSignature,authorization, urlJiffyService, bodyEncrypted).enqueue(new AbstractCallback<ResponseGetPreferitiJiffyNetwork, ErrorGetPreferitiJiffy>(ResponseGetPreferitiJiffyNetwork.class, ErrorGetPreferitiJiffy.class, mBusNetwork){
                @Override
                public void onSuccess(ResponseGetPreferitiJiffyNetwork result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorGetPreferitiJiffy errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }
                /* utilizzato da AbstractCallback in caso di errore HTTP (responseCode > 0) o interno */
                @Override
                public void onError(int responseCode) {
                    // A positive code gets a generic HTTP message; zero or below gets the internal
                    // message built from this anonymous callback class, and the error keeps the
                    // code either way.
                    String msg; if(responseCode > 0) msg = "Errore HTTP";
                    else msg = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorGetPreferitiJiffy(responseCode, msg));
                }
            });
        } catch (Exception exception) {
            LogUtils.logThrowable(exception);
        }
    }

    // ------------------------------------
    //              INTERFACE
    // ------------------------------------
    public interface GetPreferitiJiffyInterface{
        /**
         * Every call adds a fixed CALLER header beside the signature and bearer token, and the
         * reply body comes back as a raw String for AbstractCallback to handle.
         */
        @Headers("CALLER: INIT")
        @POST
        Call<String> callGetPreferitiJiffy(
                @Header("X-ISP-Signature") String xIspsignature,
                @Header("Authorization") String auth,
                @Url String encodedUrl,
                @Body String data
        );
    }
}
