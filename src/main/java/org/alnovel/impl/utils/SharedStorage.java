package org.alnovel.impl.utils;

import java.io.Serializable;

/**
 * A storage shared by all cluster members
 */
public interface SharedStorage<K extends Serializable, V extends Serializable> extends ExpirableStorage<K, V, SerializableBiPredicate<K, V>> {

}
