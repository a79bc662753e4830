package org.alnovel.impl.search;

import java.time.Instant;
import java.util.List;

import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CustomBean;

/**
 * Gives access to the search handlers of each entity type
 */
public interface SearchHandler extends CustomBean, ApplicationInitializationListener {
    /**
     * Batch size shared by every implementation; as an interface field it is implicitly public,
     * static and final.
     */
    int INDEX_BATCH_SIZE = 50;

    public AdSearchHandler ad();

    public ContactSearchHandler contact();

    public InstallmentSearchHandler installment();

    public boolean isPhraseSearchSupported();

    /**
     * If this handler supports intelligent ideogram translation in search
     */
    public boolean isTranslationSupported();

    /**
     * Index the entities with the given IDs into the index with the given name
     */
    public void performIndex(String indexName, List<Long> entityIds);

    public RecordSearchHandler record();

    public void reindex();

    /**
     * Removes archived entities which may be in the index
     */
    public long removeArchived(Instant cutoff) throws RemoveArchivedEntitiesFromIndexException;

    /**
     * Returns this handler typed as the subtype S the caller asks for; the cast is unchecked, so a
     * wrong S fails with ClassCastException only where the result is assigned.
     */
    public <S extends SearchHandler> S self();

    public TransactionSearchHandler transaction();

    public TransferSearchHandler transfer();

    public UserSearchHandler user();
}
