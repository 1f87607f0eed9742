/*
 * Looks up the budget header TextView in the given row view and stores it in the holder; unbind
 * clears that field and the holder link.
 */
package com.garmerix.opsbuyer.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmerix.opsbuyer.R;

public class ViewHolderBudgetHeader_ViewBinding implements Unbinder {
  private ViewHolderBudgetHeader target;

  @UiThread
  public ViewHolderBudgetHeader_ViewBinding(ViewHolderBudgetHeader target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_budget_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderBudgetHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above instead of clearing the
    // holder twice.
    this.target = null;

    target.tvHeader = null;
  }
}
