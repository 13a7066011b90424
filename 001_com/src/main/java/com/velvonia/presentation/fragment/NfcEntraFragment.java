/*
 * An EntraFragment whose only change is binding EntraPresenter through the WithPresenter
 * annotation.
 */
package com.velvonia.presentation.fragment;

import com.velvonia.applogic.presenters.EntraPresenter;
import com.velvonia.library.mvp.annotation.WithPresenter;

@WithPresenter(presenterClass = EntraPresenter.class)
public class NfcEntraFragment extends EntraFragment {

}
