/*
 * Persists script storage as rows keyed by name. Each row is cached as an invocation context
 * attribute under "scriptStorage:" plus the key. Rows are handed to scripts wrapped in a
 * Jackson-backed parameter storage, which writes changes back into the entity content. Changing or
 * locking a storage fails unless the transaction is read-write or the testing environment is on.
 * Missing or expired rows are created or reset under a storage lock in writable transactions.
 * Expiration dates are only applied after the transaction ends, so using a storage does not change
 * its expiry within the same transaction.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;

import java.util.Date;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;

import org.alnovel.entities.system.QScriptStorage;
import org.alnovel.entities.system.ScriptStorage;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.JacksonParameterStorage;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScriptStorageHandlerImpl extends BaseNetworkedHandlerImpl implements ScriptStorageHandler {

    private class ScriptParameterStorage extends JacksonParameterStorage implements ScriptObjectStorage {

        private ScriptStorage storage;
        private final boolean isWrite;

        public ScriptParameterStorage(final ScriptStorage storage, final boolean isWrite) {
            // The content is parsed once here. lock replaces it with freshly loaded content.
            super(jacksonConfiguration.getObjectMapper(), storage.getContent());
            this.storage = storage;
            this.isWrite = isWrite;
        }

        @Override
        public Date getCreationDate() {
            return storage.getCreationDate();
        }

        @Override
        public Date getExpirationDate() {
            return storage.getExpirationDate();
        }

        @Override
        public String getKey() {
            return storage.getKey();
        }

        @Override
        public void lock() {
            // Locking is refused in read-only transactions. It is a no-op when this invocation
            // already holds the key's lock. Otherwise it locks, reloads the row so content
            // committed by others before the lock is seen, re-parses it, and replaces the cached
            // attribute so later gets in this invocation see the refreshed row.
            if (!isWrite) {
                throw new IllegalActionException("Cannot lock the storage " + storage.getKey() + " in a read-only transaction");
            }
            final InvocationContext context = InvocationContext.ensure();
            final LockKey key = LockType.STORAGE.key(storage.getKey());
            if (context.hasLock(key)) {
                return;
            }
            lockHandler.lock(key);
            storage = refresh(storage);
            setInput(storage.getContent());
            context.setAttribute(invocationContextKey(storage.getKey()), storage);
        }

        @Override
        protected void onChange() {
            if (!isWrite) {
                throw new IllegalActionException("Cannot modify the storage " + storage.getKey() + " in a read-only transaction");
            }
            // Each change stores the full serialized content back into the entity. Read-only
            // transactions fail here before anything is written.
            storage.setContent(toString());
        }

    }

    private final static QScriptStorage $ = QScriptStorage.scriptStorage;

    @Autowired
    private NetworkPathRegistry networkPathRegistry;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private LockHandler lockHandler;

    @Override
    public void detach(final String key) {
        // Only a row cached in this invocation is detached. Clearing the attribute makes the next
        // get load the row again.
        final InvocationContext context = InvocationContext.ensure();
        final String contextKey = invocationContextKey(key);
        final ScriptStorage attribute = context.getAttribute(contextKey);
        if (attribute != null) {
            detach(attribute);
            context.setAttribute(contextKey, null);
        }
    }

    @Override
    public boolean exists(final String key) {
        // Uses the same validity rule as getIfValid and never creates a row.
        return doGetIfValid(InvocationContext.ensure(), key) != null;
    }

    @Override
    public ScriptObjectStorage get(final String key) {
        return get(key, null);
    }

    @Override
    public ScriptObjectStorage get(final String key, final Integer expirationSeconds) {
        final InvocationContext context = InvocationContext.ensure();
        // The supplier loads, creates or resets the row when no attribute is cached for the key. A
        // cached row is reused as-is, without re-checking expiry.
        return prepareStorage(context.getAttribute(invocationContextKey(key), () -> doGetStorage(key, expirationSeconds, context)));
    }

    @Override
    public ScriptObjectStorage getIfValid(final String key) {
        final ScriptStorage storage = doGetIfValid(InvocationContext.ensure(), key);
        return storage == null ? null : prepareStorage(storage);
    }

    @PostConstruct
    public void initialize() {
        networkPathRegistry.register($.network(), true);
    }

    @Override
    public boolean remove(final String key) {
        // The cache entry is cleared before deleting so this invocation cannot see the removed row
        // again. Returns true when at least one row was deleted.
        InvocationContext.ensure().setAttribute(invocationContextKey(key), null);
        return delete($)
                .where($.key.eq(key))
                .execute() > 0;
    }

    private ScriptStorage doGetIfValid(final InvocationContext context, final String key) {
        // Try the context first
        ScriptStorage attribute = context.getAttribute(invocationContextKey(key));
        if (attribute == null) {

            // Load from the database
            attribute = from($)
                    .where($.key.eq(key))
                    .singleResult($);
        }

        // Check expiration
        if (attribute == null || attribute.getExpirationDate() != null && !attribute.getExpirationDate().after(new Date())) {
            return null;
        }

        return attribute;
    }

    private ScriptStorage doGetStorage(final String key, final Integer expirationSeconds, final InvocationContext context) {
        Supplier<ScriptStorage> load = () -> from($)
                .where($.key.eq(key))
                .singleResult($);

        ScriptStorage storage = load.get();
        final boolean write = isWrite();
        // In writable transactions the row is loaded again after locking, so a row created by
        // another transaction while waiting is reused instead of duplicated. In read-only
        // transactions a missing row becomes a transient entity that is never persisted.
        if (storage == null || storage.isExpired()) {
            if (write) {
                // Transaction is writable. Lock first
                lockHandler.lock(LockType.STORAGE.key(key));
                storage = load.get();
            }
            if (storage == null) {
                // The storage does not exist: create a new one
                storage = new ScriptStorage();
                storage.setCreationDate(new Date());
                storage.setKey(key);

                // Only persist when the transaction is writable
                if (write) {
                    entityManagerHandler.persist(storage);
                }
            } else if (storage.isExpired()) {
                // The storage expired: reset it as newly created, clearing the content
                storage.setCreationDate(new Date());
                storage.setContent(null);
            }
        }

        // Passing null seconds for a row that has an expiration clears it. For example 60 sets
        // expiry to now plus 60 seconds at transaction end. A null commit result counts as
        // committed. A null id, such as a row never persisted, skips the update. tryLock skips it
        // when another holder has the lock.
        if (storage.getExpirationDate() != null || expirationSeconds != null) {
            // Only update the expiration date when the transaction ends, so the current tx has no effect on the expiration
            final Long id = storage.getId();
            InvocationContext.ensure().addTransactionEndListener(true, committed -> {
                if (committed == null || committed) {
                    // Only set the expiration date if the lock was available
                    if (id != null && lockHandler.tryLock(LockType.STORAGE.key(key))) {
                        final ScriptStorage s = entityManagerHandler.find(ScriptStorage.class, id);
                        if (s != null) {
                            s.setExpirationDate(expirationSeconds == null ? null : DateHelper.add(new Date(), TimeField.SECONDS, expirationSeconds));
                        }
                    }
                }
            });
        }

        return storage;
    }

    private String invocationContextKey(final String key) {
        return "scriptStorage:" + key;
    }

    private boolean isWrite() {
        // The testing environment counts as writable whatever the transaction level.
        return InvocationContext.ensure().getTransactionLevel() == TransactionLevel.READ_WRITE || alnovelProperties.isTestingEnv();
    }

    private ScriptParameterStorage prepareStorage(final ScriptStorage storage) {
        return new ScriptParameterStorage(storage, isWrite());
    }

}
