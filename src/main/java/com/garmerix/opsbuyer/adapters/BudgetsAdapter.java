/*
 * Shows a fixed set of twelve budget rows in a RecyclerView, with header rows at positions 0, 5
 * and 9 and item rows everywhere else. getItemViewType picks header or item for each position,
 * onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder fills each
 * holder with fixed text according to its holder class. The callback passed to the constructor is
 * kept in a field.
 */
package com.garmerix.opsbuyer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.IBudgetAllFragment;
import com.garmerix.opsbuyer.viewholders.ViewHolderBudgetHeader;
import com.garmerix.opsbuyer.viewholders.ViewHolderBudgetItem;

public class BudgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * These two ids are the only values getItemViewType returns, and onCreateViewHolder must test
     * for exactly these, or creation falls through to the exception.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    IBudgetAllFragment iBudgetAllFragment;
    public BudgetsAdapter(IBudgetAllFragment iBudgetAllFragment) {
        this.iBudgetAllFragment = iBudgetAllFragment;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_budget_item, parent, false);
            return new ViewHolderBudgetItem(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_budget_header, parent, false);
            return new ViewHolderBudgetHeader(view);
        }
        // Any view type other than the two constants ends here; getItemViewType never returns
        // another value, so this is reached only if the two get out of step.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding branches on the holder's class, not on the position, so every item row shows the
        // same amounts and every header the same title.
        if (holder instanceof ViewHolderBudgetItem) {
            ViewHolderBudgetItem viewHolderItem = (ViewHolderBudgetItem) holder;
            viewHolderItem.setTvItemTypeValue("$0.00");
            viewHolderItem.setTvOpenOrdersInvoices("$13,000.00");
            viewHolderItem.setTvApprovedInvoices("$800.00");
            viewHolderItem.setTvRemaining("$13,800.00");
            viewHolderItem.setTvBudgetType("Monthly");
        } else if (holder instanceof ViewHolderBudgetHeader) {
            ViewHolderBudgetHeader viewHolderHeader = (ViewHolderBudgetHeader) holder;
            viewHolderHeader.setTvHeader("GL:654000 Grounds Contract");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        // With twelve rows this gives header 0, items 1 to 4, header 5, items 6 to 8, header 9,
        // and items 10 and 11.
        return (position == 0 ? true : false) || (position == 5 ? true : false) || (position == 9 ? true : false);
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data, so RecyclerView only asks for
        // positions 0 to 11.
        return 12;
    }
}
