/*
 * Error class for this service; each constructor passes its arguments straight to ErrorNetwork,
 * and the one-argument form supplies the GENERIC type.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorPrelievoCardlessSimulation extends ErrorNetwork
{
    public ErrorPrelievoCardlessSimulation() {
        super();
    }

    public ErrorPrelievoCardlessSimulation(String descrizione) {
        super(GENERIC, descrizione);
    }

    public ErrorPrelievoCardlessSimulation(int tipo, String descrizione) {
        super(tipo, descrizione);
    }
}
