/*
 * Adds no members of its own; all behaviour comes from BasePresenter.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.GuideContract;

public class GuidePresenter extends BasePresenter implements GuideContract.ActionsListener {
}
