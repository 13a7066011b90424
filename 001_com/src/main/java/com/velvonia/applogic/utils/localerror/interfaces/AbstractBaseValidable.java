/*
 * Serves as a base Validable that stores a validator, a tag and a cached validity flag, leaving
 * validate and getValidationMessage to subclasses. Error display, focus-change validation and
 * listeners do nothing here.
 */
package com.velvonia.applogic.utils.localerror.interfaces;

public abstract class AbstractBaseValidable implements Validable {

    private Validator validator;
    /**
     * Null means no cached result yet; setValid fills it.
     */
    private Boolean valid = null;
    private String tag;

    public AbstractBaseValidable() {
        super();
    }

    public void setValidator(Validator isp) {
        this.validator = isp;
    }

    public Validator getIspValidator() {
        return this.validator;
    }

    @Override
    public void setError(long l, String s) {

    }

    public String getValidableTag() {
        return tag;
    }

    public void setValidableTag(String s) {
         this.tag = s;
    }

    @Override
    public boolean isValidateOnFocusChange() {
        return false;
    }

    @Override
    public void addValidatePerformedListener(OnValidatePerformedListener onValidatePerformedListener) {

    }

    @Override
    public void setValidateOnFocusChange(boolean b) {

    }

    public boolean isValid() {
        // While nothing is cached, each call runs validate with true for showMessage, because this
        // method does not store the result itself.
        return valid == null ? validate(true) : valid;
    }

    @Override
    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
