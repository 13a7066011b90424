/*
 * Presenter for the virtual card screen: it passes each request to the Repository and delivers the
 * matching response or error event to the attached view. Each network call creates a one-shot
 * BusNetworkListener. Its handlers unregister it on the first result, then update the view at once
 * or, while the presenter is paused, queue the update with runWhenResumed. Handlers skip the view
 * if the presenter is already destroyed. attachView must run before restoreState, which builds the
 * OTPManager from the view's context, and onDestroy closes that manager.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CreaCartaVirtualeContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.ErrorGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.ResponseGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class CreaCartaVirtualePresenter extends BasePresenter implements CreaCartaVirtualeContracts.ActionsListener
{
	/**
	 * Used by the card requests below, while onStart and handleDeviceSettings call
	 * Repository.getInstance() directly.
	 */
	private Repository repository = Repository.getInstance();
	private CreaCartaVirtualeContracts.View view;
	/**
	 * Created in restoreState and closed in onDestroy; canCreateVirtualCard, loadCardByCode and
	 * handleDeviceSettings use it, so they depend on restoreState having run first.
	 */
	private OTPManager otp;

	@Override
	public void restoreState(@Nullable PresenterBundle state)
	{
		super.restoreState(state);
		// view.getContext() is read here, so attachView must already have set the view; each
		// restore builds a new manager in place of any earlier one.
		otp = new OTPManager(view.getContext());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// otp stays null if restoreState never ran, and the guard skips closing in that case.
		if (otp != null)
		{
			otp.close();
		}
	}

	@Override
	public void attachView(BaseView view)
	{
		this.view = (CreaCartaVirtualeContracts.View) view;
	}

	@Override
	public void stopLoading(boolean loadingResult)
	{
		// A destroyed presenter drops the update; a paused one defers it with runWhenResumed so
		// the view is only touched while resumed.
		if (!isDestroyed())
		{
			if (isResumed())
			{
				view.setLoading(false);
			}
			else
			{
				runWhenResumed(new Runnable()
				{
					@Override
					public void run()
					{
						view.setLoading(false);
					}
				});
			}
		}
	}

	@Override
	public void onReload()
	{
		// Same destroyed and paused handling as stopLoading, here for the retry prompt.
		if (!isDestroyed())
		{
			if (isResumed())
			{
				view.showRetry();
			}
			else
			{
				runWhenResumed(new Runnable()
				{
					@Override
					public void run()
					{
						view.showRetry();
					}
				});
			}
		}
	}

	@Override
	public void onStart()
	{
		// The spinner shown here is hidden by whichever device-settings handler fires, success or
		// error.
		view.showLoading();
		new BusNetworkListener(this, eventBus)
		{
			@DebugLog
			public void onEventMainThread(final ResponseStatoImpostazioniDevice response)
			{
				// Unregistering first makes the listener one-shot, so a later event of either kind
				// posted on the bus no longer reaches it.
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						handleDeviceSettings(response);
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								handleDeviceSettings(response);
							}
						});
					}
				}
			}

			// Without touch login enabled, the locally stored touch credentials are cleared.
			private void handleDeviceSettings(ResponseStatoImpostazioniDevice response)
			{
				// Three outcomes: touch on and device on shows progress; touch on and device off
				// hides it; touch off clears the stored touch data and hides it. For example,
				// isTouchIdEnabled true with isDispositiveEnabled false ends in hideProgress22
				// without deleting any accounts.
				if (response.getPayload().getPayloadSec().isTouchIdEnabled() == true)
				{

					if (response.getPayload().getPayloadSec().isDispositiveEnabled() == true)
					{
						view.showProgress();
					}
					else
					{
						view.hideProgress22();
					}

				}
				else
				{
					otp.deleteTouchAccounts();
					Repository.getInstance().setFingerprintTouch(view.getContext(), null);
					view.hideProgress22();
				}
			}

			@DebugLog
			public void onEventMainThread(final ErrorStatoImpostazioniDevice error)
			{
				// The error path hides the same progress as the touch-disabled case but leaves
				// stored touch credentials in place.
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						view.hideProgress22();
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								view.hideProgress22();
							}
						});
					}
				}
			}
		};
		// The request goes out after the listener above has been created, and is keyed by this
		// device's id.
		Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
	}

	@Override
	public boolean isLoading()
	{
		// True only for a stored token that is neither null nor empty; a missing token or an empty
		// string gives false.
		String token=Repository.getInstance().getStoredToken2(view.getContext());
		return token!=null && !token.isEmpty();
	}

	@Override
	public boolean canCreateVirtualCard(Context mContext)
	{
		// The answer comes from the OTP manager's stored accounts alone, so restoreState must have
		// run before this is called.
		return otp.hasAccounts();
	}

	@Override
	public void loadCardByCode(Context context, String code)
	{
		// generatePinOtp reports failure as returned text. A blank result shows nothing, and any
		// other text is shown to the user as a message.
		String error = otp.generatePinOtp(code);
		if(!StringUtils.isBlank(error)){
			view.showMessage(error);
		}
	}

	@Override
	public void loadCardBlocks(Context mContext, RequestGetListCardBlock request)
	{
		// Unlike loadVirtualCards, no loading spinner is shown or hidden around this call; the
		// view only gets the block list or its error.
		new BusNetworkListener(this, eventBus)
		{
			public void onEventMainThread(final ErrorGetListCardBlock error)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCardBlocksError(error);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCardBlocksError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseGetListCardBlock response)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCardBlocks(response);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCardBlocks(response);
							}
						});
					}
				}
			}
		};
		repository.getCardBlockList(mContext, request);
	}

	@Override
	public void loadVirtualCards(Context mContext, final RequestGetCardListVirtuali request)
	{
		// Both handlers below hide this spinner before showing their result, also when the update
		// is deferred until resume.
		view.showLoading();
		new BusNetworkListener(this, eventBus)
		{
			public void onEventMainThread(final ErrorGetCardListVirtuali error)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						view.showVirtualCardsError(error);
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								view.showVirtualCardsError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseGetCardListVirtuali response)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						view.showVirtualCards(response);
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								view.showVirtualCards(response);
							}
						});
					}
				}
			}
		};
		repository.getVirtualCardList(mContext, request);
	}

	@Override
	public void loadVirtualCardStatus(Context mContext, final RequestGetCardStatusVirtuali request)
	{
		// As in loadVirtualCards, this spinner is paired with hideLoading in both the error and
		// the response handler.
		view.showLoading();
		new BusNetworkListener(this, eventBus)
		{
			public void onEventMainThread(final ErrorGetCardStatusVirtuali error)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						view.showVirtualStatusError(error);
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								view.showVirtualStatusError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseGetCardStatusVirtuali response)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
					{
						view.hideLoading();
						view.showVirtualStatus(response);
					}
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.hideLoading();
								view.showVirtualStatus(response);
							}
						});
					}
				}
			}
		};
		repository.getVirtualCardStatus(mContext, request);
	}

	@Override
	public void simulateVirtualCard(Context mContext, RequestCreateCartaVirtualeSimulation request)
	{
		// The simulation result reaches the view only through showCreateSimulation or
		// showCreateSimulationError; no spinner is managed here.
		new BusNetworkListener(this, eventBus)
		{
			public void onEventMainThread(final ErrorCreateCartaVirtualeSimulation error)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCreateSimulationError(error);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCreateSimulationError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseCreateCartaVirtualeSimulation response)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCreateSimulation(response);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCreateSimulation(response);
							}
						});
					}
				}
			}
		};
		repository.simulateCreateVirtualCard(mContext, request);
	}

	@Override
	public void createVirtualCard(Context mContext, RequestCreateCartaVirtuale request, String sessionToken)
	{
		// The creation events are distinct types from the simulation events, so each listener
		// reacts only to the outcome of its own call.
		new BusNetworkListener(this, eventBus)
		{
			public void onEventMainThread(final ErrorCreateCartaVirtuale error)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCreateError(error);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCreateError(error);
							}
						});
					}
				}
			}

			public void onEventMainThread(final ResponseCreateCartaVirtuale response)
			{
				eventBus.unregister(this);
				if(!isDestroyed())
				{
					if (isResumed())
						view.showCreateResult(response);
					else
					{
						runWhenResumed(new Runnable()
						{
							@Override
							public void run()
							{
								view.showCreateResult(response);
							}
						});
					}
				}
			}
		};
		repository.createVirtualCard(mContext, request);
	}
}
