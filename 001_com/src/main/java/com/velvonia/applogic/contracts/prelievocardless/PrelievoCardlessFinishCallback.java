/*
 * One-method callback, onFinish, with no arguments and no result.
 */
package com.velvonia.applogic.contracts.prelievocardless;

public interface PrelievoCardlessFinishCallback {
    void onFinish();
}
