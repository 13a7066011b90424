/*
 * Widens AmountNotEmptyValidator so that an amount the parent rejects still passes when it parses
 * to exactly zero, e.g. "0,00 €".
 */
package com.velvonia.applogic.utils.localerror.validator;

import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;

public final class AddressBookContactLimitValidator extends AmountNotEmptyValidator {

	@Override
	public boolean validate(final Object... params) {
		boolean isValid = super.validate(params);

		if (!isValid) {
			// Reached only after the parent rejected; the euro symbol is removed and the separator
			// normalized before parsing.
			final String amount = CurrencyUtils.normalizeDecimalSeparator(CurrencyUtils.stripEuroSymbol((String) params[0]));

			if (!amount.isEmpty() && Float.valueOf(amount) == 0) {
				isValid = true;
			}
		}

		return isValid;
	}

}
