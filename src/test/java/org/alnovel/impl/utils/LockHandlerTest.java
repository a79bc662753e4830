package org.alnovel.impl.utils;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.locks.LockType;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Locks: a lock is held by its transaction, reentrant there, and refused to another transaction until the holder ends.
 */
@ExtendWith(ManagedStart.class)
class LockHandlerTest {

    @Test
    void lockHeldUntilItsTransactionEnds() {
        final LockHandler locks = bean(LockHandler.class);
        final LockKey key = LockType.CUSTOM.key("test" + System.nanoTime());
        asSystem(status -> {
            locks.lock(key);
            locks.lock(key);
            assertTrue(locks.tryLock(key));
            // Another transaction can't have it, neither at once nor after waiting
            assertEquals("false refused", inOtherTransaction(() -> locks.tryLock(key) + " " + refused(() -> locks.lock(key, 300))));
            return null;
        });
        assertEquals("true", inOtherTransaction(() -> String.valueOf(locks.tryLock(key))));
        // Without a transaction there is nothing to hold a lock: the call is run again in a read-only transaction
        final List<TransactionLevel> levels = new ArrayList<>();
        assertEquals(Boolean.TRUE, bean(InvokerHandler.class).<Boolean>runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            levels.add(InvocationContext.get().getTransactionLevel());
            return locks.tryLock(key);
        }));
        assertEquals(List.of(TransactionLevel.READ_ONLY, TransactionLevel.READ_ONLY_TRANSACTION), levels);
    }

    private static String refused(final Runnable lock) {
        try {
            lock.run();
            return "acquired";
        } catch (final LockAcquisitionException e) {
            return "refused";
        }
    }

    private static String inOtherTransaction(final Supplier<String> supplier) {
        return CompletableFuture.supplyAsync(() -> asSystem(status -> supplier.get())).join();
    }
}
