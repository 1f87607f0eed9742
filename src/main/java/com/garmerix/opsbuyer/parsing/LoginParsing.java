/*
 * Reads a login response and saves the session id, the default property's name and the
 * marketplace-admin flag into the "myprefs" preferences file, where InvoiceParsing later reads the
 * admin flag. The stream reader matches DashboardParsing's: default charset, a newline after each
 * line, stream closed afterwards.
 */
package com.garmerix.opsbuyer.parsing;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LoginParsing {
	public int responsecode;
    public static int timeout = 0;

	private SharedPreferences.Editor prefeditor;
	private SharedPreferences myprefs;

	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String responseString = sb.toString();
		return responseString;
	}


	/**
	 * Returns responsecode unchanged on success or for a null stream, 0 on a fresh instance, and
	 * 500 after any exception, since the catch takes every Exception.
	 */
	public int connectparse(Context context, InputStream inputStream) {

		if (inputStream != null) {
			try {

				String ops_data = convertStreamToString(inputStream);
				JSONObject json = new JSONObject(ops_data);
				JSONObject user = json.getJSONObject("user");

				String property;

				/* Falls back to a placeholder when the user has no default property */
				if(user.isNull("default_property")){
					property = "Property not set";
				}
				else
				{
					// Reached only when default_property is present and not JSON null, as isNull
					// is true in both of those cases.
					JSONObject pro = user.getJSONObject("default_property");
					property = pro.getString("name");
				}

				JSONObject session = json.getJSONObject("session");
				String SID = session.getString("sid");

				JSONObject user_type = user.getJSONObject("user_type");
				int ISMARKETPLACEADMIN = user_type.getInt("is_marketplace_admin");

				myprefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				prefeditor = myprefs.edit();

				// All three values are put only after every field has been read, so a failed parse
				// writes nothing and previously saved values survive.
				prefeditor.putString("PROPERTY", property);

				prefeditor.putString("SID", SID);

				prefeditor.putInt("ISMARKETPLACEADMIN", ISMARKETPLACEADMIN);

				prefeditor.commit();

			} catch (Exception e) {
				e.printStackTrace();
				responsecode = 500;
			}
		}
		return responsecode;
	}

}
