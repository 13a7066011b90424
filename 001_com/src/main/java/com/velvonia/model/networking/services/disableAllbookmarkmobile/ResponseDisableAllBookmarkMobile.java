package com.velvonia.model.networking.services.disableAllbookmarkmobile;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of disableAllBookmarkMobile; its arrival means the saved operations are off.
 */
public class ResponseDisableAllBookmarkMobile extends AbstractCommonResponse {
}
