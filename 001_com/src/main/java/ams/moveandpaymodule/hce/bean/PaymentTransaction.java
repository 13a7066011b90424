package ams.moveandpaymodule.hce.bean;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

import android.util.SparseArray;

/**
 * This class is used to store the data for a uncrypted format of transaction
 *
 */
public class PaymentTransaction {
    /**
     * Keys are ISO 4217 numeric currency codes, for example 978 for euro and 840 for US dollar.
     * The map is static and shared by every instance.
     */
    public static SparseArray currencyByCode = new SparseArray();
	 static
    {
        currencyByCode.put(978, "€");
        currencyByCode.put(826, "GBP");
        currencyByCode.put(840, "USD");
        currencyByCode.put(756, "CHF");
        currencyByCode.put(36, "AUD");
        currencyByCode.put(124, "CAD");
    }
    private final String tag = "PaymentTransaction";
    private String transactionRef = null;
    private int currencyCode = 0;
    private byte[] amountBytes = null;
    private String date = null;
    private byte[] dataBytes = null;
    private byte[] extraBytes = null;
    
    public PaymentTransaction() {

    }

    /**
     *
     * @param date - A date whose first two characters are the day, the next two the month
     *             and the rest the year
     *
     * @return String year/month/day
     *
     */
    private String reformatDate(String date){
        // The input needs at least 4 characters (ddmm, then the year), otherwise substring throws.
        // For example, "250319" becomes "19/03/25".
        String day = date.substring(0, 2);
        String month = date.substring(2, 4);
        String year = date.substring(4, date.length());

        return year + "/" + month + "/" + day;

    }


    public String getTransactionRef() {
        return transactionRef;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    /**
     * @brief This method is use to transform byte[] into date String
     * @param b byte[] array to be transformed into date String
     */
  public void setDateFromBytes(byte[] b) {

        if (b != null) {
            // Bytes are turned into hex digits with the spaces removed, so BCD bytes {0x25, 0x03,
            // 0x19} give "250319" before reformatting.
            String date = PaymentUtils.bytesToHexSpaced(b);
            date = date.replace(" ", "");
            this.date = reformatDate(date);
        }   else{
            this.date = null;
        }
    }


   

    public String getCurrencyName() {
        // Codes missing from the map fall back to the number as text, for example 392 becomes
        // "392".
        String ret = (String)currencyByCode.get(currencyCode);
        if(ret == null)
            ret = "" + currencyCode;
        return ret;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

}
