/*
 * Stores the attached view, cast to MulticloneListContract.View, in listView after BasePresenter's
 * attachView runs; a view of another type throws ClassCastException.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.MulticloneListContract;
import com.velvonia.library.mvp.BaseView;

public class MulticloneListPresenter extends BasePresenter implements MulticloneListContract.ActionsListener {

    private MulticloneListContract.View listView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.listView = (MulticloneListContract.View) view;
    }
}
