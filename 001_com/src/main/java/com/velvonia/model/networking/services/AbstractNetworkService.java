package com.velvonia.model.networking.services;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.AbstractCallback;
import com.velvonia.model.networking.ChildAbstractCallback;
import com.velvonia.model.networking.CryptNetworkUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the services that sign, encrypt and send their calls through shared helpers instead of
 * repeating them: the X-ISP-Signature over body + method + path, the AES-encrypted body, and the
 * two ways of running the call, queued (the answer goes to a ChildAbstractCallback and from there
 * to the bus) or on the caller's thread (the answer is returned, an error is thrown).
 */
public abstract class AbstractNetworkService {

    private static final String HMAC_KEY = "HMAC_KEY_PLACEHOLDER";
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    protected String getIspSignature(String path, String body, String method) {
        return CryptNetworkUtils.signHmac(HMAC_KEY, body + method + path);
    }

    protected String getEncryptedBody(String body) {
        return CryptNetworkUtils.encryptAes(AES_KEY, body);
    }

    /**
     * Queues the call; body is the plain JSON that was sent, logged under the response type.
     */
    protected <R, E extends ErrorNetwork> void enqueue(Call<String> call, String body,
            ChildAbstractCallback<?, R, E> callback, Class<R> responseClass) {
        LogUtils.logInfo(responseClass.getSimpleName(), call.request().url().encodedPath() + " " + body);
        call.enqueue(callback);
    }

    /**
     * Runs the call on this thread with the same rules as AbstractCallback and returns the
     * Response class. Any failure is thrown as ErrorNetworkException: the server's Error class, or
     * an ErrorNetwork with the HTTP status, ErrorNetwork.INTERNAL or ErrorNetwork.NO_NETWORK.
     */
    protected <R, E extends ErrorNetwork> R execute(Call<String> call, String body, Class<R> responseClass,
            Class<E> errorClass) throws ErrorNetworkException {
        LogUtils.logInfo(responseClass.getSimpleName(), call.request().url().encodedPath() + " " + body);
        Response<String> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ErrorNetworkException(new ErrorNetwork(ErrorNetwork.NO_NETWORK, ErrorNetwork.Messages.NO_NETWORK));
        }
        final Object[] outcome = new Object[1];
        new AbstractCallback<R, E>(responseClass, errorClass, null) {
            @Override
            public void onSuccess(R result) {
                outcome[0] = result;
            }

            @Override
            public void onErrorNetwork(E error) {
                outcome[0] = error;
            }

            @Override
            public void onError(int code) {
                outcome[0] = new ErrorNetwork(code, code > 0 ? ErrorNetwork.Messages.HTTP_ERROR
                        : ErrorNetwork.Messages.INTERNAL(AbstractNetworkService.this.getClass()));
            }
        }.onResponse(call, response);
        if (outcome[0] instanceof ErrorNetwork && !responseClass.isInstance(outcome[0])) {
            throw new ErrorNetworkException((ErrorNetwork) outcome[0]);
        }
        return responseClass.cast(outcome[0]);
    }
}
