package com.github.rjeschke.neetutils.dispose;

/**
 * Stand-in for neetutils' Disposable (com.github.rjeschke:neetutils, served by no registry):
 * something that holds resources and frees them in {@link #dispose()}.
 */
public interface Disposable {

    void dispose();
}
