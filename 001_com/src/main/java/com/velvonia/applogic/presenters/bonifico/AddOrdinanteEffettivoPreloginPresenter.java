/*
 * Swaps the registry check for its prelogin repository call, which takes no Context, while request
 * building and result display stay in the parent presenter.
 */
package com.velvonia.applogic.presenters.bonifico;

import android.content.Context;

import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkregistry.RequestCheckRegistry;

public class AddOrdinanteEffettivoPreloginPresenter extends AddOrdinanteEffettivoPresenter {

    @Override
    protected void executeRequest(Context context, RequestCheckRegistry request) {
        Repository.getInstance().checkRegistryPrelogin(request);
    }
}
