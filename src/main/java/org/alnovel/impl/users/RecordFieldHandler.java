/*
 * Declares the handling of record custom fields: field lists by record type, query or action, the
 * fields of products as ProductRecordFieldDTO entries, conversion of those entries back into
 * product record types, and sorting of field values. It covers both user record types, checked
 * against a user, and system record types.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductRecordType;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldValue;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.model.users.products.ProductRecordFieldDTO;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordQuery;
import java.util.Set;
import org.alnovel.entities.users.User;

/**
 * Handles the fields of record types: which of them may be viewed, created or edited, and their use in searches.
 */
public interface RecordFieldHandler {

    /**
     * Takes an AdminProduct only, with the record type and the field to grant on.
     */
    void assignAllPermissionsToRecordField(RecordType recordType, RecordCustomField field, AdminProduct product);

    List<RecordCustomField> getAllFields(RecordType type);

    List<RecordCustomField> getAllVisibleCustomFieldsForQuery(RecordQuery query);

    /**
     * For user record types the user is given; the system counterpart below takes no user.
     */
    List<RecordCustomField> getFieldsByAction(UserRecordType recordType, BasicUser user, RecordFieldAction action);

    /**
     * Reads the fields from one product; the next overload reads them through a ProductsAccessor.
     */
    List<ProductRecordFieldDTO> getProductRecordFields(Product product, Class<? extends ProductRecordType> productRecordTypeClass);

    List<ProductRecordFieldDTO> getProductRecordFields(ProductsAccessor accessor, Class<? extends ProductRecordType> productRecordTypeClass);

    List<RecordCustomField> getSystemFieldsByAction(SystemRecordType recordType, RecordFieldAction view);

    /**
     * Reorders the given list of values for the record type.
     */
    void sortFieldValues(RecordType type, List<RecordCustomFieldValue> values);

    <PRT extends ProductRecordType> void toEntityProductRecordTypes(Product product, Collection<PRT> productTypes, Collection<? extends ProductRecordFieldDTO> fields, Class<PRT> type);

    /**
     * Gives the action set of one field for a user and a record type.
     */
    Set<RecordFieldAction> getFieldActions(RecordType recordType, User user, RecordCustomField field);

}
