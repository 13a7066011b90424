package com.velvonia.model.constants;

public class JiffyConstants
{
    public static final Integer VALUE_500 = 500;
    public static final Integer VALUE_50 = 50;
    public static final Integer VALUE_10 = 10;
    public static final Integer VALUE_100 = 100;
    public static final Integer VALUE_5 = 5;
    public static final Integer VALUE_1 = 1;


    public enum P2B_PAYMENT_TYPE
    {
        STATIC_QRCODE,
        DYNAMIC_QRCODE,
        ULTRASOUND,
        UNDEFINED,
    }
}
