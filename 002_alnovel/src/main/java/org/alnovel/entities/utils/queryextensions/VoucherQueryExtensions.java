/*
 * Query delegates for vouchers: one gives the expiration that currently applies to a voucher, and
 * the other tests whether that date falls within a period. Both reach the voucher's and its pack's
 * expiration paths by property name through FieldHelper and MethodHelper.
 */
package org.alnovel.entities.utils.queryextensions;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.DateTimePath;

import java.util.Date;

import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.banking.vouchers.VoucherPackVO;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.MethodHelper;

public class VoucherQueryExtensions {

    @QueryDelegate(Voucher.class)
    public static DateTimeExpression<Date> currentExpiration(EntityPath<Voucher> v) {
        // Looks up the voucher's own expiration path using the property name defined on VoucherVO.
        DateTimePath<Date> voucherExpirationDate = (DateTimePath<Date>) FieldHelper.get(v, VoucherVO.EXPIRATION_DATE.getName());
        // The pack path is obtained by invoking the member named after VoucherVO.PACK on the query
        // path, so the pack's expiration comes from the same query.
        EntityPath<VoucherPack> pack = (EntityPath) MethodHelper.invoke(v, VoucherVO.PACK.getName());
        DateTimePath<Date> packExpirationDate = (DateTimePath<Date>) FieldHelper.get(pack, VoucherPackVO.EXPIRATION_DATE.getName());
        // Uses the voucher's date when it is non-null and otherwise the pack's; if both are null
        // the expression yields null.
        return voucherExpirationDate.coalesce(packExpirationDate).asDateTime();
    }

    @QueryDelegate(Voucher.class)
    public static Predicate currentExpirationInPeriod(EntityPath<Voucher> v, DatePeriod period) {
        // A null current expiration never satisfies BETWEEN, and the period bounds are inclusive
        // at both ends.
        return currentExpiration(v).between(period.getBegin(), period.getEnd());
    }

}
