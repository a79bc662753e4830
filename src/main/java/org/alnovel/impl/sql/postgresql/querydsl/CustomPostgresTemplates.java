package org.alnovel.impl.sql.postgresql.querydsl;

import com.querydsl.sql.PostgreSQLTemplates;

import org.alnovel.entities.utils.queryextensions.CustomOperator;

public class CustomPostgresTemplates extends PostgreSQLTemplates
{
	public CustomPostgresTemplates() {
		// Add full text search operators
		add(TsVectorOperator.FULL_TEXT_SEARCH, "{0} @@ {1}");
		add(TsVectorOperator.EMPTY, "to_tsvector('')");
		// coalesce keeps a null right operand from turning the whole concatenated vector into
		// null.
		add(TsVectorOperator.CONCATENATE, "{0} || coalesce({1}, to_tsvector(''))");
		add(TsVectorOperator.RANK, "ts_rank({0}, {1})");
		add(TsVectorOperator.GET_ADDRESSES_TSVECTOR, "cy_get_addresses_tsvector({0}, {1})");
		// Parses with the text search configuration named unaccent.
		add(TsQueryOperator.TO_TSQUERY, "to_tsquery('unaccent'::regconfig, {0})");

		// Add geographic operators
		add(GeographyOperator.DISTANCE, "ST_Distance({0}, {1})");

		// Add a function to obtain the balance of an account
		add(CustomOperator.ACCOUNT_BALANCE1, "cy_account_balance({0})");

		// Add the immutable 'unaccent' function
		add(StringOperator.IMMUTABLE_UNACCENT, "cy_immutable_unaccent({0})");
	}

	@Override
	protected boolean requiresQuotes(String str, boolean literal) {
		// Tsquery and geography values don't require quotes
		if (str.contains("to_tsquery") || str.contains("to_geography")) {
			return false;
		} else {
			return super.requiresQuotes(str, literal);
		}
	}

}
