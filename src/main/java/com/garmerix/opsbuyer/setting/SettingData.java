/*
 * Holds one settings row: a display title and its value.
 */
package com.garmerix.opsbuyer.setting;

public class SettingData {
	
	public String title;
	public String value;
	
	public SettingData(String title,String value)
	{
		this.title=title;
		this.value=value;
	}

}
