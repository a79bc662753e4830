/*
 * Gives AdCategory a string expression for sorting by hierarchy. The category id and three
 * constants naming its table, ordering column and parent column go to the ORDER_HIERARCHY
 * operator.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringExpression;

import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class AdCategoryQueryExtensions {

    @QueryDelegate(AdCategory.class)
    public static StringExpression orderHierarchy(final EntityPath<AdCategory> adCategory) {
        final NumberPath<Long> id = FieldHelper.get(adCategory, EntityModel.ID.getName());

        // The constants are raw database names, not entity paths, so they must match the schema
        // exactly. Renaming the table or either column means updating these strings.
        return Expressions.stringOperation(CustomOperator.ORDER_HIERARCHY, id, Expressions.constant("ad_categories"), Expressions.constant("order_index"), Expressions.constant("parent_id"));
    }
}
