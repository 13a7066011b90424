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
     * through a no-arg constructor.
     */
    Class<? extends Presenter> presenterClass();
}
