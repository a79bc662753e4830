/*
 * Describes LandLinePhone as a Querydsl path, adding an extension column to the phone properties
 * it reads from a QPhone view built over the same type, metadata and init spec. The user join is
 * not set by any constructor; user() creates and caches it on first call.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.users.phones.PhoneNature;

/**
 * QLandLinePhone is a Querydsl query type for LandLinePhone
 */
public class QLandLinePhone extends EntityPathBase<LandLinePhone> {

    private static final long serialVersionUID = 977458045L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QLandLinePhone landLinePhone = new QLandLinePhone("landLinePhone");

    /**
     * Assigned in the constructor rather than in a field initializer, because it is built from the
     * constructor's type, metadata and inits.
     */
    public final QPhone _super;

    public final StringPath extension = createString("extension");

    // inherited
    public final BooleanPath hidden;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<PhoneNature> nature;

    //inherited
    public final StringPath normalizedNumber;

    //inherited
    public final StringPath rawNumber;

    /**
     * Stays null until user() runs; code that reads the field directly sees null before that.
     */
    protected QBasicUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    public QLandLinePhone(String variable) {
        this(LandLinePhone.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QLandLinePhone(Path<? extends LandLinePhone> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QLandLinePhone(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QLandLinePhone(PathMetadata metadata, PathInits inits) {
        this(LandLinePhone.class, metadata, inits);
    }

    public QLandLinePhone(Class<? extends LandLinePhone> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The assignments that follow read from _super, so this one has to come first.
        this._super = new QPhone(type, metadata, inits);
        this.hidden = _super.hidden;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.normalizedNumber = _super.normalizedNumber;
        this.rawNumber = _super.rawNumber;
        this.version = _super.version;
    }

    public QBasicUser user() {
        if (user == null) {
            // Rooted at this object's user property; no init spec is passed for it.
            user = new QBasicUser(forProperty("user"));
        }
        return user;
    }

}
