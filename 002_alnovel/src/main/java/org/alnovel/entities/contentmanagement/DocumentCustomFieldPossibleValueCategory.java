/*
 * JPA entity for a category that groups the possible values of a document custom field, stored in
 * its own cacheable table. Each category belongs to exactly one document field through a lazily
 * loaded, non-null link. Its values are the ones that point back to it, listed by their order
 * property. The inherited generic field setter narrows its argument to the document field type.
 */
package org.alnovel.entities.contentmanagement;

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
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;

@Entity
@Table(name = "document_custom_field_value_cats")
@Cacheable(true)
public class DocumentCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory {

    static final long serialVersionUID = 4799431095681714715L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @OwnerEntity
    private DocumentCustomField field;

    /**
     * The list is the inverse side, mapped by the values' category property, so a value's own
     * category reference decides the stored link; adding to this list alone does not persist it.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<DocumentCustomFieldPossibleValue> possibleValues = new ArrayList<DocumentCustomFieldPossibleValue>();

    @Override
    public DocumentCustomField getField() {
        return field;
    }

    @Override
    public List<DocumentCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public void setField(final DocumentCustomField field) {
        this.field = field;
    }

    @Override
    public void setField(final CustomField field) {
        // Passing a field that is not a DocumentCustomField fails here with a ClassCastException,
        // which keeps categories limited to document fields.
        setField((DocumentCustomField) field);
    }

}
