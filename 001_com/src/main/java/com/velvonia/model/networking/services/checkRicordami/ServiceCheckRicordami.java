package com.velvonia.model.networking.services.checkRicordami;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.ChildAbstractCallback;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.AbstractNetworkService;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sends checkricordami, the login of a remembered device, either queued (the ResponseCheckRicordami
 * or the ErrorCheckRicordami is posted on the network bus) or on the caller's thread for the
 * background operations, which need the new session before they go on. No session exists yet,
 * so no Authorization header is sent.
 */
public class ServiceCheckRicordami extends AbstractNetworkService {

    private static final String PATH = "/ib/content/api/sec/login/checkricordami";

    private final CheckRicordamiInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceCheckRicordami(EventBus busNetwork, OkHttpClient client) {
        mInterfaceImpl = Injection.getRetrofit(client).create(CheckRicordamiInterface.class);
        mBusNetwork = busNetwork;
    }

    public void callCheckRicordami(RequestCheckRicordami request) {
        String json = JacksonUtils.toJson(request);
        try {
            enqueue(newCall(json), json, new ChildAbstractCallback<Void, ResponseCheckRicordami, ErrorCheckRicordami>(null,
                    ResponseCheckRicordami.class, ErrorCheckRicordami.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseCheckRicordami result) {
                    mBusNetwork.post(result);
                }

                @Override
                public void onErrorNetwork(ErrorCheckRicordami error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    // A positive code is an HTTP status; zero or negative is a failure inside the client.
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorCheckRicordami(code, message));
                }
            }, ResponseCheckRicordami.class);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Blocks until the server answers. Returns null when the check failed for any reason (the
     * failure is logged); nothing is posted on the bus.
     */
    public ResponseCheckRicordami callSynchronousCheckRicordami(RequestCheckRicordami request) {
        String json = JacksonUtils.toJson(request);
        try {
            return execute(newCall(json), json, ResponseCheckRicordami.class, ErrorCheckRicordami.class);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    private Call<String> newCall(String json) {
        return mInterfaceImpl.callCheckRicordami(getIspSignature(PATH, json, "POST"), getEncryptedBody(json));
    }

    public interface CheckRicordamiInterface {

        @POST(PATH)
        @Headers("CALLER: INIT")
        Call<String> callCheckRicordami(@Header("X-ISP-Signature") String signature,
                                        @Body String body);
    }
}
