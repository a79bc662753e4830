/*
 * Declares the fixed set of cluster-wide caches, each with a name, key and value types and a time
 * to live. Each instance registers itself in a static list that all() returns read-only. The type
 * bounds require keys and values to be Serializable, so the identity provider request values are
 * declared as HashMap, a Serializable class, rather than the Map interface. The private
 * constructor means the seven constants here are the only instances.
 */
package org.alnovel.impl.utils.cluster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.alnovel.entities.access.DeviceConfirmation;
import org.alnovel.impl.access.VirtualKeyboardData;
import org.alnovel.impl.contentmanagement.DataTranslationStorageKey;
import org.alnovel.impl.system.Captcha;

/**
 * Storage types that are shared in a cluster
 * @see LocalStorageType
 */
public final class SharedStorageType<K extends Serializable, V extends Serializable> extends StorageType<K, V> {
    /**
     * Declared before the constants so it is already a list when their constructors add to it
     * during static initialization.
     */
    private static final List<SharedStorageType<?, ?>> ALL = new ArrayList<SharedStorageType<?, ?>>();

    /**
     * Callers get a view that rejects modification; the list itself only grows as constants are
     * created.
     */
    public static List<SharedStorageType<?, ?>> all() {
        return Collections.unmodifiableList(ALL);
    }

    /**
     * Session timeouts
     */
    public final static SharedStorageType<String, Long> SESSION_TIMEOUTS = new SharedStorageType<String, Long>("SESSION_TIMEOUTS", 1, TimeUnit.DAYS);

    /**
     * Identity provider authentication requests
     */
    public final static SharedStorageType<String, HashMap<String, Object>> IDP_REQUESTS = new SharedStorageType<String, HashMap<String, Object>>("IDP_REQUESTS", 10, TimeUnit.MINUTES);

    /**
     * Pin creation tokens
     */
    public final static SharedStorageType<String, String> PIN_CREATION_TOKENS = new SharedStorageType<String, String>("PIN_CREATION_TOKENS", 7, TimeUnit.MINUTES);

    /**
     * Captcha stored data
     * @see Captcha
     */
    public final static SharedStorageType<String, Captcha> CAPTCHAS = new SharedStorageType<String, Captcha>("CAPTCHAS", 1, TimeUnit.HOURS);

    /**
     * Virtual keyboard stored data
     * @see VirtualKeyboardData
     */
    public final static SharedStorageType<String, VirtualKeyboardData> VIRTUAL_KEYBOARDS = new SharedStorageType<String, VirtualKeyboardData>("VIRTUAL_KEYBOARDS", 1, TimeUnit.HOURS);

    /**
     * Data translations
     * @see DataTranslationStorageKey
     */
    public final static SharedStorageType<DataTranslationStorageKey, String> DATA_TRANSLATIONS = new SharedStorageType<DataTranslationStorageKey, String>("DATA_TRANSLATIONS", Integer.MAX_VALUE, TimeUnit.DAYS);

    /**
     * Pending device confirmations, keyed by id
     * @see DeviceConfirmation
     */
    public final static SharedStorageType<String, DeviceConfirmation> DEVICE_CONFIRMATIONS = new SharedStorageType<String, DeviceConfirmation>("DEVICE_CONFIRMATIONS", 1, TimeUnit.HOURS);

    /**
     * Times to live passed here range from 7 minutes for pin creation tokens up to
     * Integer.MAX_VALUE days for data translations.
     */
    private SharedStorageType(String name, long ttl, TimeUnit ttlUnit) {
        super(name, ttl, ttlUnit);
        ALL.add(this);
    }

}
