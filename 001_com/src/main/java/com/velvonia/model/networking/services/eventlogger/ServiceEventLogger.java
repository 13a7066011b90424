package com.velvonia.model.networking.services.eventlogger;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevicePayloadSec;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The event log of the services that read their answers by hand: one line per answer or error,
 * with the path that was called, the HTTP status and the server's exitCode or error. Bodies are
 * not written, since they carry codes such as OTPs. The overloads are the forms the services call
 * it in, depending on what they have at hand once the answer is decrypted.
 */
public final class ServiceEventLogger {

    private static final String TAG = "ServiceEventLogger";

    private ServiceEventLogger() {
    }

    public static void logResponseEvent(Response<String> response, Call<String> call) {
        LogUtils.logInfo(TAG, path(call) + " HTTP " + response.code());
    }

    public static void logResponseEvent(Response<String> response, JSONObject json, String decrypted, Call<String> call) {
        LogUtils.logInfo(TAG, path(call) + " HTTP " + response.code() + " exitCode " + exitCode(json));
    }

    public static void logResponseEvent(String decrypted, JSONObject json, Call<String> call) {
        LogUtils.logInfo(TAG, path(call) + " exitCode " + exitCode(json));
    }

    public static void logResponseEvent(String decrypted, Response<String> response, Call<String> call) {
        LogUtils.logInfo(TAG, path(call) + " HTTP " + response.code());
    }

    public static void logErrorEvent(Call<String> call, ErrorNetwork error) {
        LogUtils.logWarning(TAG, path(call) + " error " + (error == null ? null : error.getCode() + " " + ErrorNetwork.findErrorKey(error)));
    }

    /**
     * Logs a device whose settings have the touch login on while the remembered access it rests
     * on is off: the touch login cannot work until the two are aligned again.
     */
    public static void logMisalignedTouchIdEvent(ResponseStatoImpostazioniDevice response) {
        ResponseStatoImpostazioniDevicePayloadSec settings = response == null || response.getPayload() == null
                ? null : response.getPayload().getPayloadSec();
        if (settings != null && settings.isTouchIdEnabled() && !settings.isRicordamiEnabled()) {
            LogUtils.logWarning(TAG, "touch id attivo senza ricordami");
        }
    }

    private static String path(Call<String> call) {
        return call == null ? "" : call.request().url().encodedPath();
    }

    private static String exitCode(JSONObject json) {
        return json == null ? null : json.optString("exitCode", null);
    }
}
