/*
 * Presenter for the social contract that adds nothing to BasePresenter; all its behaviour is
 * inherited.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.SocialContract;

public class SocialPresenter extends BasePresenter implements SocialContract.ActionsListener {

}
