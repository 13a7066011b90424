/*
 * Bus event for any failure of the simulation call. Subscribers tell it apart from the success
 * response by its type, and it carries the ErrorNetwork plus an optional Parcelable.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperErrorCertificaSimulation
{
    /**
     * ServiceCertificaSimulation never sets this, so it stays null in the events that service
     * posts.
     */
    private Parcelable parcelable;
    private ErrorNetwork errorNetwork;

    public Parcelable getParcelable()
    {
        return parcelable;
    }

    public void setParcelable(Parcelable parcelable)
    {
        this.parcelable = parcelable;
    }

    public ErrorNetwork getErrorNetwork()
    {
        return errorNetwork;
    }

    public void setErrorNetwork(ErrorNetwork errorNetwork)
    {
        this.errorNetwork = errorNetwork;
    }
}
