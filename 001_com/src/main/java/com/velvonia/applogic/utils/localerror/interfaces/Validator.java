package com.velvonia.applogic.utils.localerror.interfaces;

import android.content.res.Resources;

/**
 * <p>
 * Validator Interface
 * </p>
 */
public interface Validator {

    /**
     * <p>Sets a custom error message when validation fails.
     *
     * @param message the message to display when validation fails
     * @return an instance of Validator
     */
    Validator withMessage(String message);


    /**
     * <p>Retrieves the custom error message.
     *
     * @param res the resources instance necessary to load string resources
     * @return the custom error message
     */
    String getMessage(Resources res);

    /**
     * <p>Returns true if the specified objects pass validation, false otherwise.
     *
     * @param objects the objects to validate
     * @return a boolean, true if the specified objects pass validation, false otherwise
     */
    boolean validate(Object... objects);


    /**
     * @return the validator's id
     */
    long getFlags();

}
