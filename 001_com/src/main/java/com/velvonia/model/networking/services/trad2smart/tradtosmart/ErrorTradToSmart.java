/*
 * Error type that ServiceTradToSmart posts on its event bus when the call fails; each constructor
 * passes its arguments straight to ErrorNetwork.
 */
package com.velvonia.model.networking.services.trad2smart.tradtosmart;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorTradToSmart extends ErrorNetwork
{
    public ErrorTradToSmart()
    {
        super();
    }

    public ErrorTradToSmart(String internalMessage)
    {
        super(internalMessage);
    }

    public ErrorTradToSmart(int codeHttp, String messageHttp)
    {
        super(codeHttp, messageHttp);
    }
}
