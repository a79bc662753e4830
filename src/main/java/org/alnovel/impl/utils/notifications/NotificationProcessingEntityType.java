package org.alnovel.impl.utils.notifications;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;

/**
 * The kinds of entities whose notifications are processed in background, after they are
 * created: each has a name, its entity class and the table where its pending entities are found.
 * Each kind is handled by an {@link EntityNotificationProcessingHandler}.
 * @param <E> The entity type
 */
public final class NotificationProcessingEntityType<E extends SimpleEntity> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, NotificationProcessingEntityType<?>> ALL = new LinkedHashMap<>();

    /**
     * Transactions
     */
    public static final NotificationProcessingEntityType<Transaction> TRANSACTION = new NotificationProcessingEntityType<>("TRANSACTION", Transaction.class, "transactions");

    /**
     * Transfers
     */
    public static final NotificationProcessingEntityType<Transfer> TRANSFER = new NotificationProcessingEntityType<>("TRANSFER", Transfer.class, "transfers");

    /**
     * Returns the type with the given name
     * @throws IllegalArgumentException if there is no type with that name
     */
    public static NotificationProcessingEntityType<?> valueOf(final String name) {
        final NotificationProcessingEntityType<?> type = ALL.get(name);
        if (type == null) {
            throw new IllegalArgumentException("No notification processing entity type named " + name);
        }
        return type;
    }

    /**
     * Returns all types
     */
    public static List<NotificationProcessingEntityType<?>> values() {
        return Collections.unmodifiableList(new ArrayList<>(ALL.values()));
    }

    private final String name;
    private final transient Class<E> entityClass;
    private final transient String tableName;

    private NotificationProcessingEntityType(final String name, final Class<E> entityClass, final String tableName) {
        this.name = name;
        this.entityClass = entityClass;
        this.tableName = tableName;
        ALL.put(name, this);
    }

    public Class<E> getEntityClass() {
        return entityClass;
    }

    public String name() {
        return name;
    }

    /**
     * The database table of the entities
     */
    public String tableName() {
        return tableName;
    }

    @Override
    public String toString() {
        return name;
    }

    private Object readResolve() {
        return ALL.get(name);
    }
}
