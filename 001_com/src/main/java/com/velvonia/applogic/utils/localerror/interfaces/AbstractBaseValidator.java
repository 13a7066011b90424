/*
 * Gives default Validator methods: flags are 0, and withMessage and getMessage both return null,
 * so chaining withMessage yields null.
 */
package com.velvonia.applogic.utils.localerror.interfaces;

import android.content.res.Resources;

public abstract class AbstractBaseValidator implements Validator {
    public AbstractBaseValidator() {
    }
    public long getFlags() {
        return 0;
    }
    public Validator withMessage(String message) {
        return null;
    }
    public String getMessage(Resources rsrc) {
        return null;
    }
}
