package org.alnovel.entities.system;

import java.util.Comparator;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.model.system.fields.ICustomFieldPossibleValue;

/**
 * A possible value of a single or multi selection custom field. Each kind of custom field maps
 * the field and the category. Possible values are sorted by category, order and value.
 */
@MappedSuperclass
public abstract class CustomFieldPossibleValue<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>>
        extends BaseEntity implements Comparable<CustomFieldPossibleValue<?, ?, ?>>, HasCustomField<CF>, HasPossibleValueCategory<C>, ICustomFieldPossibleValue<C> {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "default_on_search")
    private boolean defaultOnSearch;

    @Basic
    @Column(name = "default_value")
    private boolean defaultValue;

    @Basic
    @Column(name = "internal_name")
    private String internalName;

    @Basic
    @Column(name = "order_index")
    private Integer order;

    @Basic
    @Column(name = "value")
    private String value;

    /**
     * Orders by the category order (values without category first), then by order and value
     */
    @Override
    public int compareTo(final CustomFieldPossibleValue<?, ?, ?> other) {
        if (other == null) {
            return -1;
        }
        final CustomFieldPossibleValueCategory<?, ?, ?> category = getCategory();
        final CustomFieldPossibleValueCategory<?, ?, ?> otherCategory = other.getCategory();
        if (category != otherCategory) {
            if (category == null) {
                return -1;
            } else if (otherCategory == null) {
                return 1;
            }
            final int c = category.compareTo(otherCategory);
            if (c != 0) {
                return c;
            }
        }
        final Comparator<CustomFieldPossibleValue<?, ?, ?>> comparator = Comparator
                .comparing((final CustomFieldPossibleValue<?, ?, ?> pv) -> pv.getOrder(), Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
                .thenComparing(pv -> pv.getValue(), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
                .thenComparing(pv -> pv.getId(), Comparator.nullsLast(Comparator.<Long>naturalOrder()));
        return comparator.compare(this, other);
    }

    @Override
    public abstract C getCategory();

    @Override
    public abstract CF getField();

    @Override
    public Network getNetwork() {
        return getField().getNetwork();
    }

    public String getInternalName() {
        return internalName;
    }

    public Integer getOrder() {
        return order;
    }

    @Override
    public String getValue() {
        return value;
    }

    public boolean isDefaultOnSearch() {
        return defaultOnSearch;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the category from any category, which must be of this field's kind, through the typed
     * setter of the subclass
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setCategory(final CustomFieldPossibleValueCategory category) {
        ((HasPossibleValueCategory<C>) this).setCategory((C) category);
    }

    public void setDefaultOnSearch(final boolean defaultOnSearch) {
        this.defaultOnSearch = defaultOnSearch;
    }

    public void setDefaultValue(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Sets the field from any custom field, which must be of this field's kind, through the typed
     * setter of the subclass
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setField(final CustomField field) {
        ((HasCustomField<CF>) this).setField((CF) field);
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
