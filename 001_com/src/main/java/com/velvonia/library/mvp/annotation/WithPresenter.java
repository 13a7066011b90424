package com.velvonia.library.mvp.annotation;

import com.velvonia.library.mvp.Presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to be applied on views which have a {@link Presenter} instance.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WithPresenter {

    /**
     * RUNTIME retention lets getAnnotation find this. The class is instantiated reflectively
     * through a no-arg constructor. Views name it as presenterClass, value (also positional) or
     * presenter; the one that is set is used.
     */
    Class<? extends Presenter> presenterClass() default Presenter.class;

    Class<? extends Presenter> value() default Presenter.class;

    Class<? extends Presenter> presenter() default Presenter.class;
}
