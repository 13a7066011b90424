package com.velvonia.model.networking.services.nfc.modifyprofile;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;
import com.velvonia.model.networking.Injection;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.NfcModifyProfileExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.RequestModifyProfile;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.execution.RequestModifyProfileNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileDeleted;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileUnlocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseNfcModifyProfileLocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponsePinLvpUpdated;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyPinLvpNfcSimulation;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyProfileNfcSimulation;

import de.greenrobot.event.EventBus;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Changes the NFC profile of the device: suspension in one call; reactivation, deletion and the
 * payment settings as a simulation followed by an execution confirmed by OTP.
 */
public class ServiceModifyProfileNfcNetwork {

    private static final String TAG = "ServiceModifyProfileNfcNetwork";
    private static final String PATH_LOCK_PROFILE_NFC = "/ib/content/api/app/nfc/blockProfile_V2";
    private static final String PATH_UNLOCK_PROFILE_NFC_SIMULATION = "/ib/content/api/app/nfc/unblockProfileSimulation_V2";
    private static final String PATH_UNLOCK_PROFILE_NFC_EXECUTION = "/ib/content/api/app/nfc/unblockProfileExecution_V2";
    private static final String PATH_DELETE_PROFILE_NFC_SIMULATION = "/ib/content/api/app/nfc/deleteProfileSimulation_V2";
    private static final String PATH_DELETE_PROFILE_NFC_EXECUTION = "/ib/content/api/app/nfc/deleteProfileExecution_V2";
    private static final String PATH_MODIFY_LVP_PIN_NFC_SIMULATION = "/ib/content/api/app/nfc/modifyProfileSimulation_V2";
    private static final String PATH_MODIFY_LVP_PIN_NFC_EXECUTION = "/ib/content/api/app/nfc/modifyProfileExecution_V2";

    private final ServiceModifyProfileNfcNetworkInterface mInterfaceImpl;
    private final EventBus mBusNetwork;

    public ServiceModifyProfileNfcNetwork(EventBus pEventBusNetwork, OkHttpClient pOkHttpClient) {
        this.mInterfaceImpl = Injection.getRetrofit(pOkHttpClient).create(ServiceModifyProfileNfcNetworkInterface.class);
        this.mBusNetwork = pEventBusNetwork;
    }

    /**
     * Posts the ResponseNfcModifyProfileLocked or the ErrorNetworkNfcLockProfile on the network
     * bus; nothing is returned.
     */
    public void callLockProfileNfc(String pToken, RequestModifyProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callLockProfileNfc: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callLockProfileNfc(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_LOCK_PROFILE_NFC),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseNfcModifyProfileLocked, ErrorNetworkNfcLockProfile>(ResponseNfcModifyProfileLocked.class, ErrorNetworkNfcLockProfile.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseNfcModifyProfileLocked pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(ErrorNetworkNfcLockProfile pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new ErrorNetworkNfcLockProfile(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseModifyProfileNfcSimulation or the NfcModifyProfileSimulationErrorNetwork
     * on the network bus; nothing is returned.
     */
    public void callUnlockProfileNfcSimulation(String pToken, RequestModifyProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callUnlockProfileNfcSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callUnlockProfileNfcSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_UNLOCK_PROFILE_NFC_SIMULATION),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseModifyProfileNfcSimulation, NfcModifyProfileSimulationErrorNetwork>(ResponseModifyProfileNfcSimulation.class, NfcModifyProfileSimulationErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyProfileNfcSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileSimulationErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileSimulationErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseModifyProfileUnlocked or the NfcModifyProfileExecutionErrorNetwork on the
     * network bus; nothing is returned.
     */
    public void callUnlockProfileNfcExecution(String pToken, RequestModifyProfileNfcExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callUnlockProfileNfcExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callUnlockProfileNfcExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_UNLOCK_PROFILE_NFC_EXECUTION),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseModifyProfileUnlocked, NfcModifyProfileExecutionErrorNetwork>(ResponseModifyProfileUnlocked.class, NfcModifyProfileExecutionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyProfileUnlocked pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileExecutionErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileExecutionErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseModifyProfileNfcSimulation or the NfcModifyProfileSimulationErrorNetwork
     * on the network bus; nothing is returned.
     */
    public void callDeleteProfileNfcSimulation(String pToken, RequestModifyProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callDeleteProfileNfcSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callDeleteProfileNfcSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_DELETE_PROFILE_NFC_SIMULATION),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseModifyProfileNfcSimulation, NfcModifyProfileSimulationErrorNetwork>(ResponseModifyProfileNfcSimulation.class, NfcModifyProfileSimulationErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyProfileNfcSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileSimulationErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileSimulationErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseModifyProfileDeleted or the NfcModifyProfileExecutionErrorNetwork on the
     * network bus; nothing is returned.
     */
    public void callDeleteProfileNfcExecution(String pToken, RequestModifyProfileNfcExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callDeleteProfileNfcExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callDeleteProfileNfcExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_DELETE_PROFILE_NFC_EXECUTION),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseModifyProfileDeleted, NfcModifyProfileExecutionErrorNetwork>(ResponseModifyProfileDeleted.class, NfcModifyProfileExecutionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyProfileDeleted pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileExecutionErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileExecutionErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponseModifyPinLvpNfcSimulation or the NfcModifyProfileSimulationErrorNetwork on
     * the network bus; nothing is returned.
     */
    public void callModifyLvpPinNfcSimulation(String pToken, RequestModifyProfile pRequest) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callModifyLvpPinNfcSimulation: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callModifyLvpPinNfcSimulation(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_MODIFY_LVP_PIN_NFC_SIMULATION),
                    "Bearer " + pToken,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponseModifyPinLvpNfcSimulation, NfcModifyProfileSimulationErrorNetwork>(ResponseModifyPinLvpNfcSimulation.class, NfcModifyProfileSimulationErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponseModifyPinLvpNfcSimulation pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileSimulationErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileSimulationErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Posts the ResponsePinLvpUpdated or the NfcModifyProfileExecutionErrorNetwork on the network
     * bus; nothing is returned.
     */
    public void callModifyLvpPinNfcExecution(String pToken, RequestModifyProfileNfcExecution pRequest, String pTipoCredenziale) {
        final String payload = JacksonUtils.toJson(pRequest);
        LogUtils.logInfo(TAG, "callModifyLvpPinNfcExecution: " + payload);

        try {
            // The signature covers the plain JSON, the method and the path.
            Call<String> call = mInterfaceImpl.callModifyLvpPinNfcExecution(
                    CryptNetworkUtils.signHmac("HMAC_KEY_PLACEHOLDER", payload + "POST" + PATH_MODIFY_LVP_PIN_NFC_EXECUTION),
                    "Bearer " + pToken,
                    pTipoCredenziale,
                    CryptNetworkUtils.encryptAes("AES_KEY_PLACEHOLDER", payload));

            call.enqueue(new AbstractCallback<ResponsePinLvpUpdated, NfcModifyProfileExecutionErrorNetwork>(ResponsePinLvpUpdated.class, NfcModifyProfileExecutionErrorNetwork.class, mBusNetwork) {

                @Override
                public void onSuccess(ResponsePinLvpUpdated pResult) {
                    mBusNetwork.post(pResult);
                }

                @Override
                public void onErrorNetwork(NfcModifyProfileExecutionErrorNetwork pError) {
                    mBusNetwork.post(pError);
                }

                @Override
                public void onError(int pStatusCode) {
                    // A positive code is an HTTP status; zero or negative is a local failure.
                    String description = pStatusCode > 0 ? ErrorNetwork.Messages.HTTP_ERROR : ErrorNetwork.Messages.INTERNAL(getClass());
                    mBusNetwork.post(new NfcModifyProfileExecutionErrorNetwork(pStatusCode, description));
                }
            });
        } catch (Exception e) {
            // Signing, encryption or enqueueing failed: only logged, no event is posted.
            LogUtils.logThrowable(e);
        }
    }

    public interface ServiceModifyProfileNfcNetworkInterface {

        @POST(PATH_LOCK_PROFILE_NFC)
        @Headers({"CALLER: INIT"})
        Call<String> callLockProfileNfc(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_UNLOCK_PROFILE_NFC_SIMULATION)
        @Headers({"CALLER: INIT"})
        Call<String> callUnlockProfileNfcSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_UNLOCK_PROFILE_NFC_EXECUTION)
        @Headers({"CALLER: INIT"})
        Call<String> callUnlockProfileNfcExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);

        @POST(PATH_DELETE_PROFILE_NFC_SIMULATION)
        @Headers({"CALLER: INIT"})
        Call<String> callDeleteProfileNfcSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_DELETE_PROFILE_NFC_EXECUTION)
        @Headers({"CALLER: INIT"})
        Call<String> callDeleteProfileNfcExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);

        @POST(PATH_MODIFY_LVP_PIN_NFC_SIMULATION)
        @Headers({"CALLER: INIT"})
        Call<String> callModifyLvpPinNfcSimulation(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Body String body);

        @POST(PATH_MODIFY_LVP_PIN_NFC_EXECUTION)
        @Headers({"CALLER: INIT"})
        Call<String> callModifyLvpPinNfcExecution(@Header("X-ISP-Signature") String signature, @Header("Authorization") String authorization, @Header("TipoCredenziale") String pTipoCredenziale, @Body String body);
    }
}
