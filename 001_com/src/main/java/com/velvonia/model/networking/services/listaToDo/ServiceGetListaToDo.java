/*
 * Builds a to-do list request around a device ID, turns it into JSON, signs the plain JSON with
 * HMAC and sends the AES-encrypted body through Retrofit to either the authenticated or the
 * prelogin endpoint. Both public methods share buildRequest and handleCallBack, so they differ
 * only in the Retrofit method they call and the path string added before signing. Results arrive
 * later on the injected EventBus as a ResponseListaToDo or an ErrorListaToDo.
 */
package com.velvonia.model.networking.services.listaToDo;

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

public class ServiceGetListaToDo {

    public interface GetListaToDo {
        /**
         * This path literal repeats Endpoints.LISTA_TO_DO_API, which the signature is computed
         * over, so change both together when the URL changes.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/ricordamidiservice/listaToDoNew")
        Call<String> callGetListaToDo(
                @Header(HTTPConstant.Headers.X_ISP_SIGNATURE) String signature,
                @Header("Authorization") String authorization,
                @Body String request);

        /**
         * Same pairing as above, with Endpoints.LISTA_TO_DO_API_PRELOGIN.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/app/prelogin/ricordamidiservice/listaToDoNew")
        Call<String> callGetListaToDoForPrelogin(
                @Header(HTTPConstant.Headers.X_ISP_SIGNATURE) String signature,
                @Header("Authorization") String authorization,
                @Body String request);
    }

    /**
     * Retrofit implementation, created once from the client given to the constructor and reused by
     * both request methods.
     */
    private final GetListaToDo mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceGetListaToDo(EventBus busNetwork, OkHttpClient httpClient) {
        mInterfaceImpl = Injection.getRetrofit(httpClient).create(GetListaToDo.class);
        mBusNetwork = busNetwork;
    }

    /**
     * Returns at once; the outcome is reported only as an event on mBusNetwork.
     */
    public void requestGetListaToDo(String accessToken, String deviceID){
        String request = JacksonUtils.toJson(buildRequest(deviceID));
        try {
            String authorization = ServiceGetListaToDo.HTTPConstant.Authorization.BEARER + accessToken;
            // The HMAC input is the plain JSON followed by
            // "POST/ib/content/api/app/ricordamidiservice/listaToDoNew", while the body sent is
            // the AES-encrypted JSON.
            handleCallBack(mInterfaceImpl.callGetListaToDo(CryptNetworkUtils.signHmac(HTTPConstant.Keys.CLIENT_SECRET_KEY, request + HTTPConstant.Headers.LISTA_TO_DO_API), authorization, CryptNetworkUtils.encryptAes(HTTPConstant.Keys.SHARED_KEY, request)));
        } catch (Exception exc) {
            // If signing, encryption or enqueueing throws, the exception is only logged and no
            // event is posted for this request.
            LogUtils.logThrowable(exc);
        }
    }

    /**
     * Same flow as requestGetListaToDo, but it posts to the prelogin path and signs with that
     * path.
     */
    public void requestGetListaToDoPrelogin(String accessToken, String deviceID){
        String request = JacksonUtils.toJson(buildRequest(deviceID));
        try {
            String authorization = ServiceGetListaToDo.HTTPConstant.Authorization.BEARER + accessToken;
            handleCallBack(mInterfaceImpl.callGetListaToDoForPrelogin(CryptNetworkUtils.signHmac(HTTPConstant.Keys.CLIENT_SECRET_KEY, request + HTTPConstant.Headers.LISTA_TO_DO_API_PRELOGIN), authorization, CryptNetworkUtils.encryptAes(HTTPConstant.Keys.SHARED_KEY, request)));
        } catch (Exception exc) {
            LogUtils.logThrowable(exc);
        }
    }

    /**
     * Puts the device ID in the payload's versione field, and builds a new request object on each
     * call.
     */
    private RequestListaTodo buildRequest(String deviceID) {
        RequestListaTodo request = new RequestListaTodo();
        RequestListaTodoPayload payload = new RequestListaTodoPayload();
        payload.setVersione(deviceID);
        request.setPayload(payload);
        return request;
    }

    /**
     * Each of the three callback outcomes posts one event to mBusNetwork, so one subscriber can
     * handle success and both kinds of error.
     */
    private void handleCallBack(Call<String> call) throws Exception {

        call.enqueue(new AbstractCallback<ResponseListaToDo, ErrorListaToDo>(ResponseListaToDo.class, ErrorListaToDo.class, mBusNetwork) {
            @Override
            public void onSuccess(ResponseListaToDo response) {
                mBusNetwork.post(response);
            }

            @Override
            public void onErrorNetwork(ErrorListaToDo response) {
                mBusNetwork.post(response);
            }

            @Override
            public void onError(int code) {
                // A positive code is treated as an HTTP status and gets "Errore HTTP", for example
                // 500. Zero or a negative code gets the internal message built from this anonymous
                // callback's class.
                mBusNetwork.post(new ErrorListaToDo(code, code > 0 ? HTTPConstant.Messages.MESSAGE_ERROR_HTTP : ErrorNetwork.Messages.INTERNAL(getClass())));
            }
        });

    }

    public interface HTTPConstant {

        interface Headers {
            /**
             * Method plus path, added after the JSON as the signature suffix.
             */
            String LISTA_TO_DO_API = "POST" + Endpoints.LISTA_TO_DO_API;
            String LISTA_TO_DO_API_PRELOGIN = "POST" + Endpoints.LISTA_TO_DO_API_PRELOGIN;
            String X_ISP_SIGNATURE = "X-ISP-Signature";
        }

        interface Endpoints {
            String LISTA_TO_DO_API = "/ib/content/api/app/ricordamidiservice/listaToDoNew";
            String LISTA_TO_DO_API_PRELOGIN = "/ib/content/api/app/prelogin/ricordamidiservice/listaToDoNew";
        }

        interface Keys {
            String CLIENT_SECRET_KEY = "YOUR_CLIENT_SECRET_KEY";
            String SHARED_KEY = "YOUR_SHARED_KEY";
        }

        interface Authorization {
            String BEARER = "Bearer ";
        }
        interface Messages {
            String MESSAGE_ERROR_HTTP = "Errore HTTP";
        }
    }
}
