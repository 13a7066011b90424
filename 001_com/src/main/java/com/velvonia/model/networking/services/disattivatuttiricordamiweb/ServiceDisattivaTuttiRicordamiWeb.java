/*
 * Sends the disattivatuttiricordamiweb POST asynchronously and reports its outcome on an EventBus.
 * The request is serialized to JSON, signed with an HMAC over body, verb and path, encrypted with
 * AES and enqueued through Retrofit. The callback posts either the parsed
 * ResponseDisattivaTuttiRicordamiWeb or an ErrorDisattivaTuttiRicordamiWeb on the bus the
 * constructor received, so callers subscribe there for the result.
 */
package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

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

public class ServiceDisattivaTuttiRicordamiWeb {

    private final EventBus mBusNetwork;

    private Interface mCallInterface;

    public ServiceDisattivaTuttiRicordamiWeb(EventBus bus, OkHttpClient client) {

        // Retrofit builds the Interface implementation once per service instance, on the
        // OkHttpClient passed in.
        this.mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        this.mBusNetwork = bus;
    }


    public interface Interface {

        @Headers({ "CALLER: INIT"})
        @POST("/ib/content/api/sec/disattivatuttiricordamiweb")
        Call<String> getListaDevice(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization,
                                    @Header("TipoCredenziale") String tipoCredenziale, @Body String request);

    }

    /**
     * Returns at once and the result arrives later as an event. If signing, encryption or
     * enqueueing throws, the exception is only logged and no event is posted.
     */
    public void disattivaRicordamiWeb(RequestDisattivaTuttiRicordamiWeb request, String token, String tipoCredenziale) {

        final String body = JacksonUtils.toJson(request);
        token = "Bearer " + token;
        // Kept equal to the @POST path, so the signed string names the endpoint actually called.
        final String methodName = "/ib/content/api/sec/disattivatuttiricordamiweb";

        try {


            //call listaDevice
            Call<String> callListaDevice = this.mCallInterface.getListaDevice(CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", body + "POST" + methodName), token, tipoCredenziale, CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", body));

            callListaDevice.enqueue(new AbstractCallback<ResponseDisattivaTuttiRicordamiWeb, ErrorDisattivaTuttiRicordamiWeb>(ResponseDisattivaTuttiRicordamiWeb.class, ErrorDisattivaTuttiRicordamiWeb.class,mBusNetwork) {
                @Override
                public void onSuccess(ResponseDisattivaTuttiRicordamiWeb response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onError(int errorCode) {

                    // A positive code such as 401 becomes (401, "Errore HTTP"). Zero or negative
                    // codes get the internal message built from the callback's class.
                    String msg = errorCode > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(this.getClass());
                    mBusNetwork.post(new ErrorDisattivaTuttiRicordamiWeb(errorCode, msg));
                }

                @Override
                public void onErrorNetwork(ErrorDisattivaTuttiRicordamiWeb error) {

                    mBusNetwork.post(error);
                }
            });



        } catch (Exception e) {

            LogUtils.logThrowable(e);
        }
    }


}
