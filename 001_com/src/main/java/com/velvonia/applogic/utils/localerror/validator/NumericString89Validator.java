/*
 * Offers one shared instance through getInstance, created lazily under the class lock. withMessage
 * does not alter that instance but returns a new one carrying the message. Input passes when it is
 * empty or exactly 8 or 9 digits, and the message falls back to a resource string when no custom
 * text is set.
 */
package com.velvonia.applogic.utils.localerror.validator;

import android.content.res.Resources;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

public class NumericString89Validator extends Validators.AbstractValidator {

	/**
	 * Shared by every getInstance caller; because withMessage builds a separate object, a custom
	 * message never reaches it.
	 */
	private static Validator instance;
	public static final int validatorId = Validators.nextId();

	private String errorMessage;

	public static synchronized Validator getInstance() {

		if (instance == null) {
			instance = new NumericString89Validator();
		}

		return instance;
	}

	private NumericString89Validator() {
	}

	/**
	 * Reachable only through withMessage, since both constructors are private.
	 */
	private NumericString89Validator(final String message) {
		errorMessage = message;
	}

	/**
	 * Example: "12345678" passes, while "1234567" and "12 345 678" fail.
	 */
	@Override
	public boolean validate(final Object... params) {
		//stringa di 8 o 9 cifre oppure vuota
		return ((String) params[0]).matches("^$|^[0-9]{8,9}$");
	}

	@Override
	public String getMessage(final Resources resources) {
		return errorMessage == null ? resources.getString(R.string.validator_numeric_string_length_8_9_message) : errorMessage;
	}

	@Override
	public long getFlags() {
		return validatorId;
	}

	@Override
	public Validator withMessage(final String message) {
		return new NumericString89Validator(message);
	}
}
