package org.alnovel.impl;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.CollectionPathBase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;

/**
 * Describes a collection property written to the entity log as a table: each row is identified by
 * a row id property and described by the boolean columns that are set on it. Rows may have nested
 * rows, logged the same way under their parent row. Every property of the row type must be the
 * row id, a column or ignored, or {@link #add()} throws.
 * @param <R> The row type
 * @param <B> The bean type the table property belongs to
 */
public class TablePropertyLogDescriptor<R extends EntityDTO, B extends Bean> extends PropertyLogDescriptor<B> {

    private PropertyAccess rowIdAccess;
    private Comparator<?> rowComparator;
    private List<Pair<PropertyAccess, String>> columns = new ArrayList<>();
    private TablePropertyLogDescriptor<?, ?> nestedTableDescriptor;
    private Set<String> missingProperties = new HashSet<>();

    public TablePropertyLogDescriptor(final EntityLogDescriptor<B> entityLogDescriptor, final PropertyAccess access) {
        super(entityLogDescriptor, access);
    }

    /**
     * Adds this table to the entity log descriptor, marking its property as handled, and returns
     * that descriptor for chaining
     * @throws IllegalStateException when some row properties were neither mapped nor ignored
     */
    public EntityLogDescriptor<B> add() {
        if (CollectionHelper.isNotEmpty(missingProperties)) {
            throw new IllegalStateException("Some row properties were not mapped / ignored for table: " + getAccess().getPropertyName()
                    + ". Please check the corresponding entity log handler. Properties: " + missingProperties);
        }
        final EntityLogDescriptor<B> descriptor = getEntityLogDescriptor();
        descriptor.addPropertyDescriptor(this);
        return descriptor.ignore(getAccess().getPropertyName());
    }

    /**
     * Adds a boolean column, logged with the given label when it is set on a row
     */
    public TablePropertyLogDescriptor<R, B> col(final Property<Boolean, ? super R> column, final Object label) {
        return col(column, label, false);
    }

    /**
     * Adds a boolean column, logged with the given label when it is set on a row. When nested is
     * true, the column is also added to the nested rows.
     */
    public TablePropertyLogDescriptor<R, B> col(final Property<Boolean, ? super R> column, final Object label, final boolean nested) {
        final String text = label == null ? null : InvocationContext.getFormatter(null).format(label);
        final PropertyAccess access = new BeanPropertyAccess(column);
        columns.add(Pair.create(access, text));
        if (nested && nestedTableDescriptor != null) {
            nestedTableDescriptor.columns.add(Pair.create(access, text));
        }
        missingProperties.remove(column.getName());
        return this;
    }

    /**
     * The columns of this table, each with its label
     */
    public List<Pair<PropertyAccess, String>> columns() {
        return columns;
    }

    /**
     * Returns the description of the nested rows, if any
     */
    public TablePropertyLogDescriptor<?, ?> getNestedTableDescriptor() {
        return nestedTableDescriptor;
    }

    /**
     * Returns the comparator of the row ids, which orders the rows, if any
     */
    public Comparator<?> getRowComparator() {
        return rowComparator;
    }

    /**
     * Returns how the id of each row is read
     */
    public PropertyAccess getRowIdAccess() {
        return rowIdAccess;
    }

    /**
     * Marks a row property as not logged
     */
    public TablePropertyLogDescriptor<R, B> ignore(final Property<?, ? super R> property) {
        missingProperties.remove(property.getName());
        return this;
    }

    @Override
    public boolean isTable() {
        return true;
    }

    @Override
    public TablePropertyLogDescriptor<R, B> label(final Object label) {
        super.label(label);
        return this;
    }

    /**
     * Defines the nested rows of each row: the collection path that holds them in a row and the
     * path that identifies each nested row. Columns added afterwards with nested set also apply
     * to them.
     */
    public TablePropertyLogDescriptor<R, B> nestedRow(final CollectionPathBase<?, ?, ?> nestedRows, final Path<?> nestedRowId) {
        final TablePropertyLogDescriptor<EntityDTO, B> nested = new TablePropertyLogDescriptor<>(getEntityLogDescriptor(), new EntityPropertyAccess(nestedRows));
        nested.rowIdAccess = new EntityPropertyAccess(nestedRowId);
        nestedTableDescriptor = nested;
        return this;
    }

    /**
     * Defines the row type and the property that identifies each row. All the other row properties
     * must then be mapped as columns or ignored.
     */
    public TablePropertyLogDescriptor<R, B> row(final Class<R> rowType, final Property<?, ? super R> rowId) {
        return row(rowType, rowId, null);
    }

    /**
     * Defines the row type, the property that identifies each row and the comparator of row ids,
     * which orders the rows
     */
    public TablePropertyLogDescriptor<R, B> row(final Class<R> rowType, final Property<?, ? super R> rowId, final Comparator<?> comparator) {
        final R mockRow = ClassHelper.instantiate(rowType);
        missingProperties = new HashSet<>(mockRow.propertyMap().keySet());
        missingProperties.remove(EntityDTO.ID.getName());
        missingProperties.remove(EntityDTO.VERSION.getName());
        missingProperties.remove(rowId.getName());
        rowIdAccess = new BeanPropertyAccess(rowId);
        rowComparator = comparator;
        return this;
    }
}
