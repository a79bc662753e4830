/*
 * Holds one serializable value, the date the locally stored licence details were last updated,
 * read and written through a plain getter and setter.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence details stored locally.
 */
public class LocalLicenseDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date lastUpdate;

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(final Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
