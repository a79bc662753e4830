/*
 * PostgreSQL search handler for contacts. Each call builds a new autowired ContactsNativeQuery
 * from the parameters and runs it. Paged results come back as Contact entities, which search
 * converts to ContactVO.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.users.Contact;
import org.alnovel.impl.search.ContactSearchHandler;
import org.alnovel.impl.sql.postgresql.querytypes.SContactCustomFieldValues;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;

public class PostgresqlContactSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<Contact, ContactQuery, ContactVO> implements ContactSearchHandler {

    public PostgresqlContactSearchHandlerImpl(PostgresqlSearchHandlerImpl searchHandler) {
        super(searchHandler);
    }

    @Override
    public DataIterator<Contact> exportEntities(final ContactQuery params) {
        return CloseableIteratorHelper.asDataIterator(query(params).exportEntities());
    }

    @Override
    public CloseableIterator<Contact> iterateEntities(final ContactQuery params) {
        return query(params).iterateEntities();
    }

    @Override
    public CloseableIterator<Long> iterateIds(final ContactQuery params) {
        return query(params).iterateIds();
    }

    @Override
    public long reindex() {
        // Contacts have no full-text columns of their own, so reindexing only rebuilds the custom
        // field values.
        return reindexCustomValues(SContactCustomFieldValues.contactCustomFieldValues);
    }

    @Override
    public Page<ContactVO> search(final ContactQuery params) {
        // ContactsNativeQuery has no row projection, so a page of entities is loaded and each
        // entity is converted to ContactVO.
        return PageImpl.transformed(searchEntities(params), conversionHandler.convertingFunction(ContactVO.class));
    }

    @Override
    public Page<Contact> searchEntities(final ContactQuery params) {
        return query(params).pageEntities();
    }

    private ContactsNativeQuery query(ContactQuery params) {
        // A new query is created for every call because ContactsNativeQuery keeps its table
        // aliases in fields that initializeQuery sets.
        return beanHandler.autowireWithArgs(ContactsNativeQuery.class, params);
    }
}
