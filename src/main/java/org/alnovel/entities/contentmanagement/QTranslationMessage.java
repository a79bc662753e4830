/*
 * Exposes TranslationMessage as Querydsl paths. The id and version come from a QBaseEntity built
 * on this same path; the other columns are declared here, including both a language association
 * and a plain languageId number. The static translationMessage instance is the usual query root.
 * The chained constructors all end in the one that decides whether the language path is built at
 * once.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.system.QLanguage;

/**
 * QTranslationMessage is a Querydsl query type for TranslationMessage
 */
public class QTranslationMessage extends EntityPathBase<TranslationMessage> {

    private static final long serialVersionUID = -494765164;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTranslationMessage translationMessage = new QTranslationMessage("translationMessage");

    /**
     * Shares this object's path, so id and version below resolve to the same expressions as they
     * do through it. It must come before those fields, since initializers run in declaration
     * order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath invalid = createBoolean("invalid");

    public final StringPath key = createString("key");

    protected QLanguage language;

    public final NumberPath<Long> languageId = createNumber("languageId", Long.class);

    public final StringPath sourceValue = createString("sourceValue");

    public final StringPath value = createString("value");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QTranslationMessage(String variable) {
        this(TranslationMessage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTranslationMessage(Path<? extends TranslationMessage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTranslationMessage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTranslationMessage(PathMetadata metadata, PathInits inits) {
        this(TranslationMessage.class, metadata, inits);
    }

    public QTranslationMessage(Class<? extends TranslationMessage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built at once only when the inits include language; otherwise language() fills it in
        // lazily.
        this.language = inits.isInitialized("language") ? new QLanguage(forProperty("language"), inits.get("language")) : null;
    }

    /**
     * Creates the language path on first use and keeps it, so repeated calls return the same
     * object.
     */
    public QLanguage language() {
        if (language == null) {
            language = new QLanguage(forProperty("language"));
        }
        return language;
    }

}
