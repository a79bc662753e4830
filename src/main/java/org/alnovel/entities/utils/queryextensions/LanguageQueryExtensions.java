/*
 * Gives Language a string expression for its name hierarchy by passing the id, table name, name
 * column and parent column to NAME_HIERARCHY.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringExpression;

import org.alnovel.entities.system.Language;
import org.alnovel.model.EntityModel;
import org.alnovel.server.utils.FieldHelper;

public class LanguageQueryExtensions {
    
    @QueryDelegate(Language.class)
    public static StringExpression nameHierarchy(final EntityPath<Language> language) {
		final NumberPath<Long> id = FieldHelper.get(language, EntityModel.ID.getName());
		// The constants are literal schema names and must be kept in step with the languages
		// table's actual column names.
		return Expressions.stringOperation(CustomOperator.NAME_HIERARCHY, id, Expressions.constant("languages"), Expressions.constant("name"), Expressions.constant("parent_id"));
	}
}
