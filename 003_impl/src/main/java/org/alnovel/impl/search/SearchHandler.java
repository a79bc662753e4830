package org.alnovel.impl.search;

import java.util.Collection;
import java.util.List;

import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CustomBean;

/**
 * Handles search for various indexed entities
 * 
 */
public interface SearchHandler extends CustomBean, ApplicationInitializationListener {

    /**
     * Interface constants are implicitly public static final, so every implementation sees this
     * one value.
     */
    static final int INDEX_BATCH_SIZE = 50;

    /**
     * Returns the interface for ad search.
     */
    AdSearchHandler ad();

    /**
     * Return the interface for contact search
     */
    ContactSearchHandler contact();

    /**
     * Return the interface for installment search
     */
    InstallmentSearchHandler installment();

    /**
     * Returns whether this search engine supports 'phrase search'
     */
    boolean isPhraseSearchSupported();

    /**
     * Returns whether this implementation supports translation based on content.
     */
    boolean isTranslationSupported();

    /**
     * Perform an index job
     */
    void performIndex(String type, List<Long> ids);

    /**
     * Return the interface for record search
     */
    RecordSearchHandler record();

    /**
     * Definitely remove indexes to force reindexing. This is used by the reindex feature
     */
    void reindex();

    /**
     * Removes all archived transactions but with the excludedIds. This is used when the setting of indexing archived transactions
     * is turned off
     */
    void removeArchivedTransactions(Collection<Long> excludedIds);

    /**
     * Removes all archived transfers. This is used when the setting of indexing archived payments is turned off
     */
    void removeArchivedTransfers();

    /**
     * Returns itself casting to the actual class
     */
    <S extends SearchHandler> S self();

    /**
     * Return the interface for transaction search
     */
    TransactionSearchHandler transaction();

    /**
     * Return the interface for transfer search
     */
    TransferSearchHandler transfer();

    /**
     * Returns the interface for user search.
     */
    UserSearchHandler user();

}
