package com.velvonia.model.networking;

import com.velvonia.model.networking.services.ErrorNetwork;

import de.greenrobot.event.EventBus;

/**
 * The callback of the calls made through AbstractNetworkService: an AbstractCallback that also
 * carries a value of the caller's, the tag, and sets it on every Error it reads from the server,
 * so that whoever receives the error on the bus can tell which request it answers. Callers with
 * nothing to attach pass null (type Void).
 */
public abstract class ChildAbstractCallback<T, R, E extends ErrorNetwork> extends AbstractCallback<R, E> {

    protected final T tag;

    public ChildAbstractCallback(T tag, Class<R> responseClass, Class<E> errorClass, EventBus busNetwork) {
        super(responseClass, errorClass, busNetwork);
        this.tag = tag;
    }

    @Override
    protected E readError(String body, int code) {
        E error = super.readError(body, code);
        if (error != null) {
            error.setTag(tag);
        }
        return error;
    }
}
