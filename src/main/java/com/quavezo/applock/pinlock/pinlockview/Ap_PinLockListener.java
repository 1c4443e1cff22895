package com.quavezo.applock.pinlock.pinlockview;

/**
 * What AP_PinLockView reports as the user types a PIN.
 */
public interface Ap_PinLockListener {

    /** The PIN reached its full length. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
