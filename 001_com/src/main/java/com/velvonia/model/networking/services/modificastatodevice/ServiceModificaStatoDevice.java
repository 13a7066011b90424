/*
 * Sends a device-state change request and reports the result only through the EventBus given to
 * the constructor. The request is turned into JSON, HMAC-signed together with method and path,
 * AES-encrypted and enqueued through a Retrofit proxy that is created once per instance, so the
 * method returns before any reply. Each callback override posts one object: a
 * ResponseModificaStatoDevice or an ErrorModificaStatoDevice.
 */
package com.velvonia.model.networking.services.modificastatodevice;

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

public class ServiceModificaStatoDevice
{
    private final EventBus mBusNetwork;
    private Interface mCallInterface;

    public ServiceModificaStatoDevice(EventBus busNetwork, OkHttpClient client)
    {
        mCallInterface = Injection.getRetrofit(client).create(Interface.class);
        mBusNetwork = busNetwork;
    }

    public void modificaStatoDevice(final RequestModificaStatoDevice _itRequestModificaStatoDevice, final String authorizationHeaderToken, final String _itTipoCredenzialeHeaderXAuthType)
    {
        final String jsonRequest = JacksonUtils.toJson(_itRequestModificaStatoDevice);

        // A null token sends an empty Authorization value. Any other token, even a blank one, gets
        // the prefix, so "abc" becomes "Bearer abc".
        String authHeader = "";

        if(authorizationHeaderToken != null)
            authHeader = "Bearer " + authorizationHeaderToken;

        try
        {
            // Signature over the JSON body followed by method and path
            String contractSign = CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", jsonRequest + "POST/ib/content/api/sec/modificastatodevice");
            // Signing and encryption both start from the same jsonRequest, so any change to the
            // request must happen before serialization. The signed text ends with the same path as
            // the @POST annotation below.
            String contractEncrypt = CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", jsonRequest);

            Call<String> encrypCall = mCallInterface.modificaStatoDevice(contractSign, authHeader, _itTipoCredenzialeHeaderXAuthType, contractEncrypt);

            encrypCall.enqueue(new AbstractCallback<ResponseModificaStatoDevice, ErrorModificaStatoDevice>(ResponseModificaStatoDevice.class, ErrorModificaStatoDevice.class, mBusNetwork)
            {
                @Override
                public void onSuccess(final ResponseModificaStatoDevice _itResponseModificaStatoDevice)
                {
                    mBusNetwork.post(_itResponseModificaStatoDevice);
                }

                @Override
                public void onError(int _iExceptionId)
                {
                    String exceptionMessage = "Errore";

                    // Ids above zero map to "Errore HTTP", while zero and negative ids map to
                    // ErrorNetwork's internal message for this callback class. The id itself
                    // becomes the error code.
                    if(_iExceptionId > 0)
                    {
                        exceptionMessage = "Errore HTTP";
                    }
                    else
                    {
                        exceptionMessage = ErrorNetwork.Messages.INTERNAL(this.getClass());
                    }

                    ErrorModificaStatoDevice itErrorModificaStatoDevice = new ErrorModificaStatoDevice(_iExceptionId, exceptionMessage);

                    mBusNetwork.post(itErrorModificaStatoDevice);
                }

                @Override
                public void onErrorNetwork(ErrorModificaStatoDevice _itErrorDiagnosticaStatoDevice)
                {
                    mBusNetwork.post(_itErrorDiagnosticaStatoDevice);
                }

            });

        }
        catch(Exception e)
        {
            // An exception here is logged and swallowed, so no event reaches the bus for this
            // call.
            LogUtils.logThrowable(e);
        }


    }

    public interface Interface {

        /**
         * Every call carries the fixed CALLER: INIT header plus the signature, Authorization and
         * TipoCredenziale headers. The body is the encrypted string, and the reply is typed as a
         * raw String.
         */
        @Headers(value = "CALLER: INIT")
        @POST(value = "/ib/content/api/sec/modificastatodevice")
        Call<String> modificaStatoDevice(@Header(value = "X-ISP-Signature") String _itSignature,
                                              @Header(value = "Authorization") String tokenCassaforteVirtuale,
                                              @Header(value = "TipoCredenziale") String _itCredenzialeHeaderXAuthType,
                                              @Body String _itRequest);
    }
}
