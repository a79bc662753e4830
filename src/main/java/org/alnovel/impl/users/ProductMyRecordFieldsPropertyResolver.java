package org.alnovel.impl.users;

import java.util.Collection;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductRecordType;

/**
 * Resolves the custom field flags of a record type for the own records.
 */
public class ProductMyRecordFieldsPropertyResolver extends ProductRecordFieldsPropertyResolver {

    @Override
    protected Collection<? extends ProductRecordType> getRecordTypes(final Product product) {
        return product.getMyRecordTypes();
    }
}
