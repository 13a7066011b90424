package com.quateren.aotp.lib;

import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.aotp.lib.network.XmlUtil;
import com.quateren.aotp.lib.pin.PinHandler;

/**
 * The account data a provisioning server sends, read from its XML:
 * <pre>
 * &lt;response xmlns="...2.0"&gt;&lt;status&gt;success&lt;/status&gt;&lt;uid&gt;user id&lt;/uid&gt;&lt;name&gt;..&lt;/name&gt;
 *   &lt;logo&gt;url&lt;/logo&gt;&lt;expiry&gt;epoch seconds&lt;/expiry&gt;&lt;pver&gt;2.0&lt;/pver&gt;&lt;rsup&gt;true&lt;/rsup&gt;
 *   &lt;mpl&gt;minimum PIN length, 0 for none&lt;/mpl&gt;&lt;pintype&gt;0 any, 1 digits&lt;/pintype&gt;&lt;roam&gt;false&lt;/roam&gt;
 *   &lt;utc&gt;server epoch seconds&lt;/utc&gt;&lt;card&gt;card string&lt;/card&gt;&lt;/response&gt;
 * </pre>
 * The card's seed (UDK_) comes masked with the activation code, or unmasked when there is none.
 * Fields the data leaves out are null.
 */
final class OtpUri {

    boolean valid;
    String error;
    String accountId;
    String name;
    String logo;
    String expiry;
    String protocolVersion;
    String resetSupport;
    String cardData;

    OtpUri(String otpData) {
        accountId = paramOf(otpData, "uid");
        name = paramOf(otpData, "name");
        logo = paramOf(otpData, "logo");
        expiry = paramOf(otpData, "expiry");
        protocolVersion = paramOf(otpData, "pver");
        resetSupport = paramOf(otpData, "rsup");
        cardData = paramOf(otpData, "card");
        if (accountId == null) {
            error = "No user id in the account data";
        } else if (cardData == null) {
            error = "No card in the account data";
        } else {
            try {
                CardUtils.parseCard(cardData);
                valid = true;
            } catch (OTPException e) {
                error = "Bad card in the account data: " + e.getMessage();
            }
        }
    }

    /**
     * The text of the element with that name, null when the data has none or it is empty.
     */
    static String paramOf(String otpData, String name) {
        String value = XmlUtil.getValue(otpData, name);
        return value.length() == 0 ? null : value;
    }

    /**
     * 0 when the data asks for no user PIN (minimum length 0 or none given), 1 when it does.
     */
    static int pinTypeOf(String otpData) {
        String mpl = paramOf(otpData, "mpl");
        return mpl == null || Integer.parseInt(mpl.trim()) == 0 ? 0 : 1;
    }

    static OtpCard cardFor(String cardData) throws OTPException {
        return CardUtils.parseCard(cardData);
    }

    /**
     * The PIN and passcode handling of the card's algorithm.
     */
    static PinHandler pinHandlerFor(OtpCard card) {
        return new PinHandler(card);
    }
}
