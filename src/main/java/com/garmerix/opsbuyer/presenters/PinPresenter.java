/*
 * Opens the dashboard when the entered PIN is exactly four characters long; only the length is
 * checked.
 */
package com.garmerix.opsbuyer.presenters;

import com.garmerix.opsbuyer.callback.IPinVerify;

public class PinPresenter {

    private IPinVerify view;

    public PinPresenter(IPinVerify view) {
        this.view = view;
    }

    public void verify(CharSequence charSequence){
        if (charSequence.length() == 4){
            view.startDashBoardScreen();
        }
    }
}
