package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * <p/>
 * Service class to perform moneybox request to server
 */
public class ServiceGetListMoneyboxTargetFiltered {


    /**
     * Interface
     */
    public interface RequestGetListMoneyboxTargetFilteredInterface {

        @Headers(value = {"CALLER: INIT"})
        @POST(value = "/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio")
        Call<String> callGetListMoneyboxTargetFiltered(@Header(value = "X-ISP-Signature") String signature,
                                                       @Header(value = "Authorization") String token,
                                                       @Body String request);

    }

    /**
     * Bus for response
     */
    private final EventBus mBusNetwork;

    /**
     * Call service implementation
     */
    private final RequestGetListMoneyboxTargetFilteredInterface mInterfaceImpl;

    /**
     * Constructor
     *
     * @param busNetwork Bus Network useful to return response/incompatibilities
     * @param okHttp     OkHttpClient to be used
     */
    public ServiceGetListMoneyboxTargetFiltered(EventBus busNetwork, OkHttpClient okHttp) {
        // The Retrofit proxy is built once per service instance on the given OkHttp client.
        this.mInterfaceImpl = Injection.getRetrofit(okHttp).create(RequestGetListMoneyboxTargetFilteredInterface.class);
        this.mBusNetwork = busNetwork;
    }

    /**
     * Perform a request for the filtered moneybox target list
     * Return a response {@link ResponseGetListMoneyboxTargetFiltered} or an error {@link ErrorGetListMoneyboxTargetFiltered} to {@link EventBus}
     *
     * @param token            String
     * @param reportCode       {@link String}
     * @param fromMillis       {@link Long}
     * @param toMillis         {@link Long}
     * @param searchString     {@link String}
     * @param listTargetFilter {@link List}
     * @return Return a Call perform or null if error occurs
     */
    public Call requestGetListMoneyboxTargetFiltered(String token, String reportCode, long fromMillis, long toMillis, String searchString, List<String> listTargetFilter) {

        // Serialization runs outside the try, so an exception here is not turned into a null
        // return.
        String jsonRequest = JacksonUtils.toJson(new RequestGetListMoneyboxTargetFiltered(reportCode, fromMillis, toMillis, searchString, listTargetFilter));
        //log request
        LogUtils.logInfo(ServiceGetListMoneyboxTargetFiltered.class.getSimpleName(), jsonRequest);
        Call call = null;
        try {
            // The caller passes the bare token; the Bearer prefix is added here, so callers must
            // not add it themselves.
            token = "Bearer " + token;
            // The signature is taken over the plain JSON followed by "POST" and the path, which
            // must match the @POST value exactly. The body that is sent is the AES-encrypted JSON,
            // not the plain JSON.
            call = mInterfaceImpl.callGetListMoneyboxTargetFiltered(
                    //request hmac signature
                    CryptNetworkUtils.signHmac("YOUR_HMAC_SECRET_KEY", jsonRequest + "POST/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio"),
                    //auth token
                    token,
                    //encrypted request
                    CryptNetworkUtils.encryptAes("YOUR_AES_KEY", jsonRequest));
            // The request runs asynchronously, and results arrive only through the bus events
            // posted below.
            call.enqueue(new AbstractCallback<ResponseGetListMoneyboxTargetFiltered, ErrorGetListMoneyboxTargetFiltered>(
                    ResponseGetListMoneyboxTargetFiltered.class,
                    ErrorGetListMoneyboxTargetFiltered.class,
                    mBusNetwork) {
                @Override
                public void onSuccess(ResponseGetListMoneyboxTargetFiltered response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorGetListMoneyboxTargetFiltered error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is a real HTTP status. Zero or less gets an internal message
                    // that names this callback class.
                    String message = code > 0 ?
                            "Errore HTTP" :
                            ErrorNetwork.Messages.INTERNAL(getClass());

                    mBusNetwork.post(new ErrorGetListMoneyboxTargetFiltered(code, message));
                }
            });

        } catch (Exception e) {
            // A failure while signing, encrypting or enqueuing is logged and shows up only as a
            // null return; nothing is posted to the bus.
            LogUtils.logThrowable(e);
            call = null;
        }

        return call;
    }
}
