/*
 * Single-method callback signalling that the budget list has finished.
 */
package com.garmerix.opsbuyer.callback;

public interface OnBudgetListFinishedCallback {
    public void budgetListHasFinished();
}
