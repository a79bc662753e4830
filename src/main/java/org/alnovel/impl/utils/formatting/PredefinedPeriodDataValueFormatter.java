/*
 * Renders a PredefinedPeriodData as a localized label, using the TranslationHandler taken from the
 * FormatterImpl for message lookups. The period type selects the output: a formatted date, a fixed
 * message, or a message built from the year, week, month or quarter fields. Values of any other
 * class, and types with no matching case, yield an empty string.
 */
package org.alnovel.impl.utils.formatting;

import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Month;

public class PredefinedPeriodDataValueFormatter implements ValueFormatter {

    private static final PredefinedPeriodDataValueFormatter INSTANCE = new PredefinedPeriodDataValueFormatter();

    public static PredefinedPeriodDataValueFormatter instance() {
        return INSTANCE;
    }

    private PredefinedPeriodDataValueFormatter() {
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        if (value instanceof PredefinedPeriodData) {
            TranslationHandler th = impl.getTranslationHandler();
            PredefinedPeriodData data = (PredefinedPeriodData) value;

            // The cases below need both year and type, so an incomplete period is shown as the
            // system "specify other" message instead.
            if (data.getYear() == null || data.getType() == null) {
                return th.message(SystemKeys.Reports.SYSTEM_PERIOD_SPECIFY_OTHER);
            }
            switch (data.getType()) {
                case DAY:
                    // Year, month and day go straight to the DateTime constructor.
                    return impl.format(new DateTime(data.getYear(), data.getMonth(), data.getDay()));
                case CURRENT_DAY:
                    return th.message(GeneralKeys.Ui.TODAY);
                case WEEK_OF_YEAR:
                    // Built by hand as the year, a space, the translated singular week word, a
                    // space and the week number.
                    final StringBuilder str = new StringBuilder();
                    str.append(data.getYear());
                    str.append(' ');
                    str.append(th.message(GeneralKeys.Ui.TIME_FIELD_SINGULAR_WEEKS));
                    str.append(' ');
                    str.append(data.getWeek());
                    return str.toString();
                case CURRENT_WEEK:
                    return th.message(GeneralKeys.Ui.THIS_WEEK);
                case MONTH:
                    // The month field is used as an index into Month.values(), so a value outside
                    // that array's range throws ArrayIndexOutOfBoundsException.
                    final Month month = Month.values()[data.getMonth()];
                    final MessageKey monthKey = month.getMessageKey();
                    // The year is turned into a String by concatenation before being passed as a
                    // message argument, while the quarter below is passed as returned.
                    return th.message(GeneralKeys.Ui.MONTH_YEAR, th.message(monthKey), "" + data.getYear());
                case QUARTER:
                    return th.message(GeneralKeys.Ui.QUARTER_FORMAT, "" + data.getYear(), data.getQuarter());
                case MONTH_RANGE:
                    // In a range the month field holds the number of months, and a count of
                    // exactly 1 picks the singular last-month key.
                    final int nrMonths = data.getMonth();
                    final MessageKey lastMonthsKey = nrMonths == 1 ? GeneralKeys.Ui.LAST_MONTH : GeneralKeys.Ui.LAST_MONTHS;
                    return th.message(lastMonthsKey, nrMonths);
                case YEAR:
                    return String.valueOf(data.getYear());
            }
        }
        return "";
    }

}
