package it.calvino.cpd.store;

import java.io.Serializable;

public class TestProvincie implements Serializable {

	// serial version uid, to ensure compatibility throughout versions
	private static final long serialVersionUID = -575910045257049169L;

    private String id;

    private String name;

    public String getId() {
    	return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
