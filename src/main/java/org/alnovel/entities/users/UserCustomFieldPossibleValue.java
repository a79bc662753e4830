/*
 * Possible value of a user custom field, stored in its own table and tied to the user field and
 * user category types that the generic base class is parameterized with. Each value belongs to one
 * field through a required foreign key and may optionally sit in a category; both load lazily.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A possible value of a user custom field
 */
@Entity
@Table(name = "user_custom_field_possible_values")
public class UserCustomFieldPossibleValue extends CustomFieldPossibleValue<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private UserCustomFieldPossibleValueCategory category;

    /**
     * field_id is non-null, so a value must be given its field before it is first flushed.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private UserCustomField field;

    @Override
    public DataTranslationType getDataTranslationType() {
        // Returns the same translation type for every instance, regardless of field or category.
        return DataTranslationType.PROFILE_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public UserCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public UserCustomField getField() {
        return field;
    }

    @Override
    public void setCategory(final UserCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final UserCustomField field) {
        this.field = field;
    }

}
