/*
 * Shows a document, whose address arrives in the Pdfurl extra, inside a WebView with JavaScript
 * enabled. Footer clicks go back, or are sent to MenuDownButtonfunctionality for home, orders and
 * settings.
 */
package com.garmerix.opsbuyer.invoice;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.garmerix.opsbuyer.MenuDownButtonfunctionality;
import com.garmerix.opsbuyer.R;

public class PdfView extends AppCompatActivity implements View.OnClickListener {

	private String Url;

	private Context pdfview_context;
	private WebView Pdf;

	private Button btnOrders, btnInvoices, btnSettings, btnHome,
			btnInvoicesback;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pdfview);
		// Assumes the starting Intent carries extras, as the one built by showInvoiceImage does.
		Bundle bundle = getIntent().getExtras();
		Url = bundle.getString("Pdfurl");

		pdfview_context = this;
		Pdf = (WebView) findViewById(R.id.web_UrlLink);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
		// a browser.
		Pdf.setWebViewClient(new WebViewClient());
		Pdf.getSettings().setJavaScriptEnabled(true);

		// show the document through the Google Docs viewer
		Pdf.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(Url));
	}

	@Override
	public void onClick(View v) {
		// A new helper is created on each click; the checks are separate ifs that compare the
		// clicked view with the button fields by identity.
		MenuDownButtonfunctionality menufun = new MenuDownButtonfunctionality();

		if (v == btnInvoicesback)
			onBackPressed();

		if (v == btnHome)
			menufun.HomeClick(pdfview_context);

		if (v == btnOrders)
			menufun.OrdersClick(pdfview_context);

	    if (v == btnSettings)
			menufun.SettingsClick(pdfview_context);
	}
}
