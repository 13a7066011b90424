package com.velvonia.presentation.fragment.prelogin;

/**
 * Implemented by the activity that hosts the first access from the web site. Both ways of reading
 * the activation data, the QR code reader and the manual entry, hand it on through this interface
 * so the activity can send the enrollment.
 */
public interface FirstAccessCallback {

    /**
     * @param codiceTitolare the customer code
     * @param activationCode the activation code shown by the web site
     */
    void submitCredentials(String codiceTitolare, String activationCode);
}
