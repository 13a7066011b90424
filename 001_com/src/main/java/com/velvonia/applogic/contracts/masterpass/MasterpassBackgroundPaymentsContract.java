/*
 * Binds its listener and view to the shared background-operation contract and adds no method to
 * either one.
 */
package com.velvonia.applogic.contracts.masterpass;

import com.velvonia.applogic.contracts.BackgroundOperationBaseContract;

public interface MasterpassBackgroundPaymentsContract {

    public interface ActionsListener extends BackgroundOperationBaseContract.ActionsListener{

    }

    public interface View extends BackgroundOperationBaseContract.View{

    }
}
