/*
 * Passes a HeaderSpinner check only when its inner position is above -1 and the selected item's
 * text is non-empty; validate is the only override here.
 */
package com.velvonia.applogic.utils.localerror.validator;

import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.presentation.views.HeaderSpinner;

public class SpinnerNotEmptyAddressBookValidator extends SpinnerNotEmptyValidator {

    public static final int validatorId = Validators.nextId();

    @Override
    public boolean validate(Object... params) {
        HeaderSpinner s = (HeaderSpinner) params[0];
        int selectedItem = s.getInnerSelectedItemPosition();
        return selectedItem > -1 && !s.getSelectedItem().toString().equals("");
    }
}
