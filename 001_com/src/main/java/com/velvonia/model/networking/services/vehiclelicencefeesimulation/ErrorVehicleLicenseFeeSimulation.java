/*
 * Error type for the vehicle licence fee simulation that only forwards code and message to
 * ErrorNetwork; Jackson skips unknown JSON fields when reading it.
 */
package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorVehicleLicenseFeeSimulation extends ErrorNetwork
{
    public ErrorVehicleLicenseFeeSimulation()
    {
        super();
    }

    public ErrorVehicleLicenseFeeSimulation(String message)
    {
        // With no explicit code, the inherited GENERIC code is used.
        super(GENERIC, message);
    }

    public ErrorVehicleLicenseFeeSimulation(int code, String message)
    {
        super(code, message);
    }
}
