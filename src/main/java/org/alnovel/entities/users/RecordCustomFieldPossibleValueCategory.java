/*
 * Groups the possible values of a record custom field into categories, with each category tied to
 * exactly one RecordCustomField. The category is marked cacheable. Its value list is filled from
 * the values whose category points back to it.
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

@Table(name = "record_custom_field_value_cats")
@Entity
@Cacheable(true)
public class RecordCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @OwnerEntity
    private RecordCustomField field;

    /**
     * This is the inverse side of the category link and has no setter, so a value changes category
     * only through its own category field. Values are sorted by their order property.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<RecordCustomFieldPossibleValue> possibleValues = new ArrayList<RecordCustomFieldPossibleValue>();

    /**
     * Marks this entity's text as translation data of the record-field possible-value-category
     * kind.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.RECORD_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

	public org.alnovel.entities.users.RecordCustomField getField() {
		return field;
	}

	public void setField(
			org.alnovel.entities.users.RecordCustomField field) {
		this.field = field;
	}

	public List<org.alnovel.entities.users.RecordCustomFieldPossibleValue> getPossibleValues() {
		return possibleValues;
	}
}
