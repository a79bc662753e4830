package org.alnovel.impl.utils.cluster;

/**
 * The storages replicated in every cluster member
 */
public enum ReplicatedStorageType {

    /**
     * Data translations, by entity, property and language
     */
    DATA_TRANSLATIONS
}
