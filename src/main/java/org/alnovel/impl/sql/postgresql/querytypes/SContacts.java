/*
 * Maps the contacts table, whose rows hold an owner_id and a contact_id, for QueryDSL SQL; the
 * static contacts instance is the default reference.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.RelationalPathBase;

public class SContacts extends RelationalPathBase<SContacts> {

    private static final long serialVersionUID = 1L;
    public static SContacts contacts = new SContacts("contacts");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final NumberPath<Long> ownerId = createNumber("owner_id", Long.class);
    /**
     * Joining contacts twice, or joining another table on both owner_id and contact_id, needs a
     * second alias from the String constructor.
     */
    public final NumberPath<Long> contactId = createNumber("contact_id", Long.class);

    public SContacts(Path<? extends SContacts> path) {
        this(path.getMetadata());
    }

    public SContacts(PathMetadata metadata) {
        super(SContacts.class, metadata, "", "contacts");
    }

    public SContacts(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
