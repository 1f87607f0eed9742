/*
 * Forwards a populate request straight to the view, which refreshes its own list; the presenter
 * holds no data.
 */
package com.garmerix.opsbuyer.presenters;

import com.garmerix.opsbuyer.callback.IBudgetAllFragment;

public class BudgetAllPresenter {

    private IBudgetAllFragment mView;

    public BudgetAllPresenter(IBudgetAllFragment view) {
        this.mView = view;
    }

    public void populate(){
        mView.updateList();
    }

}
