package com.velvonia.model.networking.services.eliminaOperazione;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of eliminaOperazione; its arrival means the operation is gone, and the Ricordami di
 * screens reload.
 */
public class ResponseEliminaOperazione extends AbstractCommonResponse {
}
