/*
 * Defines the contract for an input that holds a Validator and a tag and validates itself with or
 * without showing a message. It caches the outcome through setValid and isValid, and builds its
 * message from Resources.
 */
package com.velvonia.applogic.utils.localerror.interfaces;

import android.content.res.Resources;

public interface Validable {

    void setValidator(Validator isp);

    Validator getIspValidator();

    void setError(long flag, String msg);


    String getValidableTag();

    void setValidableTag(String tag);


    boolean isValidateOnFocusChange();

    void addValidatePerformedListener(OnValidatePerformedListener onValidatePerformedListener);


    void setValidateOnFocusChange(boolean b);

    boolean validate(boolean showMessage);
    boolean isValid();
    void setValid(boolean valid);

    String getValidationMessage(Resources resources);

}
