/*
 * Callback contract for handing a new title string to an implementer.
 */
package com.garmerix.opsbuyer.callback;

public interface ActivityTitleChangeListener {
    void setTitle(String s);
}
