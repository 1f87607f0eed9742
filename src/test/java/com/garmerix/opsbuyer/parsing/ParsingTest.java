/*
 * Feeds inline JSON answers to the order, invoice and invoice line-item parsers and checks the
 * values they produce. The checks cover display dates, long order ids and line items that have no
 * project. Each answer is wrapped as a stream, as the parsers would read a network body.
 */
package com.garmerix.opsbuyer.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/** The list and line-item answers as the parsers read them, on a device in the US locale. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    /**
     * The Robolectric application context is passed to the list parsers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static InputStream answer(String json) {
        // Single quotes are swapped for double quotes, so JSON can be written inside Java strings
        // without escaping. The bytes use the default charset.
        return new ByteArrayInputStream(json.replace('\'', '"').getBytes());
    }

    /**
     * These are the supplier, property and cost fields that every list header in these tests
     * carries.
     */
    private static final String PARTIES = "'supplier': {'name': 'Acme Supply'}, 'property': {'name': 'Maple Court'}, 'tax_cost': 0, 'ship_cost': 0";

    @Test
    public void listDatesShowTheDayWithoutTheTime() {
        List<OrderInvoiceData> orders = new OrderParsing().connectparseorder(answer("{'workorder_list': [{'header': {'id': 'PO7',"
                + PARTIES + ", 'order_date': '12/04/2026 14:30:00', 'order_cost': 10}}]}"), context, false);
        assertEquals("Dec 4, 2026", orders.get(0).date);
        assertNotNull(orders.get(0).sortDate);

        List<OrderInvoiceData> invoices = new InvoiceParsing().connectparseinvoice(answer("{'invoice_list': [{'header': {'id': 7,"
                + PARTIES + ", 'invoice_date': '2026-12-04', 'invoice_cost': 10, 'can_reject': '1', 'can_endorse': '1',"
                + " 'supplier_invoice_number': 'INV-7', 'original_invoice_number': 'INV-7', 'image_url': ''}}]}"), context, false);
        assertEquals("Dec 4, 2026", invoices.get(0).date);
    }

    @Test
    public void aLongOrderIdIsKeptWhole() {
        List<OrderInvoiceData> orders = new OrderParsing().connectparseorder(answer("{'workorder_list': [{'header': {'id': 'PO-2026-0004711',"
                + PARTIES + ", 'order_date': '12/14/2026 14:30:00', 'order_cost': 10}}]}"), context, false);
        // The long id must be neither cut short nor reformatted, both in the row and as the key of
        // the static OrderStatus map.
        assertEquals("PO-2026-0004711", orders.get(0).workorderoid);
        assertTrue(OrderParsing.OrderStatus.containsKey("PO-2026-0004711"));
    }

    @Test
    public void aLineItemWithoutAProjectKeepsEveryItem() {
        // Template line item: %d sets its id and %s its project, which is either JSON null or an
        // object with a code.
        String item = "{'id': 'LI%d', 'property': {'id': '101', 'name': 'Maple Court'}, 'product': {'name': 'Ballast', 'sku': 'B-1'},"
                + " 'quantity': '1', 'ledger': {'description': '662000 Electrical Repairs'}, 'unit': {'number': 'A-1'},"
                + " 'project': %s, 'tax_exempt_flag': '0', 'product_unit_price': '12.50'}";
        List<OrderInvoiceSublistData> items = new InvoiceSublistParsing().connectparseinvoicesublist(answer("{'invoice': {'line_item_list': ["
                + String.format(item, 1, "null") + ", " + String.format(item, 2, "{'code': 'P-100'}") + "]}}"));
        assertEquals(2, items.size());
    }
}
