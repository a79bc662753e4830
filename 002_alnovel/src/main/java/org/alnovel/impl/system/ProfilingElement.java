package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * Base class of the elements of a profiling session.
 */
public abstract class ProfilingElement implements Serializable {

    private static final long serialVersionUID = 1L;

}
