/*
 * Consumer that discards every value passed to it, including null.
 */
package net.syvodor.snap.process;

public final class NullConsumer implements Consumer {
    @Override public final void accept(Object p) {

    }
}
