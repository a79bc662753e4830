/*
 * Lets a QueryDSL query use a cy_to_geography call in the place of a table name, under an alias
 * chosen by the caller.
 */
package org.alnovel.impl.sql.postgresql.querytypes;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.sql.RelationalPathBase;

import java.math.BigDecimal;

/**
 * Represents a call to the geography function for a given latitude and longitude
 */
public class SGeography extends RelationalPathBase<SGeography> {

    private static final long serialVersionUID = 1L;

    private static String expression(final BigDecimal latitude, final BigDecimal longitude) {
        // toPlainString avoids exponent notation, e.g. latitude 1.5E+1 and longitude -4.25 give
        // cy_to_geography(15,-4.25); a null argument throws NullPointerException.
        return "cy_to_geography(" + latitude.toPlainString() + "," + longitude.toPlainString() + ")";
    }

    public SGeography(String variable, BigDecimal latitude, BigDecimal longitude) {
        super(SGeography.class, PathMetadataFactory.forVariable(variable), "", expression(latitude, longitude));
    }
}
