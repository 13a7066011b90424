package com.velvonia.library.mvp;

import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.velvonia.library.mvp.annotation.WithPresenter;

/**
 * Cache to store the presenters and associate them with a specific UI element. This class is not
 * supposed to be used anywhere else out of the mvp library.
 */
public class PresenterCache {

    /**
     * One cache is shared by every helper activity and fragment. Creation is lazy and
     * unsynchronized.
     */
    private static PresenterCache instance = null;

    /**
     * Keyed by presenter tag. Null until the first attachPresenter call.
     */
    private SimpleArrayMap<String, Presenter> presenters;

    private PresenterCache() {
    }

    public static PresenterCache getInstance() {
        if(instance == null){
            instance = new PresenterCache();
        }
        return instance;
    }

    /**
     * Finds and attaches a presenter for the provided object and adds its instance to the cache of presenters.
     * Each presenter is associated with a specific UI element identifying its owner by a tag
     * ({@code presenterTag}) which identifies it in the cache.
     *
     * @param <K>          type of the view to which a presenter instance has to be attached
     * @param view         the view the presenter will be attached to
     * @param presenterTag tag for the target presenter
     * @return an instance of a valid implementation of {@link Presenter}, whose actual type depends on the
     * {@link WithPresenter} annotation defined on the type of {@code view}, or
     * <code>null</code> if {@code view} is not annotated with {@link WithPresenter}.
     * @throws IllegalArgumentException if the presenter class doesn't have a default constructor
     */
    @SuppressWarnings("unchecked")
    public final <T extends Presenter, K extends BaseView> T attachPresenter(K view, String
            presenterTag) {

        Log.d(PresenterCache.class.getSimpleName(),"view: "+view.getClass().getSimpleName()+" birthdate: "+presenterTag);

        // Created lazily, so removePresenter before any attach has nothing to remove.
        if (this.presenters == null) {
            this.presenters = new SimpleArrayMap<>();
        }

        final WithPresenter withPresenterAnnotation =
                view.getClass().getAnnotation(WithPresenter.class);
        T presenter = null;
        // A view without @WithPresenter gets null, and nothing is cached for it.
        if (withPresenterAnnotation != null) {
            Class<? extends Presenter> presenterClass = withPresenterAnnotation.presenterClass();
            for (Class<? extends Presenter> named : new Class[]{withPresenterAnnotation.value(),
                    withPresenterAnnotation.presenter()}) {
                presenterClass = presenterClass == Presenter.class ? named : presenterClass;
            }

            //Check if the presenter is already present in cache
            try {
                // A presenter already cached under this tag is reused, so it survives recreation
                // of a view that keeps the same tag.
                presenter = (T) presenters.get(presenterTag);
            } catch (ClassCastException e) {
                Log.w("PresenterHelperActivity", "Duplicate Presenter tag identified: " +
                        presenterTag + ". " +
                        "This could cause issues with state.");
            }
            //If not, create a new Presenter
            if (presenter == null) {
                try {
                    // Needs a no-arg constructor. If one is missing, the call fails with
                    // IllegalArgumentException.
                    presenter = (T) presenterClass.newInstance();
                    presenters.put(presenterTag, presenter);
                } catch (InstantiationException e) {
                    throw new IllegalArgumentException(
                            "No default constructor defined for class " + presenterClass
                                    .getSimpleName());
                } catch (IllegalAccessException e) {
                    Log.e("PresenterHelperActivity", "IllegalAccessException", e);
                    throw new IllegalArgumentException(
                            "No accessible default constructor defined for class " + presenterClass
                                    .getSimpleName(), e);
                }
            }
            // Runs for both reused and new presenters, so the presenter always points at the
            // newest view instance.
            presenter.attachView(view);
        }
        return presenter;
    }

    /**
     * Removes the provided presenter from the cache, whatever tag it was cached under.
     *
     * @param presenter cached Presenter to remove.
     */
    public final void removePresenter(Presenter presenter) {
        if (this.presenters != null) {
            for (int i = 0; i < presenters.size(); i++) {
                if (presenters.valueAt(i) == presenter) {
                    presenters.removeAt(i);
                    break;
                }
            }
        }
    }
}
