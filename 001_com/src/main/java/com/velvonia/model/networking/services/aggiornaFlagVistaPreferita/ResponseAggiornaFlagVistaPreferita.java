package com.velvonia.model.networking.services.aggiornaFlagVistaPreferita;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of aggiornaFlagVistaPreferita, the saving of the preferred view of the overview; the
 * presenter also posts one itself when nothing needs saving.
 */
public class ResponseAggiornaFlagVistaPreferita extends AbstractCommonResponse {
}
