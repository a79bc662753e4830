/*
 * Derives a voucher's effective expiration date inside queries and filters vouchers by it. The
 * voucher's own expiration date overrides the one on its pack. currentExpirationInPeriod builds on
 * currentExpiration, so both always apply the same fallback rule.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.DateTimePath;

import java.util.Date;

import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.banking.vouchers.VoucherPackVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;

public class VoucherQueryExtensions {

    @QueryDelegate(Voucher.class)
    public static DateTimeExpression<Date> currentExpiration(final EntityPath<Voucher> voucher) {
        // The voucher's own date is read first because it takes precedence.
        final DateTimePath<Date> effectiveExpirationDate = FieldHelper.get(voucher, VoucherVO.EXPIRATION_DATE.getName());
        // The pack path is obtained by calling the voucher path's accessor for the pack property.
        // Its expiration date is then read from that path.
        final EntityPath<?> pack = MethodHelper.invoke(voucher, VoucherVO.PACK.getName());
        final DateTimePath<Date> voucherPackExpirationDate = FieldHelper.get(pack, VoucherPackVO.EXPIRATION_DATE.getName());
        // Coalesce yields the voucher's date when it is not null and falls back to the pack's date
        // otherwise. A voucher with no date of its own in a pack with a date takes the pack's
        // date.
        return effectiveExpirationDate.coalesce(voucherPackExpirationDate);
    }

    /**
     * Filters on the coalesced expiration, so a voucher without its own date is matched by its
     * pack's date. The period's begin and end are passed straight to between.
     */
    @QueryDelegate(Voucher.class)
    public static Predicate currentExpirationInPeriod(final EntityPath<Voucher> voucher, final DatePeriod expirationPeriod) {
        return currentExpiration(voucher).between(expirationPeriod.getBegin(), expirationPeriod.getEnd());
    }

}
