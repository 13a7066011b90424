package com.quateren.aotp.lib.network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the flat XML of the provisioning protocol (see {@code OtpUri}): one element per
 * value, text escaped with the five XML entities.
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * A provisioning address as it is kept with the account: trimmed, and with https:// when it
     * names no scheme.
     */
    static String resolveUrl(String url) {
        String resolved = url.trim();
        return resolved.indexOf("://") < 0 ? "https://" + resolved : resolved;
    }

    /**
     * The text of the first element with that name, unescaped; "" when there is none.
     */
    public static String getValue(String xml, String name) {
        if (xml == null) {
            return "";
        }
        Matcher m = element(name).matcher(xml);
        return m.find() ? unescape(m.group(2)) : "";
    }

    /**
     * The value of an attribute of the first element with that name, null when there is none.
     */
    static String getAttribute(String xml, String name, String attribute) {
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + "\\s[^>]*?\\b" + Pattern.quote(attribute)
                + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(xml);
        return m.find() ? unescape(m.group(1)) : null;
    }

    /**
     * Sets the text of the element, adding it at the end of the root element when it is missing.
     */
    static String setElementValue(String xml, String name, String value) {
        String element = "<" + name + ">" + escape(value) + "</" + name + ">";
        Matcher m = element(name).matcher(xml);
        if (m.find()) {
            return xml.substring(0, m.start()) + element + xml.substring(m.end());
        }
        int end = xml.lastIndexOf("</");
        return end < 0 ? xml + element : xml.substring(0, end) + element + xml.substring(end);
    }

    /**
     * The "mpl" element; 0 (no PIN) when it is missing.
     */
    static int getMinPinLength(String xml) {
        String value = getValue(xml, "mpl").trim();
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    /**
     * The "pintype" element: 0 for any characters, 1 for digits only; 0 when it is missing.
     */
    static int getPinType(String xml) {
        String value = getValue(xml, "pintype").trim();
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    private static Pattern element(String name) {
        return Pattern.compile("<" + Pattern.quote(name) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(name) + ">", Pattern.DOTALL);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
