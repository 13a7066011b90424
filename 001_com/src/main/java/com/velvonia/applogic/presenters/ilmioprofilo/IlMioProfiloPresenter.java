/*
 * Passes navigation requests from the profile screen to its view: openProfileFragment hands the
 * given fragment straight to showFragment, with no checks and no state of its own.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.IlMioProfiloContract;

public class IlMioProfiloPresenter implements IlMioProfiloContract.ActionsListener {

    private IlMioProfiloContract.View view;

    public IlMioProfiloPresenter(IlMioProfiloContract.View view) {
        this.view = view;
    }

    @Override
    public void openProfileFragment(Fragment destinationFragment) {
        this.view.showFragment(destinationFragment);
    }
}
