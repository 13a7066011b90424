/*
 * Declares no members; everything it does is inherited from BasePresenter.
 */
package com.velvonia.applogic.presenters;

public class ContattiCertificatiPreloginPresenter extends BasePresenter {
}
