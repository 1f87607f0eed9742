/*
 * Renders one row per GL-group budget entry, each repeating the same property name and showing
 * four period sections: monthly, quarterly, quarter-to-date and year-to-date. For each section an
 * overload of SetDetailInfo parses the string totals, derives the open orders/invoices and
 * remaining amounts, and fills four label/amount lines through setDetailinfo. In over-budget mode,
 * sections whose variance is not negative are hidden, and getView hides the GL-group header once
 * all four are hidden.
 */
package com.garmerix.opsbuyer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.parsing.GLbudgetlist;
import com.garmerix.opsbuyer.parsing.Monthlyglgroupbudget;
import com.garmerix.opsbuyer.parsing.Quarterlyglgroupbudget;
import com.garmerix.opsbuyer.parsing.Quartertodateglgroupbudget;
import com.garmerix.opsbuyer.parsing.Yearlyglgroupbudget;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BudgetListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve colour resources.
     */
    private Context mContext;
    /**
     * Filled only by the constructor, which copies the caller's entries, so later adds or removes
     * on the caller's list do not change the rows.
     */
    private ArrayList<GLbudgetlist> mPropertySnapshotList =  new ArrayList<GLbudgetlist>() ;
    /**
     * When true, only sections with a negative variance are kept visible.
     */
    private boolean mIsOverBudget;
    /**
     * Shown unchanged at the top of every row.
     */
    private String mPropertyName;

    public BudgetListAdapter(Context mContext, List<GLbudgetlist> mPropertySnapshotList, String  mPropertyName, boolean mIsOverBudget){
        this.mContext= mContext;
        this.mPropertySnapshotList.addAll(mPropertySnapshotList);
        this.mIsOverBudget = mIsOverBudget;
        this.mPropertyName = mPropertyName;
    }

    @Override
    public int getCount(){
        // Row count equals the number of entries copied at construction.
        return mPropertySnapshotList.size();
    }

    @Override
    public GLbudgetlist getItem(int position){
        return mPropertySnapshotList != null ? mPropertySnapshotList.get(position): null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A fresh holder is made on each call, but for a recycled view it is replaced by the one
        // stored in the view's tag.
        BudgetListAdapter.ViewHolder viewHolder = new BudgetListAdapter.ViewHolder();

        if(convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root element's layout_ attributes are not applied.
            convertView = mInflater.inflate(R.layout.budget_list_layout, null);

            viewHolder.mPropertyName = (TextView)convertView.findViewById(R.id.propertyname);
            // Backgrounds are set only at inflation; recycled rows keep them.
            viewHolder.mPropertyName.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            viewHolder.mPropertyBudgetView = (RelativeLayout) convertView.findViewById(R.id.property_budget);
            viewHolder.mPropertyBudgetView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (BudgetListAdapter.ViewHolder) convertView.getTag();
        }

        viewHolder.mPropertyName.setText(mPropertyName);

        // The header shows GL-GROUP followed by the entry's ledger code.
        TextView headerText = (TextView)viewHolder.mPropertyBudgetView.findViewById(R.id.title);
        headerText.setText("GL-GROUP: " + getItem(position).getLedgercode());

        RelativeLayout monthLayout = (RelativeLayout) viewHolder.mPropertyBudgetView.
                findViewById(R.id.monthly_budget);
        // Each period calls the overload that matches its budget type; in over-budget mode that
        // overload may hide the section.
        SetDetailInfo(monthLayout, getItem(position).getMonthlyglgroupbudget());

        RelativeLayout qtdLayout =  (RelativeLayout) viewHolder.mPropertyBudgetView.
                findViewById(R.id.qtd_budget);
        SetDetailInfo(qtdLayout, getItem(position).getQuartertodateglgroupbudget());

        RelativeLayout quarterlyLayout =  (RelativeLayout) viewHolder.mPropertyBudgetView.
                findViewById(R.id.quartely_budget);
        SetDetailInfo(quarterlyLayout, getItem(position).getQuarterlyglgroupbudget());

        RelativeLayout ytdLayout =  (RelativeLayout) viewHolder.mPropertyBudgetView.
                findViewById(R.id.ytd_budget);
        SetDetailInfo(ytdLayout, getItem(position).getYearlyglgroupbudget());

        // In over-budget mode, sections without a negative variance are set GONE; when that leaves
        // none, the header is hidden too.
        if(ytdLayout.getVisibility() == View.GONE &&
                quarterlyLayout.getVisibility() == View.GONE &&
                qtdLayout.getVisibility() == View.GONE &&
                monthLayout.getVisibility() == View.GONE){
            headerText.setVisibility(View.GONE);
        }
        else{
            headerText.setVisibility(View.VISIBLE);
        }

        // The same recycled or newly inflated view is returned, now bound to this position.
        return convertView;
    }

    /**
     * Fills the monthly section. Example: budget 1000, PO uncommitted 200, PO committed 300 and
     * invoice uncommitted 100 give open orders/invoices of 600; with approved invoices of 500,
     * remaining is 1000 - 600 - 500 = -100, shown in red as -$100.00.
     */
    public void SetDetailInfo(RelativeLayout propertyLayout, Monthlyglgroupbudget monthlyBudget){

        // Section visibility is changed only in over-budget mode; otherwise the view keeps
        // whatever visibility it already has.
        if(mIsOverBudget){
            if(monthlyBudget.getVariance() < 0.0) {
                propertyLayout.setVisibility(View.VISIBLE);
            }
            else{
                propertyLayout.setVisibility(View.GONE);
            }
        }

        LinearLayout remainingLayout = (LinearLayout) propertyLayout
                .findViewById(R.id.remaining_linear_layout);

        // The red remaining bar follows the entry's variance, not the remaining total computed
        // below, so the two are decided separately.
        if(monthlyBudget.getVariance() < 0.0) {
            remainingLayout.setBackgroundColor(Color.RED);
            remainingLayout.setVisibility(View.VISIBLE);
        }
        else{
            remainingLayout.setVisibility(View.GONE);
        }

        // Totals arrive as strings; Double.parseDouble throws NumberFormatException for
        // non-numeric text and NullPointerException for null, and either would end getView.
        Double poUnCommitted = Double.parseDouble(monthlyBudget.getPouncommitedtotal());

        Double poCommited = Double.parseDouble(monthlyBudget.getPocommitedtotal());

        Double invoiceUnCommitted = Double.parseDouble(monthlyBudget.getInvoiceuncommitedtotal());

        Double runningTotal = poUnCommitted +
                poCommited + invoiceUnCommitted;

        // Approved invoices stay out of the open total and are subtracted separately.
        Double approvedInvoices = Double.parseDouble(monthlyBudget.getInvoicecommitedtotal());
        Double remainingTotal = Double.parseDouble(monthlyBudget.getBudgetalloted()) -
                runningTotal - approvedInvoices;

        RelativeLayout monthlyBudgetLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.time_list);
        // The period line shows the allotted budget in bold and is never red.
        setDetailinfo(monthlyBudgetLayout, "Monthly",
                Double.parseDouble(monthlyBudget.getBudgetalloted()), false, true);

        RelativeLayout openInvoicesLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.open_invoices_view);
        setDetailinfo(openInvoicesLayout, "Open Orders/Invoices", runningTotal,
                false, false);

        RelativeLayout approvedInvoicesLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.approved_invoices_view);
        setDetailinfo(approvedInvoicesLayout, "Approved Invoices", approvedInvoices,
                false, false);

        RelativeLayout remainingTotalLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.remaining_view);
        // Red applies only when remaining falls below zero; exactly zero stays black.
        setDetailinfo(remainingTotalLayout, "Remaining", remainingTotal,
                remainingTotal < 0.0, false);
    }

    /**
     * Fills the section titled Quarterly with the same four lines as the monthly overload; here
     * remaining subtracts each of the four totals from the budget in turn, which matches budget
     * minus open minus approved up to floating-point rounding.
     */
    public void SetDetailInfo(RelativeLayout propertyLayout, Quarterlyglgroupbudget quarterlyBudget){

        if(mIsOverBudget){
            if(quarterlyBudget.getVariance() < 0.0) {
                propertyLayout.setVisibility(View.VISIBLE);
            }
            else{
                propertyLayout.setVisibility(View.GONE);
            }
        }

        LinearLayout remainingLayout = (LinearLayout) propertyLayout
                .findViewById(R.id.remaining_linear_layout);

        if(quarterlyBudget.getVariance() < 0.0) {
            remainingLayout.setBackgroundColor(Color.RED);
            remainingLayout.setVisibility(View.VISIBLE);
        }
        else{
            remainingLayout.setVisibility(View.GONE);
        }

        RelativeLayout quarterlyBudgetLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.time_list);
        setDetailinfo(quarterlyBudgetLayout, "Quarterly",
                Double.parseDouble(quarterlyBudget.getBudgetalloted()), false, true);

        // Open orders/invoices is the sum of PO uncommitted, PO committed and invoice uncommitted.
        Double openOrderInvoices = Double.parseDouble(quarterlyBudget.getPouncommitedtotal()) +
        Double.parseDouble(quarterlyBudget.getPocommitedtotal()) +
        Double.parseDouble(quarterlyBudget.getInvoiceuncommitedtotal());

        RelativeLayout openInvoicesLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.open_invoices_view);
        setDetailinfo(openInvoicesLayout, "Open Orders/Invoices", openOrderInvoices,
                false, false);

        RelativeLayout approvedInvoicesLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.approved_invoices_view);
        setDetailinfo(approvedInvoicesLayout, "Approved Invoices",
                Double.parseDouble(quarterlyBudget.getInvoicecommitedtotal()),
                false, false);

        // Parses the strings again rather than reusing openOrderInvoices.
        Double remainingTotal = Double.parseDouble(quarterlyBudget.getBudgetalloted()) -
                Double.parseDouble(quarterlyBudget.getPouncommitedtotal()) -
                Double.parseDouble(quarterlyBudget.getPocommitedtotal()) -
                Double.parseDouble(quarterlyBudget.getInvoiceuncommitedtotal()) -
                Double.parseDouble(quarterlyBudget.getInvoicecommitedtotal());
        RelativeLayout remainingTotalLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.remaining_view);
        setDetailinfo(remainingTotalLayout, "Remaining", remainingTotal,
                remainingTotal < 0.0, false);
    }

    /**
     * QTD section, built with the same steps as the quarterly overload.
     */
    public void SetDetailInfo(RelativeLayout propertyLayout, Quartertodateglgroupbudget qtdBudget){

        if(mIsOverBudget){
            if(qtdBudget.getVariance() < 0.0) {
                propertyLayout.setVisibility(View.VISIBLE);
            }
            else{
                propertyLayout.setVisibility(View.GONE);
            }
        }

        LinearLayout remainingLayout = (LinearLayout) propertyLayout
                .findViewById(R.id.remaining_linear_layout);

        if(qtdBudget.getVariance() < 0.0) {
            remainingLayout.setBackgroundColor(Color.RED);
            remainingLayout.setVisibility(View.VISIBLE);
        }
        else{
            remainingLayout.setVisibility(View.GONE);
        }

        RelativeLayout qtdBudgetLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.time_list);
        setDetailinfo(qtdBudgetLayout, "QTD",
                Double.parseDouble(qtdBudget.getBudgetalloted()), false, true);

        Double openOrderInvoices = Double.parseDouble(qtdBudget.getPouncommitedtotal()) +
                Double.parseDouble(qtdBudget.getPocommitedtotal()) +
                Double.parseDouble(qtdBudget.getInvoiceuncommitedtotal());

        RelativeLayout openInvoicesLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.open_invoices_view);
        setDetailinfo(openInvoicesLayout, "Open Orders/Invoices", openOrderInvoices,
                false, false);

        RelativeLayout approvedInvoicesLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.approved_invoices_view);
        setDetailinfo(approvedInvoicesLayout, "Approved Invoices",
                Double.parseDouble(qtdBudget.getInvoicecommitedtotal()),
                false, false);

        Double remainingTotal = Double.parseDouble(qtdBudget.getBudgetalloted()) -
                Double.parseDouble(qtdBudget.getPouncommitedtotal()) -
                Double.parseDouble(qtdBudget.getPocommitedtotal()) -
                Double.parseDouble(qtdBudget.getInvoiceuncommitedtotal()) -
                Double.parseDouble(qtdBudget.getInvoicecommitedtotal());
        RelativeLayout remainingTotalLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.remaining_view);
        setDetailinfo(remainingTotalLayout, "Remaining", remainingTotal,
                remainingTotal < 0.0, false);
    }

    /**
     * Year section, labelled YTD on its period line and otherwise built like the quarterly
     * overload.
     */
    public void SetDetailInfo(RelativeLayout propertyLayout, Yearlyglgroupbudget yearlyBudget){

        if(mIsOverBudget){
            if(yearlyBudget.getVariance() < 0.0) {
                propertyLayout.setVisibility(View.VISIBLE);
            }
            else{
                propertyLayout.setVisibility(View.GONE);
            }
        }

        LinearLayout remainingLayout = (LinearLayout) propertyLayout
                .findViewById(R.id.remaining_linear_layout);

        if(yearlyBudget.getVariance() < 0.0) {
            remainingLayout.setBackgroundColor(Color.RED);
            remainingLayout.setVisibility(View.VISIBLE);
        }
        else{
            remainingLayout.setVisibility(View.GONE);
        }

        RelativeLayout yearlyBudgetLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.time_list);
        setDetailinfo(yearlyBudgetLayout, "YTD",
                Double.parseDouble(yearlyBudget.getBudgetalloted()), false, true);

        Double openOrderInvoices = Double.parseDouble(yearlyBudget.getPouncommitedtotal()) +
                Double.parseDouble(yearlyBudget.getPocommitedtotal()) +
                Double.parseDouble(yearlyBudget.getInvoiceuncommitedtotal());

        RelativeLayout openInvoicesLayout = (RelativeLayout) propertyLayout.
                findViewById(R.id.open_invoices_view);
        setDetailinfo(openInvoicesLayout, "Open Orders/Invoices", openOrderInvoices,
                false, false);

        RelativeLayout approvedInvoicesLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.approved_invoices_view);
        setDetailinfo(approvedInvoicesLayout, "Approved Invoices",
                Double.parseDouble(yearlyBudget.getInvoicecommitedtotal()),
                false, false);

        Double remainingTotal = Double.parseDouble(yearlyBudget.getBudgetalloted()) -
                Double.parseDouble(yearlyBudget.getPouncommitedtotal()) -
                Double.parseDouble(yearlyBudget.getPocommitedtotal()) -
                Double.parseDouble(yearlyBudget.getInvoiceuncommitedtotal()) -
                Double.parseDouble(yearlyBudget.getInvoicecommitedtotal());
        RelativeLayout remainingTotalLayout = (RelativeLayout) propertyLayout
                .findViewById(R.id.remaining_view);
        setDetailinfo(remainingTotalLayout, "Remaining", remainingTotal,
                remainingTotal < 0.0, false);
    }

    /**
     * Writes one label/amount line. Amounts are formatted as US dollars with a minus-sign prefix
     * for negatives, so -100 shows as -$100.00 and 1234.5 as $1,234.50.
     */
    public void setDetailinfo(RelativeLayout propertyLayout, String title,
                              Double data, boolean isNegative, boolean isBold){
        TextView headerTitle = (TextView) propertyLayout.findViewById(R.id.title);
        // Both views are looked up inside the given line layout, so every line must contain the
        // title and data ids.
        TextView headerData = (TextView) propertyLayout.findViewById(R.id.data);

        // Colours are reset to black first because rows are recycled, so a line that was red for
        // an earlier entry does not stay red.
        headerTitle.setTextColor(Color.BLACK);
        headerData.setTextColor(Color.BLACK);

        Locale locale = new Locale("en", "US");
        DecimalFormat currencyFormatter = (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
        // Built from the formatter's own currency symbol, the dollar sign for en_US.
        String  strCurrencyNegativeSymbol = "-" + currencyFormatter.getCurrency().getSymbol();

        currencyFormatter.setNegativePrefix(strCurrencyNegativeSymbol);
        // Together with the prefix, this pins negatives to a leading minus whatever the platform's
        // default negative pattern is.
        currencyFormatter.setNegativeSuffix("");

        headerTitle.setText(title);
        headerData.setText(currencyFormatter.format(data));

        // Only the period line passes isBold as true.
        if(isBold){
            headerTitle.setTypeface(null, Typeface.BOLD);
            headerData.setTypeface(null, Typeface.BOLD);
        }

        if(isNegative){
            headerTitle.setTextColor(Color.RED);
            headerData.setTextColor(Color.RED);
        }
    }

    /**
     * Caches the property name view and the budget container so that recycled rows can reach them
     * through the tag.
     */
    static class ViewHolder{
        TextView mPropertyName;
        RelativeLayout mPropertyBudgetView;
    }
}
