/*
 * Gives Configuration a string expression for its name hierarchy. The id, the table name, the name
 * column and the parent column are passed to the NAME_HIERARCHY operator.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringExpression;

import org.alnovel.entities.system.Configuration;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class ConfigurationQueryExtensions {
    
    @QueryDelegate(Configuration.class)
    public static StringExpression nameHierarchy(final EntityPath<Configuration> configuration) {
		final NumberPath<Long> id = FieldHelper.get(configuration, EntityModel.ID.getName());
		// The table and column names are plain string constants, not checked paths. They must
		// match the database schema, or the query built from this operator refers to names that do
		// not exist.
		return Expressions.stringOperation(CustomOperator.NAME_HIERARCHY, id, Expressions.constant("configurations"), Expressions.constant("name"), Expressions.constant("parent_id"));
	}
}
