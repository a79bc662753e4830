package org.alnovel.impl.search;

import java.util.List;

import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CustomBean;

/**
 * Search handler which spans many of the searchable entities
 */
public interface SearchHandler extends CustomBean, ApplicationInitializationListener {

    /**
     * @return The advertisement search handler
     */
    AdSearchHandler ad();

    /**
     * @return The contact search handler
     */
    ContactSearchHandler contact();

    /**
     * @return The installment search handler
     */
    InstallmentSearchHandler installment();

    /**
     * @return If search implementation supports working with phrase fields
     */
    boolean isPhraseSearchSupported();

    /**
     * @return True if the search index (and implementation) contains translated fields.
     */
    boolean isTranslationSupported();

    /**
     * Index a set of entities
     * @param entityClassName the entity name
     * @param ids the ids to index
     * @return the result contents
     */
    List<String> performIndex(String entityClassName, List<Long> ids);

    /**
     * @return The record search handler
     */
    RecordSearchHandler record();

    /**
     * Reindex all entities
     */
    void reindex();

    /**
     * @return The same search handler, but cast to be seen as a {@link SearchHandler} extension
     */
    <S extends SearchHandler> S self();

    /**
     * @return The transaction search handler
     */
    TransactionSearchHandler transaction();

    /**
     * @return The transfer search handler
     */
    TransferSearchHandler transfer();

    /**
     * @return The user search handler
     */
    UserSearchHandler user();

}
