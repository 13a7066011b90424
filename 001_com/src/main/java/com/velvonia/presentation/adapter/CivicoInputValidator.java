/*
 * Validates the civic-number field of the presso terzi row. It passes when that field is hidden or
 * holds text, and otherwise reports the insert-civic message.
 */
package com.velvonia.presentation.adapter;

import android.content.res.Resources;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;

class CivicoInputValidator extends AbstractBaseValidator {
    /**
     * bindTerzeParti assigns this before installing the validator, since validate dereferences it.
     * A field holding only spaces still passes.
     */
    CarteSelectAddressAdapter.VHTerzeParti holder;

    @Override
    public boolean validate(Object... params) {
        return holder.civicoInput.getVisibility() == View.GONE
                || holder.civicoInput.getText().toString().length() > 0;
    }

    @Override
    public String getMessage(Resources resources) {
        return resources.getString(R.string.validator_select_address_insert_civico);
    }
}
