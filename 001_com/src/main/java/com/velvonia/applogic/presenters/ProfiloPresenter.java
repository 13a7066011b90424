/*
 * Implements the profile contract's actions with empty bodies, so stopping loading and reloading
 * have no effect.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.ProfiloContracts;

public class ProfiloPresenter extends BasePresenter implements ProfiloContracts.ActionsListener {

    @Override
    public void stopLoading(boolean connected) {

    }

    @Override
    public void onReload() {

    }

}
