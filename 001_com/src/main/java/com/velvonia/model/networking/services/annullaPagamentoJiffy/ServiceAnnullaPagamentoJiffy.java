/*
 * Builds a JSON request, signs it, encrypts it and POSTs it to an endpoint the caller chooses,
 * then reports the outcome on an EventBus instead of returning it. The constructor creates the
 * Retrofit proxy once, and each requestAnnullaPagamentoJiffy call enqueues one asynchronous call.
 * The anonymous callback's three overrides each post one object on mBusNetwork: the parsed
 * response, the error it was given, or an error built from the HTTP code.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceAnnullaPagamentoJiffy {

    public interface AnnullaPagamentoJiffyInterface{
        @Headers("CALLER: INIT")
        @POST
        Call<String> callAnnullaPagamentoJiffy(@Header("X-ISP-Signature") String xSignature, @Header("Authorization") String authorizeBearer, @Url String endPoint, @Body String body);
    }

    private final AnnullaPagamentoJiffyInterface mInterfaceImpl;
    private final EventBus mBusNetwork;
    public static final String TAG = "ServiceAnnullaPagamentoJiffy";

    public ServiceAnnullaPagamentoJiffy(EventBus busNetWork, OkHttpClient httpClient) {

        // Injection supplies the Retrofit instance for the given OkHttpClient, and this proxy is
        // reused for every request made by this service.
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mInterfaceImpl = retrofit.create(AnnullaPagamentoJiffyInterface.class);
        mBusNetwork = busNetWork;
    }

    public void requestAnnullaPagamentoJiffy(final Context context, String token, RequestAnnullaPagamentoJiffyNetwork requestAnnullaPagamentoJiffyNetwork, final String endPoint) {

        String json = JacksonUtils.toJson(requestAnnullaPagamentoJiffyNetwork);

        LogUtils.logInfo(TAG," "+json);

        try {
            String bToken = "Bearer " + token;

            // The signed text is the plaintext JSON, then "POST", then endPoint, e.g.
            // {"a":1}POST/x/y; endPoint must be the same string passed as @Url below or the two
            // will not match.
            String xIspSignature = CryptNetworkUtils.signHmac("SIGN_KEY_PLACEHOLDER", json + "POST" + endPoint);

            // The plaintext JSON is what gets signed, while only its encrypted form is sent as the
            // body.
            String encryptedJson = CryptNetworkUtils.encryptAes("ENCRYPT_KEY_PLACEHOLDER", json);

            Call<String> call = mInterfaceImpl.callAnnullaPagamentoJiffy(xIspSignature, bToken, endPoint, encryptedJson);

            call.enqueue(new AbstractCallback<ResponseAnnullaPagamentoJiffyNetwork,ErrorAnnullaPagamentoJiffy>(ResponseAnnullaPagamentoJiffyNetwork.class,ErrorAnnullaPagamentoJiffy.class,mBusNetwork) {

                @Override
                public void onSuccess(ResponseAnnullaPagamentoJiffyNetwork response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorAnnullaPagamentoJiffy error) {

                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int errorCode) {

                    // The message comes from Android resources, so the captured context has to
                    // stay usable until the call completes.
                    String messaggioErrore = context.getString(R.string.error_generic);
                    ErrorAnnullaPagamentoJiffy error = new ErrorAnnullaPagamentoJiffy(errorCode, messaggioErrore);
                    mBusNetwork.post(error);
                }

            });
        }
        catch (Exception e){
            // Failures in serializing, signing or encrypting are only logged, and no event reaches
            // the bus, so a subscriber waiting for one gets nothing.
            LogUtils.logThrowable(e);
        }
    }
}
