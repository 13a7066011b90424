/*
 * Declares a paired contract to register and unregister an event bus.
 */
package com.velvonia.applogic.presenters;

public interface InterfaceBusPresenter {
    void registerBus();
    void unregisterBus();
}
