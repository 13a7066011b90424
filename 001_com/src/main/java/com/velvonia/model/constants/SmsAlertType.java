package com.velvonia.model.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsAlertType {



    @Retention(RetentionPolicy.SOURCE)
    public @interface Children {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface IdServizio {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {
    }


}
