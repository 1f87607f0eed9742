/*
 * Wraps a list of Propertysnapshotlist that starts empty and can be read, or replaced as a whole.
 */
package com.garmerix.opsbuyer.parsing;

import java.util.ArrayList;
import java.util.List;

public class PropertysnapshotlistData {
	
	public List<Propertysnapshotlist> propertysnapshotlists;
	
	public PropertysnapshotlistData() {
		propertysnapshotlists = new ArrayList<Propertysnapshotlist>();
	}
	public List<Propertysnapshotlist> getPropertysnapshotlists() {
		return propertysnapshotlists;
	}

	/**
	 * Keeps the caller's list reference; null is accepted and later returned by the getter.
	 */
	public void setPropertysnapshotlists(
			List<Propertysnapshotlist> propertysnapshotlists) {
		this.propertysnapshotlists = propertysnapshotlists;
	}

}
