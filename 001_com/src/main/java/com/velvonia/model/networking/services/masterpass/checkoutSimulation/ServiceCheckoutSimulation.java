/*
 * Sends the checkout simulation request and reports the outcome on an EventBus instead of
 * returning it. The caller builds the service with a bus and an OkHttpClient, then calls
 * callCheckoutSimulation. That method serializes the request to JSON, encrypts it as the body,
 * signs the plain JSON with the method and endpoint, and queues the call. When the call ends, the
 * callback posts either a ResponseCheckoutSimulation or an ErrorCheckoutSimulation on the same
 * bus, so subscribers must listen for both types.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.response.ResponseCheckoutSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ServiceCheckoutSimulation
{
    /**
     * TAG LOG
     */
    private final static String TAG = ServiceCheckoutSimulation.class.getSimpleName();
    /**
     * Key passed to encryptAes for the request body.
     */
    private final static String CHIAVE_119 = "REPLACE_WITH_AES_KEY";
    /**
     * Key passed to signHmac for the X-ISP-Signature header.
     */
    private final static String CHIAVE_HMAC = "REPLACE_WITH_HMAC_KEY";
    private final RequestCheckoutSimulationInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckoutSimulation(EventBus busNetwork, OkHttpClient okHttpClient)
    {
        mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(RequestCheckoutSimulationInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callCheckoutSimulation(final String tokenAuthorization, final RequestCheckoutSimulation request, String endpoint, String type)
    {

        // Serialized once and reused, so the encrypted body and the signature both come from this
        // same plain JSON.
        final String payload = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, "callCheckoutSimulation");

        try
        {

            final String authorization = String.format("Bearer %s", tokenAuthorization);
            final String body = CryptNetworkUtils.encryptAes(CHIAVE_119, payload);
            // The signed text is the plain JSON followed by the literal method and the endpoint,
            // so for endpoint "/sim" it is the JSON, then "POST/sim"; the encrypted body is not
            // what is signed.
            final String signature = CryptNetworkUtils.signHmac(CHIAVE_HMAC, payload+"POST"+endpoint);
            Call<String> call = mInterfaceImpl.callCheckoutSimulation(signature, authorization, endpoint,type, body);
            call.enqueue(new AbstractCallback<ResponseCheckoutSimulation, ErrorCheckoutSimulation>(ResponseCheckoutSimulation.class, ErrorCheckoutSimulation.class, mBusNetwork)
                    {
                        @Override
                        public void onSuccess(ResponseCheckoutSimulation payload)
                        {
                            ServiceCheckoutSimulation.this.mBusNetwork.post(payload);
                        }

                        @Override
                        public void onErrorNetwork(ErrorCheckoutSimulation body)
                        {
                            ServiceCheckoutSimulation.this.mBusNetwork.post(body);
                        }

                        @Override
                        public void onError(int errore)
                        {
                            // A positive code such as 500 gives the message "Errore HTTP" with
                            // that code; zero or a negative code gives the internal message built
                            // from this callback's class.
                            final String exStr = errore > 0 ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                            ServiceCheckoutSimulation.this.mBusNetwork.post(new ErrorCheckoutSimulation(errore, exStr));
                        }
                    }
            );
        }
        catch (Exception ex)
        {
            // An exception thrown while building or queuing the call is only logged, so no event
            // reaches the bus for that attempt.
            LogUtils.logThrowable(ex);
        }
    }

    public interface RequestCheckoutSimulationInterface
    {

        @Headers("CALLER: INIT")
        @POST
        Call<String> callCheckoutSimulation(@Header(value = "X-ISP-Signature") String signature,
                                            @Header(value = "Authorization") String authorization,
                                            @Url String endpoint,
                                            @Header(value = "TipoCredenziale") String header,
                                            @Body String body);
    }
}
