/*
 * JPA entity, cached and stored in user_custom_field_value_cats, that groups the possible values
 * of an enumerated user custom field. Each category belongs to exactly one UserCustomField through
 * a required lazy many-to-one link. It exposes its possible values as the inverse side of their
 * category link, ordered by their order column. It reports a fixed translation type for its
 * translatable data.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * Category for possible values of enumerated user custom fields
 */
@Entity
@Cacheable
@Table(name = "user_custom_field_value_cats")
public class UserCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue> {

    /**
     * Owning side of the link: field_id is not nullable, so a category needs its field set before
     * it is persisted.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private UserCustomField field;

    /**
     * Inverse side mapped by the value's category, so adding to this list alone writes nothing;
     * each value's own category must be set.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<UserCustomFieldPossibleValue> possibleValues = new ArrayList<UserCustomFieldPossibleValue>();

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.PROFILE_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public UserCustomField getField() {
        return field;
    }

    @Override
    public List<UserCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    @Override
    public void setField(final UserCustomField field) {
        this.field = field;
    }

}
