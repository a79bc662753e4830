/*
 * Describes the phones table as Querydsl column paths, so queries can filter and project phone
 * rows by user id, kind, name, raw or normalized number, verification date and hidden flag.
 * Construction always ends in the metadata constructor, which sets an empty schema and the table
 * name phones. The string constructor first turns its name into a variable alias.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.users.phones.PhoneNature;

public class SPhones extends RelationalPathBase<SPhones> {

    private static final long serialVersionUID = 1L;

    public static final SPhones phones = new SPhones("phones");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> userId = createNumber("user_id", Long.class);

    /**
     * Typed as the PhoneNature enum, so query conditions on the subclass column take its constants
     * rather than raw strings.
     */
    public final EnumPath<PhoneNature> subclass = createEnum("subclass", PhoneNature.class);

    public final StringPath name = createString("name");

    public final StringPath rawNumber = createString("raw_number");

    /**
     * A separate column from raw_number, so a query can match on either form of the number.
     */
    public final StringPath normalizedNumber = createString("normalized_number");

    public final DateTimePath<java.util.Date> verificationDate = createDateTime("verification_date", java.util.Date.class);

    public final BooleanPath hidden = createBoolean("hidden");

    public SPhones(Path<? extends SPhones> path) {
        this(path.getMetadata());
    }

    public SPhones(PathMetadata metadata) {
        super(SPhones.class, metadata, "", "phones");
    }

    public SPhones(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
