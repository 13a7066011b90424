package com.velvonia.model.networking.services.confermaOperazioneATM;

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

/**
 * Executes the simulated ATM withdrawal, logged in or before login, and posts the
 * ResponseConfermaOperazioneATMExecution or the ErrorConfermaOperazioneATMExecution on the network
 * bus.
 */
public class ServiceConfermaOperazioneATMExecution {

    private final ConfermaOperazioneATMExecutionInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceConfermaOperazioneATMExecution(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(ConfermaOperazioneATMExecutionInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callConfermaOperazioneATMExecution(String token, RequestConfermaOperazioneATMExecution request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/cardless/confermaOperazioneATMExecution";
        try {
            Call<String> call = mInterfaceImpl.callConfermaOperazioneATMExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseConfermaOperazioneATMExecution, ErrorConfermaOperazioneATMExecution>(ResponseConfermaOperazioneATMExecution.class, ErrorConfermaOperazioneATMExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaOperazioneATMExecution result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaOperazioneATMExecution error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaOperazioneATMExecution(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public void callConfermaOperazioneATMExecutionPrelogin(String token, RequestConfermaOperazioneATMExecution request) {
        final String json = JacksonUtils.toJson(request);
        final String path = "/ib/content/api/app/prelogin/cardless/confermaOperazioneATMExecution";
        try {
            Call<String> call = mInterfaceImpl.callConfermaOperazioneATMExecutionPrelogin(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", json + "POST" + path),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", json));
            call.enqueue(new AbstractCallback<ResponseConfermaOperazioneATMExecution, ErrorConfermaOperazioneATMExecution>(ResponseConfermaOperazioneATMExecution.class, ErrorConfermaOperazioneATMExecution.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseConfermaOperazioneATMExecution result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorConfermaOperazioneATMExecution error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorConfermaOperazioneATMExecution(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ConfermaOperazioneATMExecutionInterface {

        @POST("/ib/content/api/app/cardless/confermaOperazioneATMExecution")
        @Headers("CALLER: INIT")
        Call<String> callConfermaOperazioneATMExecution(@Header("X-ISP-Signature") String signature,
                                                        @Header("Authorization") String bearer,
                                                        @Body String body);

        @POST("/ib/content/api/app/prelogin/cardless/confermaOperazioneATMExecution")
        @Headers("CALLER: INIT")
        Call<String> callConfermaOperazioneATMExecutionPrelogin(@Header("X-ISP-Signature") String signature,
                                                                @Header("Authorization") String bearer,
                                                                @Body String body);
    }
}
