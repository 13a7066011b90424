/*
 * Holds two buffers, an additional check table and a country code, with plain getters and setters
 * that store the given references.
 */
package ams.moveandpaymodule.hce.context.data;

import ams.moveandpaymodule.hce.buffer.Buffer;

public final class CardRiskData {

	private Buffer additionalCheckTable;

	private Buffer countryCode;

	public final Buffer getAdditionalCheckTable() {
		return additionalCheckTable;
	}

	public final void setAdditionalCheckTable(Buffer additionalCheckTable) {
		this.additionalCheckTable = additionalCheckTable;
	}

	public final Buffer getCountryCode() {
		return countryCode;
	}

	public final void setCountryCode(Buffer countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * The text labels the class CardRiskManagementData and the country code CRM_CountryCode.
	 */
	@Override
	public final String toString() {
		return "CardRiskManagementData [additionalCheckTable="
				+ additionalCheckTable + ", CRM_CountryCode=" + countryCode
				+ "]";
	}

}
