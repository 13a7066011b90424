package com.quateren.aotp.lib;

/**
 * This can be used to format the otp for display on different platforms 
 */
public class Display {

    /**
     * An OTP longer than 4 characters gets a space at length/2: "123456" becomes "123 456" and
     * "12345" becomes "12 345". A null otp throws.
     */
    public static String format(String otp) {
        if (otp.length() > 4) {
            int mid = otp.length() / 2;
            StringBuffer buf = new StringBuffer(otp);
            buf.insert(mid, ' ');
            otp = buf.toString();
        }
        return otp;
    }
}
