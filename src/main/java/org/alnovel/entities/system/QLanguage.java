/*
 * Querydsl path for the Language entity, a configuration entity arranged in a tree through parent
 * and children and tied to a network. Besides typed column and collection paths, it offers
 * nameHierarchy(), which hands this path to LanguageQueryExtensions to build a string expression.
 * The network and parent paths are created in the constructor when PathInits allow, or lazily by
 * their accessors; because parent is itself a QLanguage, each level passes narrower inits, so
 * eager creation ends instead of recursing forever.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.contentmanagement.QTranslationMessage;
import org.alnovel.entities.contentmanagement.TranslationMessage;
import org.alnovel.entities.utils.queryextensions.LanguageQueryExtensions;
import org.alnovel.model.system.languages.BuiltinLanguage;

/**
 * QLanguage is a Querydsl query type for Language
 */
@SuppressWarnings("all")
public class QLanguage extends EntityPathBase<Language> {

    private static final long serialVersionUID = 763958059L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root alias; joining languages to each other in one query needs another instance made
     * with a different variable.
     */
    public static final QLanguage language = new QLanguage("language");

    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Collection of the same type as this path; its element paths are QLanguage instances.
     */
    public final SetPath<Language, QLanguage> children = this.<Language, QLanguage>createSet("children", Language.class, QLanguage.class, PathInits.DIRECT2);

    public final SetPath<DataTranslation, QDataTranslation> dataTranslations = this.<DataTranslation, QDataTranslation>createSet("dataTranslations", DataTranslation.class, QDataTranslation.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    /**
     * Declared here with forProperty rather than taken from _super, so unlike the fields marked
     * inherited it is this type's own property.
     */
    public final QDate lastModified = new QDate(forProperty("lastModified"));

    //inherited
    public final StringPath name = _super.name;

    /**
     * May stay null after construction; read it through network().
     */
    protected QNetwork network;

    /**
     * Self-referencing path, null when the inits do not cover it; use parent() to get one in all
     * cases.
     */
    protected QLanguage parent;

    public final EnumPath<BuiltinLanguage> template = createEnum("template", BuiltinLanguage.class);

    public final SetPath<TranslationMessage, QTranslationMessage> translationMessages = this.<TranslationMessage, QTranslationMessage>createSet("translationMessages", TranslationMessage.class, QTranslationMessage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QLanguage(String variable) {
        this(Language.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLanguage(Path<? extends Language> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLanguage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLanguage(PathMetadata metadata, PathInits inits) {
        this(Language.class, metadata, inits);
    }

    public QLanguage(Class<? extends Language> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // Recursion guard: the nested QLanguage gets inits.get("parent"), one level shallower, so
        // from a root variable only a bounded chain of parents is built eagerly and the rest come
        // from parent().
        this.parent = inits.isInitialized("parent") ? new QLanguage(forProperty("parent"), inits.get("parent")) : null;
    }

    public StringExpression nameHierarchy() {
        // Passes this path itself, so the returned expression is bound to whatever alias this
        // instance carries, whether a root or a nested parent.
        return LanguageQueryExtensions.nameHierarchy(this);
    }

    public QNetwork network() {
        // Created from the property metadata when the constructor skipped it, then cached.
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QLanguage parent() {
        // Fallback for parents beyond the eager depth, for example far up a chain of parent()
        // calls; the result is cached.
        if (parent == null) {
            parent = new QLanguage(forProperty("parent"));
        }
        return parent;
    }

}
