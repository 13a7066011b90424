/*
 * Empty ErrorNetwork subtype whose only constructor is the implicit no-argument one calling
 * super().
 */
package com.velvonia.model.networking.services.nfc.lockunlockcard;

import com.velvonia.model.networking.services.ErrorNetwork;

public class UnlockCardSimulationErrorNetwork extends ErrorNetwork {
}
