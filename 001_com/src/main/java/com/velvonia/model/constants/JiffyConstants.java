package com.velvonia.model.constants;

public class JiffyConstants
{
    public static final Integer MAX_DAILY_LIMIT = 500;
    public static final Integer DEFAULT_DAILY_LIMIT = 50;
    public static final Integer DEFAULT_SINGLE_OPERATION_LIMIT = 10;
    public static final Integer MAX_SINGLE_OPERATION_LIMIT = 100;
    public static final Integer MAX_OPERATIONS_NUMBER = 5;
    public static final Integer VALUE_1 = 1;


    public enum P2B_PAYMENT_TYPE
    {
        STATIC_QRCODE,
        DYNAMIC_QRCODE,
        ULTRASOUND,
        UNDEFINED,
    }
}
