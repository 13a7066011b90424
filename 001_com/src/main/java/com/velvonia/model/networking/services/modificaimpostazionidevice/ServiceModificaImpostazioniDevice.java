/*
 * Sends a device-settings change request and reports the outcome only as events on the EventBus
 * given to the constructor, which also builds the Retrofit proxy once. The request is serialized
 * to JSON, HMAC-signed together with method and path, AES-encrypted and enqueued, so the method
 * returns before the server answers. Subscribers receive either a
 * ResponseModificaImpostazioniDevice or an ErrorModificaImpostazioniDevice.
 */
package com.velvonia.model.networking.services.modificaimpostazionidevice;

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

public class ServiceModificaImpostazioniDevice {

    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceModificaImpostazioniDevice(EventBus busNetwork, OkHttpClient client)
    {
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void modificaImpostazioniDevice(RequestModificaImpostazioniDevice _itRequestModificaImpostazioniDevice, final String authorizationHeaderToken, final String _itTipoCredenzialeHeaderXAuthType)
    {
        final String jsonRequest = JacksonUtils.toJson(_itRequestModificaImpostazioniDevice);

        LogUtils.logMessage(jsonRequest);

        final String authHeader = "Bearer " + authorizationHeaderToken;

        try
        {
            // Signature over the JSON body followed by method and path
            String contractSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequest + "POST/ib/content/api/sec/modificaimpostazionidevice");
            // Signature and body both come from the same jsonRequest: the HMAC covers the plain
            // JSON, while the request body carries only its AES ciphertext.
            String contractEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);

            // The path in the signed text must equal the @POST path of Interface, e.g. body J is
            // signed as J + "POST/ib/content/api/sec/modificaimpostazionidevice"; the token
            // reaches this call already prefixed with "Bearer ".
            Call<String> encrypCall = mCallInterface.modificaImpostazioniDevice(contractSign, authHeader,
                                                                                _itTipoCredenzialeHeaderXAuthType,
                                                                                contractEncrypt);

            encrypCall.enqueue(new AbstractCallback<ResponseModificaImpostazioniDevice, ErrorModificaImpostazioniDevice>(ResponseModificaImpostazioniDevice.class, ErrorModificaImpostazioniDevice.class, mBusNetwork)
            {
                @Override
                public void onSuccess(final ResponseModificaImpostazioniDevice _itResponseModificaImpostazioniDevice)
                {
                    mBusNetwork.post(_itResponseModificaImpostazioniDevice);
                }

                @Override
                public void onError(final int _iExceptionId)
                {
                    String exceptionMessage = "Errore";

                    // A positive id becomes "Errore HTTP", and zero or a negative id takes
                    // ErrorNetwork's internal message for this anonymous callback class. The id is
                    // kept as the error code, so an id of 404 is posted as (404, "Errore HTTP").
                    if(_iExceptionId > 0)
                    {
                        exceptionMessage = "Errore HTTP";
                    }
                    else
                    {
                        exceptionMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }


                    ErrorModificaImpostazioniDevice itErrorModificaImpostazioniDevice = new ErrorModificaImpostazioniDevice(_iExceptionId, exceptionMessage);

                    mBusNetwork.post(itErrorModificaImpostazioniDevice);
                }

                @Override
                public void onErrorNetwork(final ErrorModificaImpostazioniDevice _itErrorModificaImpostazioniDevice)
                {
                    mBusNetwork.post(_itErrorModificaImpostazioniDevice);
                }
            });

        }
        catch(Exception e)
        {
            // An exception from signing, encryption or enqueueing is only logged, so no event
            // reaches the bus and subscribers get no answer for this call.
            LogUtils.logThrowable(e);
        }
    }

    public interface Interface {

        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/modificaimpostazionidevice")
        Call<String> modificaImpostazioniDevice(@Header(value = "X-ISP-Signature") String _itSignature,
                                                @Header(value = "Authorization") String tokenCassaforteVirtuale,
                                                @Header(value = "TipoCredenziale") String _itCredenzialeHeaderXAuthType,
                                                @Body String _itRequest);
    }

}
