package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * A section of the system report.
 */
public class ReportSection implements Serializable {

    private static final long serialVersionUID = 1L;

}
