/*
 * Single-method callback that takes one value and returns nothing.
 */
package net.syvodor.snap.process;

public interface Consumer<T> {
    void accept(T t);
}
