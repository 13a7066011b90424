/*
 * Routes the BIC/SWIFT search to the repository's prelogin call, which takes no Context, while
 * listening and display stay in the parent.
 */
package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;

import com.velvonia.model.Repository;

public class RicercaBicSwiftPresenterPrelogin extends RicercaBicSwiftPresenter {
    @Override
    protected void searchBicSwift(Context context, String citta, String bic, String nomeBanca) {
        Repository.getInstance().searchBicSwiftPrelogin("", citta, bic, nomeBanca);
    }
}
