/*
 * Gives MenuEntry a string expression for sorting by hierarchy. The id, table name, ordering
 * column and linking column are passed to ORDER_HIERARCHY.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringExpression;

import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class MenuEntryQueryExtensions {
    
    @QueryDelegate(MenuEntry.class)
    public static StringExpression orderHierarchy(final EntityPath<MenuEntry> menuEntry) {
		final NumberPath<Long> id = FieldHelper.get(menuEntry, EntityModel.ID.getName());
		// Entries are linked through group_id, not parent_id, so that column is what the operator
		// uses to find each entry's parent.
		return Expressions.stringOperation(CustomOperator.ORDER_HIERARCHY, id, Expressions.constant("menu_entries"), Expressions.constant("order_index"), Expressions.constant("group_id"));
	}
}
