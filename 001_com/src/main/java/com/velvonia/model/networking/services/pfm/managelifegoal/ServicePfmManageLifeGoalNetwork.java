package com.velvonia.model.networking.services.pfm.managelifegoal;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.PfmRequestManageLifeGoal;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmManageLifeGoalErrorNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoal;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Creates, updates, deletes or feeds a life goal; the operation code in the request says which.
 * All of them share one endpoint and one reply, so the caller passes the reply class that matches
 * the operation (for example PfmResponseManageLifeGoalCreate for "I") and each listener only
 * receives the outcome of its own operation.
 */
public class ServicePfmManageLifeGoalNetwork<T extends PfmResponseManageLifeGoal> {

    private static final String TAG = ServicePfmManageLifeGoalNetwork.class.getSimpleName();
    private static final String PATH = "/ib/content/api/app/infografica/manageLifeGoal";

    private final ServicePfmManageLifeGoalInterface mInterfaceImpl;
    private final EventBus mBusNetwork;
    private final Class<T> mResponseClass;

    public ServicePfmManageLifeGoalNetwork(EventBus busNetwork, OkHttpClient okHttpClient, Class<T> responseClass) {
        this.mInterfaceImpl = Injection.getRetrofit(okHttpClient).create(ServicePfmManageLifeGoalInterface.class);
        this.mBusNetwork = busNetwork;
        this.mResponseClass = responseClass;
    }

    /**
     * Posts the reply, as the class given to the constructor, or a PfmManageLifeGoalErrorNetwork.
     */
    public void callManageLifeGoal(String token, PfmRequestManageLifeGoal request) {
        String payload = JacksonUtils.toJson(request);
        LogUtils.logInfo(TAG, payload);
        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callManageLifeGoal(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH),
                    "Bearer " + token,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));
            call.enqueue(new AbstractCallback<T, PfmManageLifeGoalErrorNetwork>(mResponseClass, PfmManageLifeGoalErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(T response) {
                    mBusNetwork.post(response);
                }

                @Override
                public void onErrorNetwork(PfmManageLifeGoalErrorNetwork error) {
                    mBusNetwork.post(error);
                }

                @Override
                public void onError(int code) {
                    String message = code > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new PfmManageLifeGoalErrorNetwork(code, message));
                }
            });
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    public interface ServicePfmManageLifeGoalInterface {

        @Headers("CALLER: INIT")
        @POST(PATH)
        Call<String> callManageLifeGoal(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization,
                @Body String body);
    }
}
