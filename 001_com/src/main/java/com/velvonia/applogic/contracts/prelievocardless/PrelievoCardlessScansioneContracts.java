/*
 * Narrows the cardless flow contracts for the QR scanning screen; the View adds nothing and the
 * listener adds only a QR code string check.
 */
package com.velvonia.applogic.contracts.prelievocardless;

public interface PrelievoCardlessScansioneContracts {

    interface View extends PrelievoCardlessContracts.View {
    }

    interface ActionListener extends PrelievoCardlessContracts.ActionListener {
        boolean isValidQrCode(String qrCode);
    }
}
