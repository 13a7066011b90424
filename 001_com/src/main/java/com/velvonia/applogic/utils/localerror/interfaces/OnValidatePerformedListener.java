package com.velvonia.applogic.utils.localerror.interfaces;

/**
 * Registered through Validable.addValidatePerformedListener to hear validation outcomes.
 */
public interface OnValidatePerformedListener {

    /**
     * Called when the validation succeeds.
     */
    void onValidationSucceeded();

    /**
     * Called when the validation fails.
     */
    void onValidationFailed();
}
