/*
 * Declares a minimal contract whose view only supplies a Context and whose listener declares
 * nothing.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface BackgroundOperationBaseContract {
	
	interface View extends BaseView {
	
		Context getViewContext();

	}
	
	interface ActionsListener {

	}
	
}
