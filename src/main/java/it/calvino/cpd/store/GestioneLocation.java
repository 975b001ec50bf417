package it.calvino.cpd.store;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The provinces of birth and, for each province id, its comuni.
 */
public class GestioneLocation implements Serializable {

	// serial version uid, to ensure compatibility throughout versions
	private static final long serialVersionUID = 4309212460378620937L;

	private Vector<TestProvincie> provs = new Vector<TestProvincie>();

	private Hashtable<String, Vector<TestComuni>> comsByProv = new Hashtable<String, Vector<TestComuni>>();

	public Vector<TestProvincie> getProvs() {
		return provs;
	}

	/**
	 * Returns a new Vector each call, empty for an unknown or blank id, since the caller empties
	 * the previous result.
	 */
	public Vector<TestComuni> getComsFromProv(String provinceId) {
		Vector<TestComuni> coms = comsByProv.get(provinceId.trim());
		return coms == null ? new Vector<TestComuni>() : new Vector<TestComuni>(coms);
	}
}
