/*
 * Holds one Locale for the whole app; getSlocal returns null until setSlocal is called.
 */
package com.vallanor.systems.vallanor_edumission;

import android.app.Application;

import java.util.Locale;

public class GlobalClass extends Application {

	private Locale slocal;

	public Locale getSlocal() {
		return slocal;
	}

	public void setSlocal(Locale slocal) {
		this.slocal = slocal;
	}

	
}
