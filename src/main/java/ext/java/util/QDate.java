/*
 * Querydsl date-time path for java.util.Date that adds helpers for future, past, period, day and
 * interval arithmetic and a Unix timestamp. Each method passes this path, plus its argument, to
 * DateQueryExtensions and returns what that builds, so the path keeps no state beyond its
 * metadata.
 */
package ext.java.util;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberExpression;

import java.util.Date;

import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.entities.utils.queryextensions.DateQueryExtensions;

/**
 * QDate is a Querydsl query type for Date
 */
public class QDate extends DateTimePath<Date> {

	/**
	 * Shared default instance bound to the variable "date".
	 */
	public static final QDate date = new QDate("date");

	private static final long serialVersionUID = 65575278L;

	public QDate(String variable) {
		super(Date.class, PathMetadataFactory.forVariable(variable));
	}

	public QDate(Path<? extends Date> entity) {
		super(entity.getType(), entity.getMetadata());
	}

	public QDate(PathMetadata metadata) {
		super(Date.class, metadata);
	}

	public Predicate future() {
		return DateQueryExtensions.future(this);
	}

	/**
	 * Takes the day count as an expression, so it can come from another column or a computed
	 * value; the overload further down takes a plain Integer.
	 */
	public DateTimeExpression<Date> addDays(Expression<Integer> days) {
		return DateQueryExtensions.addDays(this, days);
	}

	public DateTimeExpression<Date> addInterval(
			Expression<TimeInterval> interval) {
		return DateQueryExtensions.addInterval(this, interval);
	}

	public Predicate past() {
		return DateQueryExtensions.past(this);
	}

	public Predicate period(DatePeriod period) {
		return DateQueryExtensions.period(this, period);
	}

	public DateTimeExpression<Date> addDays(Integer days) {
		return DateQueryExtensions.addDays(this, days);
	}

	public NumberExpression<Long> unixTimestamp() {
		return DateQueryExtensions.unixTimestamp(this);
	}

}
