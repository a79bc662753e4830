package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * Parameters of a database schema inconsistency report.
 */
public class DbSchemaInconsistencyParameters implements Serializable {

    private static final long serialVersionUID = 1L;

}
