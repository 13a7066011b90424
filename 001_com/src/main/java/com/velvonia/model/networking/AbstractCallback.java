package com.velvonia.model.networking;

import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.services.ErrorNetwork;

import java.io.IOException;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callback of every service call: it reads the server's JSON answer into the call's
 * Response class or Error class and hands it to the service, which posts it on the network bus.
 * One place decides what counts as a success, so every service reports the same way:
 * <ul>
 * <li>an HTTP 2xx answer whose exitCode is absent or "OK" goes to onSuccess; a 2xx body that is
 * not JSON is the bank's encrypted answer (checkContattiJiffy), read once decrypted under
 * ANSWER_KEY, the key the app's own readers of that answer use;</li>
 * <li>a 2xx answer with another exitCode, or a non-2xx answer with a JSON body, goes to
 * onErrorNetwork as the Error class, with code 0 (error inside a 2xx) or the HTTP status;</li>
 * <li>a non-2xx answer without a readable body goes to onError with the HTTP status, and an answer
 * that cannot be read or a failed connection to onError with a negative ErrorNetwork code.</li>
 * </ul>
 * Failures that concern the whole session are also posted as ErrorType before the call's own
 * error, so that the open screen's BusNetworkListener can end the session or report the outage:
 * a message SESSION_EXPIRED or SESSION_DELETED, HTTP 503, and a failed connection. A call that was
 * cancelled (NetworkRequestManager) reports nothing.
 */
public abstract class AbstractCallback<R, E extends ErrorNetwork> implements Callback<String> {

    static final String SESSION_EXPIRED = "SESSION_EXPIRED";
    static final String SESSION_DELETED = "SESSION_DELETED";
    static final int HTTP_SERVICE_UNAVAILABLE = 503;
    static final String ANSWER_KEY = "YOUR_ENCRYPTION_KEY";

    protected final Class<R> responseClass;
    protected final Class<E> errorClass;
    protected final EventBus busNetwork;

    public AbstractCallback(Class<R> responseClass, Class<E> errorClass, EventBus busNetwork) {
        this.responseClass = responseClass;
        this.errorClass = errorClass;
        this.busNetwork = busNetwork;
    }

    public abstract void onSuccess(R result);

    public abstract void onErrorNetwork(E error);

    /**
     * code is the HTTP status when positive, else ErrorNetwork.INTERNAL (unreadable answer) or
     * ErrorNetwork.NO_NETWORK (no connection).
     */
    public abstract void onError(int code);

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (!response.isSuccessful()) {
            onHttpError(response.code(), readErrorBody(response));
            return;
        }
        String body = response.body();
        ErrorNetwork envelope = JacksonUtils.fromJson(body, ErrorNetwork.class);
        if (envelope == null) {
            try {
                body = CryptNetworkUtils.decryptAes(ANSWER_KEY, body);
                envelope = JacksonUtils.fromJson(body, ErrorNetwork.class);
            } catch (RuntimeException notEncrypted) {
                // neither JSON nor encrypted: unreadable
            }
        }
        if (envelope == null) {
            onError(ErrorNetwork.INTERNAL);
        } else if (envelope.getExitCode() == null || "OK".equals(envelope.getExitCode())) {
            R result = JacksonUtils.fromJson(body, responseClass);
            if (result != null) {
                onSuccess(result);
            } else {
                onError(ErrorNetwork.INTERNAL);
            }
        } else {
            E error = readError(body, 0);
            announceSessionError(busNetwork, 0, error);
            if (error != null) {
                onErrorNetwork(error);
            } else {
                onError(ErrorNetwork.INTERNAL);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        busNetwork.post(new ErrorType(ErrorType.CONNECTION_ERROR));
        onError(ErrorNetwork.NO_NETWORK);
    }

    /**
     * A non-2xx answer: announces a session failure, then hands on the Error class read from the
     * body, or the bare status when the body is not the server's JSON error.
     */
    protected void onHttpError(int code, String body) {
        E error = readError(body, code);
        announceSessionError(busNetwork, code, error);
        if (error != null) {
            onErrorNetwork(error);
        } else {
            onError(code);
        }
    }

    /**
     * Reads the server's error JSON into the Error class and sets its code; null when the body is
     * missing or is not JSON.
     */
    protected E readError(String body, int code) {
        E error = JacksonUtils.fromJson(body, errorClass);
        if (error != null) {
            error.setCode(code);
        }
        return error;
    }

    /**
     * bus is null on the synchronous path (AbstractNetworkService.execute), whose caller reads the
     * message from the thrown error instead.
     */
    static void announceSessionError(EventBus bus, int code, ErrorNetwork error) {
        if (bus == null) {
            return;
        }
        String message = error != null ? ErrorNetwork.findErrorKey(error) : null;
        if (SESSION_EXPIRED.equals(message)) {
            bus.post(new ErrorType(ErrorType.SESSION_EXPIRED));
        } else if (SESSION_DELETED.equals(message)) {
            bus.post(new ErrorType(ErrorType.SESSION_DELETED));
        } else if (code == HTTP_SERVICE_UNAVAILABLE) {
            bus.post(new ErrorType(ErrorType.SERVICE_UNAVAILABLE));
        }
    }

    static String readErrorBody(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            return null;
        }
    }
}
