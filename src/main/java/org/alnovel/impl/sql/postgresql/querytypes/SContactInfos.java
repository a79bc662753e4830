/*
 * Maps the contact_infos table for QueryDSL SQL with one typed path per column, and a shared
 * instance held in the field contactInfo but aliased contactInfos in generated SQL. The subclass
 * column is read as a ContactInfoNature enum, while user_id and address_id hold Long ids beside
 * the text columns for email and phone details.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPathBase;

import org.alnovel.model.users.contactinfos.ContactInfoNature;

public class SContactInfos extends RelationalPathBase<SContactInfos> {

    private static final long serialVersionUID = 1L;
    public static final SContactInfos contactInfo = new SContactInfos("contactInfos");

    public final NumberPath<Long> id = createNumber("id", Long.class);
    public final EnumPath<ContactInfoNature> subclass = createEnum("subclass", ContactInfoNature.class);
    public final NumberPath<Long> userId = createNumber("user_id", Long.class);
    public final NumberPath<Long> addressId = createNumber("address_id", Long.class);
    public final StringPath email = createString("email");
    public final StringPath mobilePhone = createString("mobile_phone");
    public final StringPath landLinePhone = createString("land_line_phone");
    /**
     * Kept as a text column apart from land_line_phone, so a filter on the phone number alone does
     * not match the extension.
     */
    public final StringPath landLineExtension = createString("land_line_extension");

    public SContactInfos(Path<? extends SContactInfos> path) {
        this(path.getMetadata());
    }

    public SContactInfos(PathMetadata metadata) {
        super(SContactInfos.class, metadata, "", "contact_infos");
    }

    public SContactInfos(String variable) {
        this(PathMetadataFactory.forVariable(variable));
    }

}
