/*
 * Contract for a card stack widget; the listener declares no methods, and the view only supplies
 * its host Context.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface WidgetCardStackContract {

    interface View extends BaseView{

        Context provideHostContext();
    }

    interface ActionsListener {

    }
}
