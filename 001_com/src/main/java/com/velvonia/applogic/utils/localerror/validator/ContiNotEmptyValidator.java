/*
 * Replaces the spinner check so that validity depends only on the isShown result of the
 * LabelledComponent passed in; its content is not inspected.
 */
package com.velvonia.applogic.utils.localerror.validator;

import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.presentation.views.LabelledComponent;

public class ContiNotEmptyValidator extends SpinnerNotEmptyValidator {

	public static final int validatorId = Validators.nextId();

	@Override
	public boolean validate(final Object... params) {
		return ((LabelledComponent)params[0]).isShown();
	}

}
