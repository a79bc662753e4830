/*
 * Maps the translation_messages table for Querydsl lookups; each row ties a language id and a
 * message key to a text value. The shared instance is aliased translation_messages, the same as
 * the table name. All constructors converge on the metadata one with an empty schema.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

public class STranslationMessages extends RelationalPathBase<STranslationMessages> {

    private static final long serialVersionUID = 1L;

    public static final STranslationMessages translationMessages = new STranslationMessages("translation_messages");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final NumberPath<Long> languageId = createNumber("language_id", Long.class);

    /**
     * Column msg_key is exposed as msgKey, so queries use the field name.
     */
    public final StringPath msgKey = createString("msg_key");

    public final StringPath value = createString("value");

    public STranslationMessages(Path<? extends STranslationMessages> path) {
        this(path.getMetadata());
    }

    public STranslationMessages(PathMetadata metadata) {
        super(STranslationMessages.class, metadata, "", "translation_messages");
    }

    public STranslationMessages(java.lang.String name) {
        this(PathMetadataFactory.forVariable(name));
    }
}
