/*
 * Turns a budget snapshot response into a BudgetData tree: one BudgetSnapShotList per property,
 * each holding one Propertysnapshotlist per entry of property_snapshot_list. Each snapshot gets
 * monthly, quarterly, quarter-to-date and yearly budget objects from its gl_group_budget_list. It
 * also gets one GLbudgetlist per ledger in gl_budget_list, built from the same four period
 * classes. The finished list is stored in the single mBudgetData instance, which every call
 * returns. A null stream or a JSON error leaves that instance's list untouched, which on a first
 * call is still the empty list. Any missing key or wrong type anywhere aborts the whole parse
 * instead of skipping the bad entry.
 */
package com.garmerix.opsbuyer.parsing;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BudgetParsing {

	/**
	 * Reused across calls, so a second successful parse replaces the list inside the same
	 * BudgetData object an earlier call already returned.
	 */
	BudgetData mBudgetData = new BudgetData();

	public BudgetData connectBudgetlist(InputStream is) {

		if (is != null) {

			try {

				// DashboardParsing is used here only for its stream-to-string helper.
				DashboardParsing dp = new DashboardParsing();
				String resp = dp.convertStreamToString(is);
				JSONObject object = new JSONObject(resp);
				// budget_snapshot must be a top-level array; anything else throws, and the
				// previous result is kept.
				JSONArray jarr = object.getJSONArray("budget_snapshot");
				List<BudgetSnapShotList> la = new ArrayList<BudgetSnapShotList>();

				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jo = jarr.getJSONObject(i);
					BudgetSnapShotList bs = new BudgetSnapShotList();
					bs.setPropertyoid(jo.getString(
							"property_id"));
					bs.setPropertyname(jo.getString(
							"property_name"));
					JSONArray jarr1 = jo.getJSONArray(
							"property_snapshot_list");
					List<Propertysnapshotlist> pl = new ArrayList<Propertysnapshotlist>();
					// One Propertysnapshotlist per snapshot entry: the k loop supplies its period
					// budgets and the l loop its ledger list.
					for (int j = 0; j < jarr1.length(); j++) {
						Propertysnapshotlist pg = new Propertysnapshotlist();

						JSONArray jarr2a = jarr1.getJSONObject(j).getJSONArray(
								"gl_group_budget_list");
						// Each pass sets the four period budgets on pg again, so only the last
						// group entry survives. With three entries, pg ends up holding the budgets
						// of index 2.
						for (int k = 0; k < jarr2a.length(); k++) {
							Monthlyglgroupbudget mgb = new Monthlyglgroupbudget();
							JSONObject jo1 = jarr2a.getJSONObject(k)
									.getJSONObject("monthly_gl_group_budget");
							mgb.setFiscalperiodoid(jo1
									.getString("fiscal_period_id"));
							mgb.setBudgetalloted(jo1
									.getString("budget_alloted"));
							mgb.setBudgetexpended(jo1
									.getString("budget_expended"));
							mgb.setBudgetvariance(jo1
									.getString("budget_variance"));
							mgb.setPouncommitedtotal(jo1
									.getString("po_uncommited_total"));
							mgb.setPocommitedtotal(jo1
									.getString("po_commited_total"));
							mgb.setInvoicecommitedtotal(jo1
									.getString("invoice_commited_total"));
							mgb.setInvoiceuncommitedtotal(jo1
									.getString("invoice_uncommited_total"));
							mgb.setGlgroupoid(jo1.getString("gl_group_id"));
							// variance is read as a number. org.json also accepts numeric text
							// here, but any other text throws and ends the parse.
							mgb.setVariance(jo1.getDouble("variance"));
							// Group budgets fill both notes fields, whereas the ledger budgets
							// below carry only a single notes value.
							mgb.setYtdnotes(jo1.getString("ytd_notes"));
							mgb.setMonthlynotes(jo1.getString("monthly_notes"));

							Quarterlyglgroupbudget qbg = new Quarterlyglgroupbudget();
							JSONObject jo2 = jarr2a.getJSONObject(k)
									.getJSONObject("quarterly_gl_group_budget");
							qbg.setFiscalperiodoid(jo2
									.getString("fiscal_period_id"));
							qbg.setBudgetalloted(jo2
									.getString("budget_alloted"));
							qbg.setBudgetexpended(jo2
									.getString("budget_expended"));
							qbg.setBudgetvariance(jo2
									.getString("budget_variance"));
							qbg.setPouncommitedtotal(jo2
									.getString("po_uncommited_total"));
							qbg.setPocommitedtotal(jo2
									.getString("po_commited_total"));
							qbg.setInvoicecommitedtotal(jo2
									.getString("invoice_commited_total"));
							qbg.setInvoiceuncommitedtotal(jo2
									.getString("invoice_uncommited_total"));
							qbg.setGlgroupoid(jo2.getString("gl_group_id"));
							qbg.setVariance(jo2.getDouble("variance"));
							qbg.setYtdnotes(jo2.getString("ytd_notes"));
							qbg.setMonthlynotes(jo2.getString("monthly_notes"));

							Quartertodateglgroupbudget qtd = new Quartertodateglgroupbudget();
							JSONObject jo3 = jarr2a
									.getJSONObject(k)
									.getJSONObject(
											"quarter_to_date_gl_group_budget");
							qtd.setFiscalperiodoid(jo3
									.getString("fiscal_period_id"));
							qtd.setBudgetalloted(jo3
									.getString("budget_alloted"));
							qtd.setBudgetexpended(jo3
									.getString("budget_expended"));
							qtd.setBudgetvariance(jo3
									.getString("budget_variance"));
							qtd.setPouncommitedtotal(jo3
									.getString("po_uncommited_total"));
							qtd.setPocommitedtotal(jo3
									.getString("po_commited_total"));
							qtd.setInvoicecommitedtotal(jo3
									.getString("invoice_commited_total"));
							qtd.setInvoiceuncommitedtotal(jo3
									.getString("invoice_uncommited_total"));
							qtd.setGlgroupoid(jo3.getString("gl_group_id"));
							qtd.setVariance(jo3.getDouble("variance"));
							qtd.setYtdnotes(jo3.getString("ytd_notes"));
							qtd.setMonthlynotes(jo3.getString("monthly_notes"));

							Yearlyglgroupbudget ygb = new Yearlyglgroupbudget();
							JSONObject jo4 = jarr2a.getJSONObject(k)
									.getJSONObject("yearly_gl_group_budget");
							ygb.setFiscalperiodoid(jo4
									.getString("fiscal_period_id"));
							ygb.setBudgetalloted(jo4
									.getString("budget_alloted"));
							ygb.setBudgetexpended(jo4
									.getString("budget_expended"));
							ygb.setBudgetvariance(jo4
									.getString("budget_variance"));
							ygb.setPouncommitedtotal(jo4
									.getString("po_uncommited_total"));
							ygb.setPocommitedtotal(jo4
									.getString("po_commited_total"));
							ygb.setInvoicecommitedtotal(jo4
									.getString("invoice_commited_total"));
							ygb.setInvoiceuncommitedtotal(jo4
									.getString("invoice_uncommited_total"));
							ygb.setGlgroupoid(jo4.getString("gl_group_id"));
							ygb.setVariance(jo4.getDouble("variance"));
							ygb.setYtdnotes(jo4.getString("ytd_notes"));
							ygb.setMonthlynotes(jo4.getString("monthly_notes"));
							pg.setMonthlyglgroupbudget(mgb);
							pg.setQuarterlyglgroupbudget(qbg);
							pg.setQuartertodateglgroupbudget(qtd);
							pg.setYearlyglgroupbudget(ygb);

						}

						// Ledger entries use their own key names: monthly_budget,
						// quarterly_budget, quarter_to_date_budget and yearly_budget, each with
						// ledger_id instead of gl_group_id.
						JSONArray jarrbuds = jarr1.getJSONObject(j)
								.getJSONArray("gl_budget_list");
						List<GLbudgetlist> list = new ArrayList<GLbudgetlist>();
						for (int l = 0; l < jarrbuds.length(); l++) {
							GLbudgetlist glb = new GLbudgetlist();

							// The group budget classes double as containers for ledger budgets, so
							// ledger_id is stored through setGlgroupoid.
							Monthlyglgroupbudget mgb = new Monthlyglgroupbudget();
							JSONObject jobj = jarrbuds.getJSONObject(l)
									.getJSONObject("monthly_budget");
							mgb.setFiscalperiodoid(jobj
									.getString("fiscal_period_id"));
							mgb.setBudgetalloted(jobj
									.getString("budget_alloted"));
							mgb.setBudgetexpended(jobj
									.getString("budget_expended"));
							mgb.setBudgetvariance(jobj
									.getString("budget_variance"));
							mgb.setPouncommitedtotal(jobj
									.getString("po_uncommited_total"));
							mgb.setPocommitedtotal(jobj
									.getString("po_commited_total"));
							mgb.setInvoicecommitedtotal(jobj
									.getString("invoice_commited_total"));
							mgb.setInvoiceuncommitedtotal(jobj
									.getString("invoice_uncommited_total"));
							mgb.setGlgroupoid(jobj.getString("ledger_id"));
							mgb.setVariance(jobj.getDouble("variance"));
							// The single notes value goes into the ytd notes slot; setMonthlynotes
							// is not called for ledger budgets.
							mgb.setYtdnotes(jobj.getString("notes"));

							Quarterlyglgroupbudget qbg = new Quarterlyglgroupbudget();
							JSONObject qobj = jarrbuds.getJSONObject(l)
									.getJSONObject("quarterly_budget");
							qbg.setFiscalperiodoid(qobj
									.getString("fiscal_period_id"));
							qbg.setBudgetalloted(qobj
									.getString("budget_alloted"));
							qbg.setBudgetexpended(qobj
									.getString("budget_expended"));
							qbg.setBudgetvariance(qobj
									.getString("budget_variance"));
							qbg.setPouncommitedtotal(qobj
									.getString("po_uncommited_total"));
							qbg.setPocommitedtotal(qobj
									.getString("po_commited_total"));
							qbg.setInvoicecommitedtotal(qobj
									.getString("invoice_commited_total"));
							qbg.setInvoiceuncommitedtotal(qobj
									.getString("invoice_uncommited_total"));
							qbg.setGlgroupoid(qobj.getString("ledger_id"));
							qbg.setVariance(qobj.getDouble("variance"));
							qbg.setYtdnotes(qobj.getString("notes"));

							Quartertodateglgroupbudget qtd = new Quartertodateglgroupbudget();
							JSONObject qtdobj = jarrbuds.getJSONObject(l)
									.getJSONObject("quarter_to_date_budget");
							qtd.setFiscalperiodoid(qtdobj
									.getString("fiscal_period_id"));
							qtd.setBudgetalloted(qtdobj
									.getString("budget_alloted"));
							qtd.setBudgetexpended(qtdobj
									.getString("budget_expended"));
							qtd.setBudgetvariance(qtdobj
									.getString("budget_variance"));
							qtd.setPouncommitedtotal(qtdobj
									.getString("po_uncommited_total"));
							qtd.setPocommitedtotal(qtdobj
									.getString("po_commited_total"));
							qtd.setInvoicecommitedtotal(qtdobj
									.getString("invoice_commited_total"));
							qtd.setInvoiceuncommitedtotal(qtdobj
									.getString("invoice_uncommited_total"));
							qtd.setGlgroupoid(qtdobj.getString("ledger_id"));
							qtd.setVariance(qtdobj.getDouble("variance"));
							qtd.setYtdnotes(qtdobj.getString("notes"));

							Yearlyglgroupbudget ygb = new Yearlyglgroupbudget();
							JSONObject yobj = jarrbuds.getJSONObject(l)
									.getJSONObject("yearly_budget");
							ygb.setFiscalperiodoid(yobj
									.getString("fiscal_period_id"));
							ygb.setBudgetalloted(yobj
									.getString("budget_alloted"));
							ygb.setBudgetexpended(yobj
									.getString("budget_expended"));
							ygb.setBudgetvariance(yobj
									.getString("budget_variance"));
							ygb.setPouncommitedtotal(yobj
									.getString("po_uncommited_total"));
							ygb.setPocommitedtotal(yobj
									.getString("po_commited_total"));
							ygb.setInvoicecommitedtotal(yobj
									.getString("invoice_commited_total"));
							ygb.setInvoiceuncommitedtotal(yobj
									.getString("invoice_uncommited_total"));
							ygb.setGlgroupoid(yobj.getString("ledger_id"));
							ygb.setVariance(yobj.getDouble("variance"));
							ygb.setYtdnotes(yobj.getString("notes"));

							// The ledger code and name sit on the entry itself, beside its four
							// period objects.
							glb.setLedgercode(jarrbuds.getJSONObject(l)
									.getString("ledger_code"));
							glb.setLedgername(jarrbuds.getJSONObject(l)
									.getString("ledger_name"));
							glb.setMonthlyglgroupbudget(mgb);
							glb.setQuarterlyglgroupbudget(qbg);
							glb.setQuartertodateglgroupbudget(qtd);
							glb.setYearlyglgroupbudget(ygb);

							list.add(glb);
						}
						// An empty gl_budget_list still yields an empty list here. An empty
						// gl_group_budget_list, however, makes the name lookup that follows use
						// index -1, which throws JSONException and ends the whole parse.
						pg.setGLbudgetlists(list);

						// The group name comes from the last entry of gl_group_budget_list, the one
						// whose period budgets were kept above.
						pg.setGlgroupname(jarr2a.getJSONObject(jarr2a.length() - 1).getString(
								"gl_group_name"));

						pl.add(pg);
					}
					// Property lists are attached only after all their snapshot entries parsed; an
					// exception leaves no half-built property in la.
					bs.setPropertysnapshotlist(pl);
					la.add(bs);
				}
				// Reached only when every property parsed. This single assignment is the one place
				// an earlier result gets replaced.
				mBudgetData.setBudgetSnapShotLists(la);

			} catch (JSONException e) {
				// The error is only logged; the caller still gets mBudgetData back, holding its
				// earlier or initially empty list.
				e.printStackTrace();
			}
		}

		return mBudgetData;
	}

}
