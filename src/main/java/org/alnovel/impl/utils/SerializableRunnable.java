package org.alnovel.impl.utils;

import java.io.Serializable;

/**
 * A {@link Runnable} which is serializable, so it can be sent to other cluster members
 */
@FunctionalInterface
public interface SerializableRunnable extends Runnable, Serializable {

}
