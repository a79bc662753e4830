/*
 * Manages contact info fields through the shared custom field base service. The fields a user gets
 * come from the user's member product, while listAll and listForMap read the table directly in
 * ascending order of the order column. New fields default to being shown on the map and binary
 * types are permitted. Removal is blocked for a field that both holds values and is attached to a
 * member product.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldPossibleValue;
import org.alnovel.entities.users.ContactInfoFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QContactInfoFieldValue;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.User;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.model.users.contactinfos.ContactInfoFieldData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactInfoFieldServiceImpl
        extends BaseCustomFieldServiceImpl<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, QContactInfoField, ContactInfoFieldDTO, ContactInfoFieldData, Void>
        implements ContactInfoFieldServiceLocal {

    @Autowired
    private ContactInfoFieldPossibleValueServiceLocal contactCustomFieldPossibleValueService;
    @Autowired
    private ContactInfoFieldPossibleValueCategoryServiceLocal contactCustomFieldPossibleValueCategoryService;

    public ContactInfoFieldServiceImpl() {
        super(ContactInfoField.class, QContactInfoField.contactInfoField, ContactInfoFieldDTO.class, ContactInfoFieldData.class);
    }

    @Override
    public List<CustomFieldVO> list() {
        return conversionHandler.convertList(CustomFieldVO.class, listAll());
    }

    @Override
    public List<ContactInfoField> listAll() {
        return from($).orderBy($.order.asc()).list($);
    }

    @Override
    public List<ContactInfoField> listEnabled(final User user) {
        // Comes straight from the member product accessor, with no ordering or filtering applied
        // here, unlike listAll.
        return productsHandler.getAccessor(user).member().getContactInfoFields();
    }

    @Override
    public List<ContactInfoField> listForMap() {
        // Returns only fields flagged showInMap, in the same ascending order as listAll.
        return from($).where($.showInMap.isTrue()).orderBy($.order.asc()).list($);
    }

    @Override
    public ContactInfoField newEntity(final Void arg) {
        ContactInfoField field = new ContactInfoField();
        // New fields start with showInMap on, so they appear in listForMap unless it is turned
        // off.
        field.setShowInMap(true);
        return field;
    }

    @Override
    protected void addCustomValidations(Validator val, ContactInfoFieldDTO dto) {
        CustomFieldType type = dto.getType();
        if (type != null && (type == CustomFieldType.MULTI_SELECTION || type.isBinary())) {
        }
    }

    @Override
    protected Integer getMaxOrder(final ContactInfoField entity) {
        // The maximum is taken over every contact info field, regardless of the entity passed. An
        // empty table gives null from MAX.
        return from($).singleResult($.order.max());
    }

    @Override
    protected ContactInfoFieldPossibleValueCategoryServiceLocal getPossibleValueCategoryService() {
        return contactCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected ContactInfoFieldPossibleValueServiceLocal getPossibleValueService() {
        return contactCustomFieldPossibleValueService;
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        return true;
    }

    @Override
    protected void onBeforeRemove(final ContactInfoField field) {
        final QContactInfoFieldValue valuePath = QContactInfoFieldValue.contactInfoFieldValue;
        final boolean hasValues = from(valuePath).where(valuePath.field().eq(field)).hasResults();
        final QMemberProduct p = QMemberProduct.memberProduct;
        // Unlike the contact custom field check, any member product listing the field counts, with
        // no enabled flag involved.
        final boolean usedByProduct = from(p).where(p.contactInfoFields.contains(field)).hasResults();
        // Both checks must hold to refuse removal. Values with no product, or a product with no
        // values, let the removal proceed.
        if (hasValues && usedByProduct) {
            throw new ConstraintViolatedOnRemoveException();
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Fields are scoped directly by their own network path.
        registry.register($.network());
    }

}
