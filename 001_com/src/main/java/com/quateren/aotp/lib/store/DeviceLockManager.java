package com.quateren.aotp.lib.store;

import com.quateren.aotp.lib.CardUtils;
import com.quateren.aotp.lib.Err;
import com.quateren.aotp.lib.OTPException;
import com.quateren.aotp.lib.card.OtpCard;
import com.quateren.base.crypto.TextCodec;

/**
 * Applies the {@link DeviceLock} to a card's seed: locked while stored, unlocked only for the time
 * a job uses it. With no device lock set, cards are left as they are.
 */
public class DeviceLockManager {

    private DeviceLock deviceLock;

    public void setDeviceLock(DeviceLock deviceLock) {
        this.deviceLock = deviceLock;
    }

    public void lock(OtpCard card) throws OTPException {
        toggle(card);
    }

    public void unlock(OtpCard card) throws OTPException {
        toggle(card);
    }

    /**
     * Unlocks the card for reading its keys; {@link #endAccess} locks it again.
     */
    public void beginAccess(OtpCard card) throws OTPException {
        toggle(card);
    }

    public void endAccess(OtpCard card) throws OTPException {
        toggle(card);
    }

    /**
     * The mask is its own inverse, so locking and unlocking are the same step.
     */
    private void toggle(OtpCard card) throws OTPException {
        if (deviceLock == null) {
            return;
        }
        String seed = card.getValue("UDK_");
        if (seed == null) {
            throw Err.createError(Err.E_WRONG_CS);
        }
        try {
            card.setValue("UDK_", TextCodec.encode(CardUtils.mask(TextCodec.decode(seed), deviceLock.getLockKey())));
        } catch (Exception e) {
            throw Err.createError(Err.E_PROC_DEVLOCK, e);
        }
    }
}
