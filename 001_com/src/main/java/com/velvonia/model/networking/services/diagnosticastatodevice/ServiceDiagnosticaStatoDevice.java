/*
 * Sends the device-status diagnostic request as an asynchronous POST and reports the outcome
 * through the network EventBus, never through a return value. The constructor builds a Retrofit
 * proxy of the nested Interface from the given OkHttpClient. diagnosticaStatoDevice serializes the
 * request to JSON, signs it, sends it encrypted as the body and enqueues the call. The
 * AbstractCallback subclass posts either the parsed response or an ErrorDiagnosticaStatoDevice, so
 * subscribers must be registered on the bus by the time the reply arrives.
 */
package com.velvonia.model.networking.services.diagnosticastatodevice;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ServiceDiagnosticaStatoDevice {
    private final EventBus mBusNetwork;

    private Interface mCallInterface;

    public ServiceDiagnosticaStatoDevice(EventBus busNetwork, OkHttpClient httpClient) {
        Retrofit retrofit = Injection.getRetrofit(httpClient);
        mCallInterface = retrofit.create(Interface.class);
        this.mBusNetwork = busNetwork;
    }

    public void diagnosticaStatoDevice(RequestDiagnosticaStatoDevice request, String jwtTokenToSetBearer)
    {
        String authorization = "";
        Call<String> call = null;
        // eseguo il dump della request
        String dataJson = JacksonUtils.toJson(request);

        // A null token leaves the Authorization header as the empty string rather than "Bearer
        // null".
        if(jwtTokenToSetBearer != null) {
            authorization = "Bearer " + jwtTokenToSetBearer;
        }
        try {
            // The HMAC covers the plain JSON followed by the verb and path, e.g.
            // {"payload":...}POST/ib/content/api/sec/diagnosticastatodevice, so changing the path
            // in Interface means changing this string too. The body actually sent is the
            // AES-encrypted JSON.
            call = mCallInterface.diagnosticaStatoDevice(CryptNetworkUtils.signHmac("SIGNATURE_KEY_PLACEHOLDER", dataJson + "POST/ib/content/api/sec/diagnosticastatodevice"), authorization, CryptNetworkUtils.encryptAes("ENCRYPTION_KEY_PLACEHOLDER", dataJson));
            // AbstractCallback is given both target classes and the bus, so it can build the
            // response or error object from the String reply before the overrides below run.
            call.enqueue(new AbstractCallback<ResponseDiagnosticaStatoDevice, ErrorDiagnosticaStatoDevice>(ResponseDiagnosticaStatoDevice.class, ErrorDiagnosticaStatoDevice.class, mBusNetwork)
            {
                @Override
                public void onSuccess(ResponseDiagnosticaStatoDevice response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(ErrorDiagnosticaStatoDevice error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status and gets the fixed text "Errore HTTP".
                    // Zero or below takes the internal message built from the class of this
                    // anonymous callback.
                    String errorDesc = (code > 0) ? "Errore HTTP" : ErrorNetwork.Messages.INTERNAL(getClass());
                    ErrorDiagnosticaStatoDevice errorDiagnosticaStatoDevice = new ErrorDiagnosticaStatoDevice(code, errorDesc);
                    mBusNetwork.post(errorDiagnosticaStatoDevice);
                }
            });
        }
        catch (Exception e) {
            // A failure while signing, encrypting or enqueueing is only logged, so nothing is
            // posted on the bus and subscribers get no event for this request.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Retrofit endpoint whose body is a pre-encrypted string and whose reply comes back as a plain
     * String for AbstractCallback to handle.
     */
    public interface Interface {
        @Headers({"CALLER: INIT"})
        @POST("/ib/content/api/sec/diagnosticastatodevice")
        Call<String> diagnosticaStatoDevice(@Header("X-ISP-Signature") String xISPSignature, @Header("Authorization") String authHeader, @Body String encryptBody);
    }

}
