package com.velvonia.model.networking.services.nfc.enrollment;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import android.content.Context;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.enrollment.request.execution.RequestEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.request.simulation.RequestEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.enrollment.response.execution.ResponseEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.response.simulation.ResponseEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentSimulationErrorNetwork;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Enrolls the device for HCE payments: a simulation with the device, cards and flags, then the
 * execution confirmed by OTP.
 */
public class ServiceEnrollmentHceNfcNetwork {

    private static final String TAG = "ServiceEnrollmentHceNfcNetwork";
    private static final String PATH_START_ENROLLMENT = "/ib/content/api/app/nfc/enrollmentHCESimulation_V2";
    private static final String PATH_ENROLLMENT_HCE_NFC_EXECUTION = "/ib/content/api/app/nfc/enrollmentHCEExecution_V2";

    private final ServiceEnrollmentHceNfcNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceEnrollmentHceNfcNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceEnrollmentHceNfcNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Sends the enrollment simulation. The device and the cards already travel in the request; the
     * context and the device info are part of the call for the callers that keep them. Posts the
     * ResponseEnrollmentHceSimulation or the EnrollmentSimulationErrorNetwork.
     */
    public void startEnrollment(String pToken, Context pContext, MobileDeviceInfo pDeviceInfo, RequestEnrollmentHceSimulation pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "startEnrollment: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callEnrollmentHceNfcSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_START_ENROLLMENT),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseEnrollmentHceSimulation, EnrollmentSimulationErrorNetwork>(ResponseEnrollmentHceSimulation.class, EnrollmentSimulationErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEnrollmentHceSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(EnrollmentSimulationErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new EnrollmentSimulationErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseEnrollmentHceExecution or the EnrollmentExecutionErrorNetwork on the
     * network bus; nothing is returned.
     */
    public void callEnrollmentHceNfcExecution(String pToken, RequestEnrollmentHceExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callEnrollmentHceNfcExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callEnrollmentHceNfcExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_ENROLLMENT_HCE_NFC_EXECUTION),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseEnrollmentHceExecution, EnrollmentExecutionErrorNetwork>(ResponseEnrollmentHceExecution.class, EnrollmentExecutionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseEnrollmentHceExecution pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(EnrollmentExecutionErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new EnrollmentExecutionErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceEnrollmentHceNfcNetworkInterface {

        @POST(PATH_START_ENROLLMENT)
        @Headers({"CALLER: INIT"})
        Call<String> callEnrollmentHceNfcSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_ENROLLMENT_HCE_NFC_EXECUTION)
        @Headers({"CALLER: INIT"})
        Call<String> callEnrollmentHceNfcExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
