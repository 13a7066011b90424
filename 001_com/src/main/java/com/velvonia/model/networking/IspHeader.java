package com.velvonia.model.networking;

/**
 * Values the app exchanges with the bank's server in its ISP headers and fields. AuthType is how an
 * operation was authorised: "SW" when the app's software token confirmed it, "PS" otherwise (the
 * presenters choose it). The result pages keep its code as the OTP generation mode of the
 * operation they show.
 */
public class IspHeader {

    private IspHeader() {
    }

    public enum AuthType {
        SW,
        PS;

        /**
         * Returns the code of the AuthType named by value ("SW" or "PS", in any case), or null
         * when value names none.
         */
        public static String mapAuthType(String value) {
            if (value != null) {
                for (AuthType type : values()) {
                    if (type.name().equalsIgnoreCase(value.trim())) {
                        return type.name();
                    }
                }
            }
            return null;
        }
    }
}
