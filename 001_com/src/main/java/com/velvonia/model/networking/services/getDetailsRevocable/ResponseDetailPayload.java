/*
 * Declares no methods of its own. Any implementing payload must be Parcelable.
 */
package com.velvonia.model.networking.services.getDetailsRevocable;

import android.os.Parcelable;

public interface ResponseDetailPayload extends Parcelable {
}
