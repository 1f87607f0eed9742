/*
 * Shows a settings screen as a five-row list (OS, app version, user name, password, server); the
 * last three rows can be unlocked and edited in place, then saved to the "myprefs" shared
 * preferences. Edits go only into the settingdata list. The save button writes that list to
 * preferences, builds a dashboard URL from it and checks that URL on a background thread,
 * restoring the credentials loaded in onCreate if the check fails. flagsavebutton tracks which
 * rows are locked, and a save goes ahead only when every editable row is locked. The bottom bar
 * buttons hand navigation to MenuDownButtonfunctionality.
 */
package com.garmerix.opsbuyer.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.MenuDownButtonfunctionality;
import com.garmerix.opsbuyer.OpsListActivity;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.TestConnection;
import com.garmerix.opsbuyer.login.Login;
import com.garmerix.opsbuyer.parsing.DashboardParsing;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Setting extends OpsListActivity implements View.OnClickListener{
	SharedPreferences myprefs;
	SharedPreferences.Editor prefeditor;	
	/**
	 * Credentials as stored when the screen was created; restoreCredentials writes them back after
	 * a failed save.
	 */
	String newusername, newpassword, newserver;
	Button btnlogoff,btnsave;
	
	 Context setting_context;
	
	/**
	 * Row data indexed by position: 0 OS, 1 version, 2 user name, 3 password, 4 server. The
	 * adapter and the save logic both rely on these fixed indexes.
	 */
	ArrayList<SettingData> settingdata=new ArrayList<SettingData>();
	
	private Button btnHome, btnOrder, btnInvoice, btnSettings, btnRefresh;	
	/**
	 * One entry per row, true while that row is locked rather than being edited; saving requires
	 * rows 2 to 4 all to be true.
	 */
	boolean[] flagsavebutton=new boolean[5];
	

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingnew);
        
        
        // Five null slots are added first so that the rows can then be filled by index with set.
        for(int i=0;i<5;i++)
        {
        	settingdata.add(i,null);
        }
        
        
        for(int i=0;i<5;i++)
        	flagsavebutton[i]=true;
        
        setting_context=this;
        
        myprefs = this.getSharedPreferences("myprefs", MODE_PRIVATE);
        
        // If the package lookup fails, pInfo stays null and the version text stays empty, so the
        // version row shows only the product name.
        PackageInfo pInfo = null;
        String Version="";
		try 
		{
			pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		}
		finally
		{
			if (pInfo != null) 
			{
				Version= pInfo.versionName;			
			}
		}
		
        settingdata.set(0,new SettingData("O.S.","Android"));        	
        settingdata.set(1,new SettingData("Version","OpsBuyer Mobile"+Version));
        

        // Missing keys default to empty strings, which the rows then show as blank values.
        newusername=myprefs.getString("USERNAME", "");
		newpassword=myprefs.getString("PASSWORD", "");
		newserver=myprefs.getString("SERVER", "");		
		
		settingdata.set(2,new SettingData("User Name",newusername));
		settingdata.set(3,new SettingData("Password",newpassword));
		settingdata.set(4,new SettingData("Server",newserver));
		
		
		btnsave=(Button)findViewById(R.id.btnsave);
		btnsave.setOnClickListener(this);
		
		
		 btnHome= (Button) findViewById(R.id.iconHome);
	        btnHome.setOnClickListener(this);
	        
	            btnInvoice = (Button) findViewById(R.id.iconInvoices);
	            btnInvoice.setOnClickListener(this);

	            btnOrder = (Button) findViewById(R.id.iconOrders);
	            btnOrder.setOnClickListener(this);

	            btnSettings = (Button) findViewById(R.id.iconSettings);
	            // The settings icon is drawn in its selected state because this screen is the
	            // settings tab.
	            btnSettings.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.settingsup));
	                              
		
		btnlogoff=(Button)findViewById(R.id.btnlogoff);
		// Log off removes the stored credentials and expiration date, then opens Login with
		// FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing Login in the task are
		// finished.
		btnlogoff.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			    prefeditor=myprefs.edit();
			    prefeditor.remove("USERNAME");
			    prefeditor.remove("PASSWORD");
			    prefeditor.remove("SERVER");
			    prefeditor.remove("EXPIRATIONDATE");
			    prefeditor.commit();
			
			    Intent loginclass = new Intent(setting_context, Login.class);			
				loginclass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginclass);
				
							
			}
		});
		
      
		
        // The adapter reads settingdata directly, so the list must be fully filled before this
        // call.
        setListAdapter(new CustomAdapter(setting_context));
    }
    
    /**
     * Adapter over the shared settingdata list; flag holds each row's edit mode and is true while
     * that row's edit box is open.
     */
    public class CustomAdapter extends BaseAdapter
    {
    	LayoutInflater inf;
    	boolean[] flag=new boolean[5];
    	
    	public CustomAdapter(Context c)
    	{
    		 this.inf=LayoutInflater.from(c);    	
    	}

		
		public int getCount() {
			 
			return settingdata.size();
		}


		
		/**
		 * Returns the position itself, not the SettingData at that position.
		 */
		public Object getItem(int position) {
			return position;
		}


		public long getItemId(int position) {		
			return position;
		}


		
		/**
		 * Reuses row views through a ViewHolder stored as the view's tag. The click listener is
		 * replaced on every call, so a recycled view always acts on the position it currently
		 * shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;			
			if(convertView==null)
			{			
				convertView=this.inf.inflate(R.layout.settingcustom,null);				
				holder=new ViewHolder();
				holder.txttitle=(TextView)convertView.findViewById(R.id.txtrowtitle);
				holder.txttitlevalue=(TextView)convertView.findViewById(R.id.txtrowtitlevalue);
				holder.edttitlevalue=(EditText)convertView.findViewById(R.id.edtrowtitlevalue);
				holder.btnlock=(Button)convertView.findViewById(R.id.btnlock);
				convertView.setTag(holder);
				
			}
			else
			{
				holder=(ViewHolder)convertView.getTag();
				
			}
			
			holder.txttitle.setText(settingdata.get(position).title);
			
			// The password row is masked in both the label and the edit box. Every other row is
			// reset to plain text, which is needed because a recycled view may still be masked.
			if(settingdata.get(position).title.equals("Password"))
			{
				holder.txttitlevalue.setTransformationMethod(PasswordTransformationMethod.getInstance());
				holder.edttitlevalue.setTransformationMethod(PasswordTransformationMethod.getInstance());
				
			}
			else
			{
				 holder.txttitlevalue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				 holder.edttitlevalue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			
			// Long values are cut for display: a 30-character server URL shows its first 22
			// characters followed by "..". The full value stays in settingdata.
			if(settingdata.get(position).value.length()>22)
			{
				holder.txttitlevalue.setText(settingdata.get(position).value.substring(0,22)+"..");
			}
			else
		    {
				holder.txttitlevalue.setText(settingdata.get(position).value);
		    }
											
			final Button btnlockreference=holder.btnlock;
			final TextView txttitlevaluereference=holder.txttitlevalue;
			final EditText edttitlevaluereference=holder.edttitlevalue;		
			final int rowindexposition=position;		
			
			// Rows 0 and 1 are read-only and never show the lock button; each bind starts a row
			// with its edit box hidden.
			if(position==0 || position==1)
			{
				holder.btnlock.setVisibility(View.GONE);
				holder.edttitlevalue.setVisibility(View.GONE);
			}
			else
			{
				holder.btnlock.setVisibility(View.VISIBLE);
				holder.edttitlevalue.setVisibility(View.GONE);
			}
			
			
			 convertView.setOnClickListener(new View.OnClickListener() 
			 {
				
				public void onClick(View v) 
				{
					
					if(rowindexposition==0 || rowindexposition==1)
					{
	                  //nothing to do
					}
					else
					{
						// Tapping an unlocked row locks it again: the edit box is hidden and the
						// label shown. A non-empty entry replaces the row's SettingData, while an
						// empty entry keeps the previous value.
						if(flag[position])
						{						
							flag[position]=false;				
							btnlockreference.setBackgroundResource(R.mipmap.lockbig);							
							edttitlevaluereference.setVisibility(View.GONE);
							txttitlevaluereference.setVisibility(View.VISIBLE);
							
							flagsavebutton[rowindexposition]=true;
							
							if(!edttitlevaluereference.getText().toString().equals(""))
							{
								settingdata.set(rowindexposition, new SettingData(settingdata.get(rowindexposition).title,edttitlevaluereference.getText().toString()));
								if(edttitlevaluereference.getText().toString().length()>22)
								{
									txttitlevaluereference.setText(edttitlevaluereference.getText().toString().substring(0,22)+"..");
								}
								else
								{
									txttitlevaluereference.setText(edttitlevaluereference.getText().toString());
								}
							}
							
						}
						else
						{
							// Tapping a locked row opens it for editing and marks it unsaved,
							// which blocks saving until the row is locked again.
							flag[position]=true;
							flagsavebutton[rowindexposition]=false;
							
							// The server row starts from the stored server address; the user name
							// and password rows start blank.
							if(rowindexposition==4)
							{
								edttitlevaluereference.setText(myprefs.getString("SERVER", ""));
							}
							else
							{
								edttitlevaluereference.setText("");
							}
							
							btnlockreference.setBackgroundResource(R.mipmap.unlockbig);
							edttitlevaluereference.setVisibility(View.VISIBLE);
							txttitlevaluereference.setVisibility(View.GONE);						
							
						}
					}
				}
			});
			return convertView;
    		
    	}		
    }
    
     class ViewHolder
     {
    	Button btnlock;
    	TextView txttitle;
    	TextView txttitlevalue;
    	EditText edttitlevalue;
    
     }

	@Override
	public void onClick(View v) {
		// Save first writes the in-memory row values to preferences so the URL below can be built
		// from them. The values loaded in onCreate stay in the fields for restoring.
		if(v==btnsave)
		{		
			
			prefeditor=myprefs.edit();
			prefeditor.remove("USERNAME");
		    prefeditor.remove("PASSWORD");
		    prefeditor.remove("SERVER");
		    prefeditor.commit();
			
			prefeditor.putString("USERNAME",settingdata.get(2).value );
			prefeditor.putString("PASSWORD",settingdata.get(3).value ); 
			prefeditor.putString("SERVER",settingdata.get(4).value );
			// Passing null to putString removes the key, so any stored expiration date is cleared.
			prefeditor.putString("EXPIRATIONDATE", null);				
			prefeditor.commit();
			String response="";
			// Continues only when rows 2, 3 and 4 are all locked; otherwise the previous
			// credentials are restored at once.
			if(flagsavebutton[2] && flagsavebutton[3] && flagsavebutton[4] )
			{
				// The toast is prepared here for the failure paths of the background check.
				response="Please enter the correct username password and server!";
				final Toast toast = Toast.makeText(setting_context, response, Toast.LENGTH_SHORT);
				
				final ProgressDialog dialog = ProgressDialog.show(setting_context, "", "Loading. Please wait...", true);
				
				// The network request and parsing run off the main thread.
				Thread thread = new Thread() 
				{
					public void run()
					{	
						
						try 
						{
							// The URL joins the stored server, several resource strings and the
							// URL-encoded user name and password, ending with datatype=json. For
							// example, a password of "a b" is sent as "a+b".
							String url =   myprefs.getString("SERVER", "")+
								           getString(R.string.dashboardurl) +   
								           URLEncoder.encode(myprefs.getString("USERNAME", "")) +
								           getString(R.string.password) +
								           URLEncoder.encode(myprefs.getString("PASSWORD", ""))+
								           getString(R.string.clientversion)+
								           "datatype=json";
							
							// If the server answers, the dashboard is parsed. An empty result
							// restores the old credentials, and Setting is then reopened in either
							// case so the rows reload from preferences.
							if(validate(url))
							{
								DashboardParsing dashboardparsing=new DashboardParsing();
								dashboardparsing.connectparse(TestConnection.open(url));
								dialog.dismiss();
								if(DashboardParsing.dashboard.isEmpty())
								{
									restoreCredentials();
									toast.show();
								}
								Intent settingIntent = new Intent(setting_context,Setting.class);
								startActivity(settingIntent);
								
							}
							
							else
							{
								// An unreachable server, or one that does not return valid JSON,
								// leads to restoring the credentials loaded in onCreate.
								restoreCredentials();
								dialog.dismiss();
								toast.show();												
								
							}							
													
					   } 
						
						catch(Exception e)
						{
							Log.e("", e.toString()+"run time error");
						}
					}
				};
						
			thread.start();				
			}
			else
			{			
				
						restoreCredentials();
						Toast.makeText(setting_context, "Please enter the correct user name, password and server",Toast.LENGTH_SHORT).show();

				
			}
	    }		
		else
		{
			// Any other click is treated as a bottom bar button; each matching button hands the
			// screen context to the navigation helper.
			MenuDownButtonfunctionality menudownbuttonfunctionality = new MenuDownButtonfunctionality();

            if (v == btnHome) {
            	menudownbuttonfunctionality.HomeClick(setting_context);
               
            }
            if (v == btnOrder) {
            	menudownbuttonfunctionality.OrdersClick(setting_context);                              
            }

            if (v == btnInvoice) {
            	menudownbuttonfunctionality.InvoiceClick(setting_context);                              
               
            }
            if (v == btnSettings) {
            	menudownbuttonfunctionality.SettingsClick(setting_context);    

            }
           
		}		
	}	
	// Puts back the user name, password and server that were saved before this attempt
	private void restoreCredentials()
	{
		prefeditor=myprefs.edit();
		prefeditor.putString("USERNAME",newusername);
		prefeditor.putString("PASSWORD",newpassword);
		prefeditor.putString("SERVER",newserver);
		prefeditor.commit();
	}

	    // True when the request completes and any returned body parses as JSON with a "responsecode"
	    boolean validate(String url) 
	    {
	    	 boolean flag = false;
	    	 DashboardParsing dashboardparsing=new DashboardParsing();
	
		    		 HttpClient client = new DefaultHttpClient();
		    		 HttpPost post = new HttpPost(url);
		    		 
		    	String json = "";		    
			    HttpResponse response;		    
				try
				{
							response = client.execute(post);
							HttpEntity entity = response.getEntity();
							// A response with no body still counts as valid.
							if (entity != null) 
							{  				  
							       InputStream instream = entity.getContent();
							       json=dashboardparsing.convertStreamToString(instream);							       
							       JSONObject jObjectresponseAPI;
							       jObjectresponseAPI=new JSONObject(json);
							       // The value is discarded; getInt throws when the key is missing
							       // or not a number, and that makes validate return false.
							       jObjectresponseAPI.getInt("responsecode");							       
							}
							flag = true;
				}
				
				catch (ClientProtocolException e) 
		        {
		        } 
		        catch (Exception e)
		        {		        
		        }
				// The connection manager is shut down on both the success path and the
				// caught-exception paths.
				client.getConnectionManager().shutdown();
				
				return flag;
	    	
	    }	    

}
