/*
 * Presenter for the financing section with no actions of its own. It only stores the attached
 * view, cast to the section's View contract, before passing it on to BasePresenter.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import com.velvonia.applogic.contracts.finanziamenti.FinanziamentiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

public class FinanziamentiPresenter extends BasePresenter implements FinanziamentiContracts.ActionsListener {

    private FinanziamentiContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the view does not implement FinanziamentiContracts.View.
        this.view = (FinanziamentiContracts.View) baseView;
        super.attachView(baseView);
    }
}
