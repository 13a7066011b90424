/*
 * Error event posted on the network bus for the disable-all-bookmarks call. The one-argument
 * constructor files its description under ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.disableAllbookmarkmobile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDisableAllBookmarkMobile extends ErrorNetwork {

    public ErrorDisableAllBookmarkMobile() {
    }

    public ErrorDisableAllBookmarkMobile(int code, String desc) {
        super(code, desc);
    }

    public ErrorDisableAllBookmarkMobile(String desc) {
        super(GENERIC, desc);
    }
}
