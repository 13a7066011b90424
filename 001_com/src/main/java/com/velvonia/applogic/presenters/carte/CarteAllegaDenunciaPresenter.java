/*
 * Drives the screen for attaching a report, with one request that loads the list of card blocks
 * and one that uploads the report. Each request shows a loading state, creates a bus listener for
 * its response type and its two error types, and then asks the shared Repository to start the
 * call. Whichever of those events arrives first makes the listener unregister itself, hide loading
 * and pass the result or error to the view. A destroyed presenter shows nothing. If the presenter
 * is not resumed, the same steps are handed to runWhenResumed instead of touching the view at
 * once. attachView must run before any request, because every method uses the view field.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;

import com.velvonia.applogic.contracts.carte.CarteAllegaDenunciaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.caricadenuncia.ErrorCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenunciaprelogin.ErrorCaricaDenunciaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;

public class CarteAllegaDenunciaPresenter extends BasePresenter implements CarteAllegaDenunciaContracts.ActionsListener {

    /**
     * Assigned only by attachView, through a cast, so a view that does not implement
     * CarteAllegaDenunciaContracts.View makes attachView throw ClassCastException.
     */
    private CarteAllegaDenunciaContracts.View view;
    /**
     * The Repository singleton is fetched when the presenter is constructed and is shared with
     * every other user of getInstance.
     */
    private Repository repository = Repository.getInstance();

    @Override
    public void attachView(BaseView view) {
        this.view = (CarteAllegaDenunciaContracts.View)view;
    }

	/**
	 * Clears the view's loading flag under the same destroyed and resumed checks as the bus
	 * handlers, and success does not change what happens.
	 */
	@Override
	public void stopLoading(final boolean success) {
		if ( !isDestroyed() ) {
			if ( isResumed() ) {
				view.setLoading(false);
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.setLoading(false);
					}
				});
			}
		}				
	}   
	
	/**
	 * Asks the view for its retry state, or defers that request to runWhenResumed while the
	 * presenter is not resumed.
	 */
	@Override
	public void onReload() {
		if ( !isDestroyed() ) {
			if ( isResumed() ) {
				view.showRetry();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.showRetry();
					}
				});
			}
		}	
	}	
    
    @Override
    public void loadListCardBlock(Context context, RequestGetListCardBlock request, String token) {
        // Loading is shown before the listener exists, and one of the three handlers below hides
        // it again.
        view.showLoading();
        // the event bus finds these handlers by their name and parameter type
        new BusNetworkListener(this, eventBus) {
            
            // The prelogin error type is accepted here as well, so either error type ends the same
            // request with its own view message.
            public void onEventMainThread(final ErrorGetListCardBlockPrelogin error) {
                // Unregistering first means that, after this event, no event of the three types is
                // handled by this listener, so the view hears one outcome per call.
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showListCardBlockPreloginError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showListCardBlockPreloginError(error);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetListCardBlock error) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showListCardBlockError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showListCardBlockError(error);
                            }
                        });
                    }
                }
            }

            // On success the response object is passed to the view unchanged after loading is
            // hidden.
            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showListCardBlockResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showListCardBlockResult(response);
                            }
                        });
                    }
                }
            }
        };
        // A null token picks the plain list call, and any non-null token goes through the token
        // variant together with that token.
        if ( token == null ) {
            repository.getCardBlockList(context,request);
        } else {
            repository.getCardBlockListWithToken(context,request,token);
        }
    }
    
    @Override
    public void sendCaricaDenuncia(Context context, RequestCaricaDenuncia request, String token) {
        // The same pattern as loadListCardBlock is followed: loading is shown, a listener is
        // created for one response and two error types, and then the repository call is made.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ErrorCaricaDenunciaPrelogin error) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showCaricaDenunciaPreloginError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCaricaDenunciaPreloginError(error);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorCaricaDenuncia error) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showCaricaDenunciaError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCaricaDenunciaError(error);
                            }
                        });
                    }
                }
            }

            // The response is delivered only while the presenter is alive, and while it is not
            // resumed the delivery waits in runWhenResumed.
            public void onEventMainThread(final ResponseCaricaDenuncia response) {
                eventBus.unregister(this);
                if ( !isDestroyed() ) {
                    if ( isResumed() ) {
                        view.hideLoading();
                        view.showCaricaDenunciaResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCaricaDenunciaResult(response);
                            }
                        });
                    }
                }
            }
        };
        // A null token calls uploadComplaint with the request alone. Any non-null token, including
        // an empty string, calls uploadComplaintPrelogin and passes that token along.
        if ( token == null ) {
            repository.uploadComplaint(context,request);
        } else {
            repository.uploadComplaintPrelogin(context, request, token);
        }
    }
}
