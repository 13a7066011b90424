/*
 * Holds the lifecycle state shared by presenters: paused and destroyed flags, plus a queue of
 * actions deferred until the next onResume. Subclasses check isDestroyed and isResumed, then
 * either call the view directly or hand a Runnable to runWhenResumed. Each instance takes its
 * EventBus from the Repository singleton, and as a failure handler it reacts to connection and
 * service errors through the attached view.
 */
package com.velvonia.applogic.presenters;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.session.SessionDataManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Base presenter for implement it in real presenter classes
 */
public abstract class BasePresenter implements BusNetworkListener.OnFailureEventHandler, Presenter {

	public EventBus eventBus;
	/**
	 * False from construction, so a presenter counts as resumed before any onPause.
	 */
	private boolean paused = false;
	private boolean destroyed = false;
	private List<Runnable> pendingActions;

	private BaseView view;

	public BasePresenter() {
		eventBus = Repository.getInstance().getEventBus();
	}

	@Deprecated
	public void registerBus() {
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public boolean isResumed() {
		return !paused;
	}

	@Deprecated
	public void unregisterBus() {
		eventBus.unregister(this);
	}

	@Override
	public void restoreState(@Nullable PresenterBundle savedInstanceState) {
	}

	@Override
	public void onDestroy() {
		destroyed = true;
	}

	@Override
	public void onPause() {
		paused = true;
	}

	@Override
	public void onResume() {
		paused = false;

		// Queued actions run in the order they were added, then the queue is emptied, so each runs
		// once.
		if (pendingActions != null && pendingActions.size() > 0) {
			for (Runnable action : pendingActions) {
				action.run();
			}

			pendingActions.clear();
		}

// Begin User checks
		if(!SessionDataManager.getInstance().isLoginPersisted() && ExpiredSessionRunner.getInstance().isSessionExpired() && shouldCheckSession()) {
			if(!SessionDataManager.getInstance().isLoginPersisted()) {
				SessionDataManager.getInstance().clearSession();
				stopLoading(true);
			}
		}
// End User checks
	}

	protected boolean shouldCheckSession() {
		return true;
	}

	@Override
	public void attachView(BaseView view) {
		this.view = view;
	}

	@Override
	public void onConnectionError() {
		if (!isDestroyed()) {
			if (isResumed()) {
				// The attached view is used directly, so attachView must have run before any error
				// event arrives.
				view.hideProgress43();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.hideProgress43();
					}
				});
			}
		}
	}

	@Override
	public void onServiceUnavailable() {
		if (!isDestroyed()) {
			if (isResumed()) {
				view.showContent();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.showContent();
					}
				});
			}
		}
	}

	@Override
	public void saveState(@NonNull PresenterBundle presenterBundle) {
	}

	/**
	 * True until a view is attached through attachView.
	 */
	protected boolean isViewDetached() {
		return view == null;
	}

	protected boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Posts the action to the main thread's queue, so it runs after the current message.
	 */
	protected void runOnUiThread(Runnable action) {
		new Handler(Looper.getMainLooper()).post(action);
	}

	public void runWhenResumed(Runnable action) {
		if (pendingActions == null) {
			// Created on first use as a synchronized list, so adds from several threads are
			// serialized.
			pendingActions = Collections.synchronizedList(new LinkedList<Runnable>());
		}

		pendingActions.add(action);
	}

	@Override
	public void onReload() {}

	@Override
	public void stopLoading(boolean loaded) {}
}
