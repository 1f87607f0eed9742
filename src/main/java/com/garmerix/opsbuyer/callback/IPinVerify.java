/*
 * Contract for a PIN screen: verify entered characters, then open the dashboard.
 */
package com.garmerix.opsbuyer.callback;

public interface IPinVerify {
    void startPinVerification(CharSequence cs);

    void startDashBoardScreen();

}
