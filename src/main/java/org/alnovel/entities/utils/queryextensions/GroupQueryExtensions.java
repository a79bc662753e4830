/*
 * Gives BasicGroup a string expression for its name hierarchy. The id and raw names for the table,
 * name column and linking column go to NAME_HIERARCHY.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringExpression;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class GroupQueryExtensions {
    
    @QueryDelegate(BasicGroup.class)
    public static StringExpression nameHierarchy(final EntityPath<BasicGroup> group) {
		final NumberPath<Long> id = FieldHelper.get(group, EntityModel.ID.getName());
		// The linking column here is group_set_id rather than parent_id, so the operator is told
		// which column joins a row to its parent.
		return Expressions.stringOperation(CustomOperator.NAME_HIERARCHY, id, Expressions.constant("groups"), Expressions.constant("name"), Expressions.constant("group_set_id"));
	}
}
