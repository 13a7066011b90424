package com.velvonia.model.networking;

import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callback of the calls whose answer is not JSON but a file (a PDF, an image): a 2xx
 * answer is handed to onSuccess as Retrofit read it (for example the raw ResponseBody), while
 * errors are read and announced exactly as AbstractCallback does.
 */
public abstract class AbstractRawResponseCallback<R, E extends ErrorNetwork> implements Callback<R> {

    protected final Class<E> errorClass;
    protected final EventBus busNetwork;

    public AbstractRawResponseCallback(Class<E> errorClass, EventBus busNetwork) {
        this.errorClass = errorClass;
        this.busNetwork = busNetwork;
    }

    public abstract void onSuccess(R result);

    public abstract void onErrorNetwork(E error);

    /**
     * code is the HTTP status when positive, else ErrorNetwork.NO_NETWORK (no connection).
     */
    public abstract void onError(int code);

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
            return;
        }
        int code = response.code();
        E error = JacksonUtils.fromJson(AbstractCallback.readErrorBody(response), errorClass);
        if (error != null) {
            error.setCode(code);
        }
        AbstractCallback.announceSessionError(busNetwork, code, error);
        if (error != null) {
            onErrorNetwork(error);
        } else {
            onError(code);
        }
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        busNetwork.post(new ErrorType(ErrorType.CONNECTION_ERROR));
        onError(ErrorNetwork.NO_NETWORK);
    }
}
