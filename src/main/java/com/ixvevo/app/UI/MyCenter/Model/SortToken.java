/*
 * Serializable pair of spellings, both defaulting to empty strings. toString prints them in a
 * labelled form.
 */
package com.ixvevo.app.UI.MyCenter.Model;

import java.io.Serializable;

public class SortToken implements Serializable {

	public String simpleSpell="";

	public String wholeSpell="";

	@Override
	public String toString() {
		return "[simpleSpell=" + simpleSpell + ", wholeSpell=" + wholeSpell;
	}
}
