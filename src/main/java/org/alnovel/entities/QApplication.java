/*
 * Describes the Application entity as a typed query path, so queries can refer to its properties
 * without string property names. These include a version string, archiving date and flag, commit
 * id and three byte-array license fields. Each field is a child path of this root. The
 * constructors differ only in where the root metadata comes from.
 */
package org.alnovel.entities;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.ArrayPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QApplication extends EntityPathBase<Application> {

    private static final long serialVersionUID = -146616828L;

    /**
     * Shared default root whose variable name is application; a query that needs the entity twice
     * builds a second instance with another name.
     */
    public static final QApplication application = new QApplication("application");

    /**
     * Built on this, so the parent path takes this root's type and metadata, and the id copied
     * from it resolves against the same alias.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath applicationVersion = createString("applicationVersion");

    public final ext.java.util.QDate archivingDate = new ext.java.util.QDate(forProperty("archivingDate"));

    public final BooleanPath archivingFinished = createBoolean("archivingFinished");

    public final ext.java.lang.QInteger databaseVersion = new ext.java.lang.QInteger(forProperty("databaseVersion"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath lastCommitId = createString("lastCommitId");

    public final ArrayPath<byte[], Byte> licenseData = createArray("licenseData", byte[].class);

    public final ArrayPath<byte[], Byte> licenseKey = createArray("licenseKey", byte[].class);

    public final ArrayPath<byte[], Byte> localLicenseData = createArray("localLicenseData", byte[].class);

    public final ext.java.util.QDate maxUsersAlmostReachedAlertDate = new ext.java.util.QDate(forProperty("maxUsersAlmostReachedAlertDate"));

    public QApplication(String variable) {
        super(Application.class, PathMetadataFactory.forVariable(variable));
    }

    public QApplication(Path<? extends Application> path) {
        super(path.getType(), path.getMetadata());
    }

    public QApplication(PathMetadata metadata) {
        super(Application.class, metadata);
    }

}
