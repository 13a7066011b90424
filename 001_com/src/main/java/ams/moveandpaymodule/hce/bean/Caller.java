package ams.moveandpaymodule.hce.bean;

/**
 * This class is used to hold information about a caller
 *
 */
public class Caller {

    /**
     * Both the caller name and the caller number start as null.
     */
    private String callerName;
    private String callerNumber;

    public Caller() {
        callerName = null;
        callerNumber = null;
    }

}
