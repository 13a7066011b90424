/*
 * Ties both its listener and view to the shared background-operation contract without adding any
 * method of its own.
 */
package com.velvonia.applogic.contracts.jiffy.jiffyP2B;

import com.velvonia.applogic.contracts.BackgroundOperationBaseContract;

public interface UltrasoundBackgroundContract {

    interface ActionsListener extends BackgroundOperationBaseContract.ActionsListener{

    }

    interface View extends BackgroundOperationBaseContract.View{

    }
}
