package org.alnovel.impl.users;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductRecordField;
import org.alnovel.entities.users.ProductRecordType;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.utils.CollectionHelper;

/**
 * Resolves the view, create and edit flags of the custom fields of a record type, as the products
 * set them for that record type. The record type is the getter parameter; a null parameter merges
 * the fields of every record type. Results depend on the parameter, so they are never cached.
 */
public abstract class ProductRecordFieldsPropertyResolver extends PropertyResolver<RecordCustomField> {

    private static final QProductRecordField $ = QProductRecordField.productRecordField;

    @Override
    public boolean cacheResult() {
        return false;
    }

    @Override
    public BooleanPropertiesHolder<RecordCustomField> resolve(final Set<Product> products, final String property, final Object param) {
        final Map<RecordCustomField, BooleanProperties> map = new LinkedHashMap<>();
        for (final Product product : products) {
            for (final ProductRecordType type : CollectionHelper.orEmpty(getRecordTypes(product))) {
                if (param != null && !param.equals(type.getRecordType())) {
                    continue;
                }
                for (final ProductRecordField field : CollectionHelper.orEmpty(type.getProductRecordCustomFields())) {
                    final BooleanProperties properties = map.computeIfAbsent(field.getCustomField(), k -> new BooleanProperties());
                    if (field.isView()) {
                        properties.set($.view);
                    }
                    if (field.isCreate()) {
                        properties.set($.create);
                    }
                    if (field.isEdit()) {
                        properties.set($.edit);
                    }
                }
            }
        }
        return new BooleanPropertiesHolderImpl<>(map, getKeyPropertyName());
    }

    @Override
    protected Path<RecordCustomField> getKeyPath() {
        return $.customField();
    }

    /**
     * Returns the record type settings of the given product, or null when it has none of this kind
     */
    protected abstract Collection<? extends ProductRecordType> getRecordTypes(Product product);

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.view, $.create, $.edit);
    }
}
