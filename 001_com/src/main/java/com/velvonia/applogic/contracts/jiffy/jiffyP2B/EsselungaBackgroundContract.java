/*
 * Pairs an empty actions listener with a view whose methods all come from the shared
 * background-operation view.
 */
package com.velvonia.applogic.contracts.jiffy.jiffyP2B;

import com.velvonia.applogic.contracts.BackgroundOperationBaseContract;

public interface EsselungaBackgroundContract {

    public interface ActionsListener {

    }

    public interface View extends BackgroundOperationBaseContract.View {

    }
}
