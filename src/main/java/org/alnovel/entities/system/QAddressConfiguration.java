/*
 * Query paths for the embedded AddressConfiguration value. They are two sets of AddressFields enum
 * values: one for enabled fields and one for required fields. With no associations, the class
 * needs no init spec, and each constructor hands its arguments straight to BeanPath.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;

import org.alnovel.model.users.addresses.AddressFields;

/**
 * QAddressConfiguration is a Querydsl query type for AddressConfiguration
 */
public class QAddressConfiguration extends BeanPath<AddressConfiguration> {

    private static final long serialVersionUID = -2013171531L;

    public static final QAddressConfiguration addressConfiguration = new QAddressConfiguration("addressConfiguration");

    /**
     * The elements are EnumPath instances, so a set can be matched against AddressFields
     * constants, for example with contains.
     */
    public final SetPath<AddressFields, EnumPath<AddressFields>> enabledAddressFields = this.<AddressFields, EnumPath<AddressFields>>createSet("enabledAddressFields", AddressFields.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<AddressFields, EnumPath<AddressFields>> requiredAddressFields = this.<AddressFields, EnumPath<AddressFields>>createSet("requiredAddressFields", AddressFields.class, EnumPath.class, PathInits.DIRECT2);

    public QAddressConfiguration(String variable) {
        super(AddressConfiguration.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata from an existing path, letting this object stand in for that
     * path in queries.
     */
    public QAddressConfiguration(Path<? extends AddressConfiguration> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Binds the AddressConfiguration type to the given metadata, for use under a parent path.
     */
    public QAddressConfiguration(PathMetadata metadata) {
        super(AddressConfiguration.class, metadata);
    }

}
