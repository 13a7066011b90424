package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of eliminaPreferitiJiffy; its arrival means the contact is no longer a favourite.
 */
public class ResponseEliminaPreferitiJiffyNetwork extends AbstractCommonResponse {
}
