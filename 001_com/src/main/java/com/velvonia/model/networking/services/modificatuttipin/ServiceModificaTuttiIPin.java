/*
 * Sends a PIN-change request and delivers the result only as an event on the EventBus passed in.
 * The request is serialized once to JSON, HMAC-signed with method and path appended, AES-encrypted
 * and sent asynchronously through a Retrofit proxy that the constructor creates. The caller gets a
 * ResponseModificaPin or an ErrorModificaPin from the bus, never a return value.
 */
package com.velvonia.model.networking.services.modificatuttipin;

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

public class ServiceModificaTuttiIPin {

    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceModificaTuttiIPin(EventBus busNetwork, OkHttpClient client)
    {
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = busNetwork;
    }

    /**
     * The parameter order differs from the device services: token first, then request, then
     * credential type. The token always gets the "Bearer " prefix.
     */
    public void callModificaPin(final String authorizationHeaderToken, final RequestModificaPin requestModificaPin, final String tipoCredenzialeHeaderXAuthType)
    {
        final String jsonRequest = JacksonUtils.toJson(requestModificaPin);


        final String authHeader = "Bearer " + authorizationHeaderToken;

        try
        {
            // Signature over the JSON body followed by method and path
            String contractSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequest + "POST/ib/content/api/sec/modificatuttipin");
            // The body carries only the AES ciphertext of the same JSON that was signed in plain
            // form, so body J is signed as J + "POST/ib/content/api/sec/modificatuttipin".
            String contractEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);

            Call<String> encrypCall = mCallInterface.callModificaPin(contractSign, authHeader,
                                                                                        tipoCredenzialeHeaderXAuthType,
                                                                                        contractEncrypt);

            encrypCall.enqueue(new AbstractCallback<ResponseModificaPin, ErrorModificaPin>(ResponseModificaPin.class, ErrorModificaPin.class, mBusNetwork) {
                @Override
                public void onSuccess(final ResponseModificaPin response) {

                    mBusNetwork.post(response);
                }

                @Override
                public void onError(final int _iExceptionId) {
                    String exceptionMessage = "Errore";

                    // Positive ids are reported as "Errore HTTP", and zero or negative ones get
                    // ErrorNetwork's internal message for this callback class; the id is kept as
                    // the code of the posted ErrorModificaPin.
                    if (_iExceptionId > 0) {
                        exceptionMessage = "Errore HTTP";
                    } else {
                        exceptionMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }

                    ErrorModificaPin errorModificaPin = new ErrorModificaPin(_iExceptionId, exceptionMessage);

                    mBusNetwork.post(errorModificaPin);
                }

                @Override
                public void onErrorNetwork(ErrorModificaPin errorNetwork) {
                    mBusNetwork.post(errorNetwork);
                }
            });
        }
        catch(Exception e)
        {
            // Exceptions from signing, encryption or enqueueing stop here after logging, so no
            // ErrorModificaPin is posted for them.
            LogUtils.logThrowable(e);
        }
    }
    public interface Interface {

        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/modificatuttipin")
        Call<String> callModificaPin(@Header(value = "X-ISP-Signature") String _itSignature,
                                              @Header(value = "Authorization") String tokenEGateway,
                                              @Header(value = "TipoCredenziale") String _itCredenzialeHeaderXAuthType,
                                              @Body String _itRequest);
    }
}
