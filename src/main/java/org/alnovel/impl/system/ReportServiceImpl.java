/*
 * Prepares the system report form and produces the report as a PDF. getSystemReportData gathers
 * the inputs for the form: preferences, groups, transfer types, and period options trimmed to
 * dates after the network was created. readSystemReport validates the query, adjusts the period
 * end and fills in default groups. It then builds a filters section, appends the sections returned
 * by each sub-report handler and passes everything to the PDF handler. The handler list is filled
 * once in initialize, sorted by each handler's order, and must be set before readSystemReport
 * runs. resolveValidator builds rules that depend on the query's own flags and on whether the
 * configuration allows multiple reports.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.utils.formatting.PredefinedPeriodDataValueFormatter;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.reports.SystemReportData;
import org.alnovel.model.system.reports.SystemReportQuery;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.model.utils.PeriodPreselectorOptionType;
import org.alnovel.model.utils.PeriodType;
import org.alnovel.model.utils.PredefinedPeriodData;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportServiceImpl extends BaseServiceImpl implements ReportServiceLocal {

    /**
     * These counts of past quarters, months and years are negated and passed to
     * DateHelper.createPeriodRange.
     */
    private static final int QUARTERS_IN_PERIOD_PRESELECTOR = 4;
    private static final int MONTHS_IN_PERIOD_PRESELECTOR = 3;
    private static final int YEARS_IN_PERIOD_PRESELECTOR = 3;
    /**
     * Lists the boolean query flags that each select one report. The general rule in
     * resolveValidator walks them to count how many are active.
     */
    private static final List<Property<?, ?>> SYSTEM_SELECTORS = Arrays.<Property<?, ?>> asList(SystemReportQuery.EXPENDITURE, SystemReportQuery.INCOME, SystemReportQuery.NUMBER_LOGINS, SystemReportQuery.PERCENTAGE_NOT_TRADING, SystemReportQuery.USER_GROUP_INFO, SystemReportQuery.ADS, SystemReportQuery.SYSTEM_ACCOUNTS, SystemReportQuery.USER_ACCOUNTS, SystemReportQuery.REFERENCES);

    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private SystemReportPreferencesServiceLocal systemReportPreferencesService;
    @Autowired
    private PDFReportHandler pdfReportHandler;
    /**
     * Filled by initialize and read by readSystemReport.
     */
    private List<SubReportsHandler> subReportsHandlers;

    public SystemReportData getSystemReportData() {
        SystemReportData data = new SystemReportData();
        SessionData sessionData = getSessionData();
        TimeZone localTimeZone = sessionData.getConfiguration().getTimeZone();

        // Find the preferences
        data.setPreferences(systemReportPreferencesService.list());

        // Groups
        data.setGroups(groupsHandler.all().basicUsers().sorted());

        // Determine if the report has results from user account types or system accounts
        List<?> userAccountTypes = sessionData.getProducts().admin().getUserAccountsAccess();
        List<?> systemAccountTypes = sessionData.getProducts().admin().getSystemAccounts();

        // Transfer types. Only set if there are user accounts or system accounts
        boolean hasUserResults = CollectionHelper.isNotEmpty(userAccountTypes);
        data.setHasUserAccounts(hasUserResults);
        data.setAllowMultipleReports(sessionData.getConfiguration().isAllowMultipleReports());
        // Transfer types are loaded only when there are user or system account types. Otherwise
        // they stay unset on the data.
        if (hasUserResults || CollectionHelper.isNotEmpty(systemAccountTypes)) {
            List<Object> accountTypes = new ArrayList<Object>();
            accountTypes.addAll(userAccountTypes);
            accountTypes.addAll(systemAccountTypes);
            TransferTypeQuery query = new TransferTypeQuery();
            // The search is limited to transfer types that go from or to the USER nature and
            // involve any of the accessible account types, with no page limit.
            query.setFromOrToNature(AccountTypeNature.USER);
            query.setFromOrToAccountTypes(conversionHandler.convertSet(AccountTypeVO.class, accountTypes));
            query.setUnlimited();
            data.setTransferTypes(transferTypeService.search(TransferTypeWithCurrencyVO.class, query).getPageItems());
        }

        final DateTime networkCreation = toDateTime(sessionData.getNetwork().getCreationDate());
        // This is only an initial capacity for the lists.
        final int previewsDefaultLength = 8;
        final List<PeriodPreselectorOptionData> preselectorOptions = new ArrayList<PeriodPreselectorOptionData>(previewsDefaultLength);

        // Generate the predefined options that should display for period selection
        List<PredefinedPeriodData> predefinedPeriods = new ArrayList<PredefinedPeriodData>(previewsDefaultLength);

        // Quarters
        predefinedPeriods.addAll(DateHelper.createPeriodRange(DateHelper.getLastCompletedPeriod(PeriodType.QUARTER, localTimeZone), -QUARTERS_IN_PERIOD_PRESELECTOR));

        // Years
        predefinedPeriods.addAll(DateHelper.createPeriodRange(DateHelper.getPresentYear(localTimeZone), -YEARS_IN_PERIOD_PRESELECTOR));

        // Months
        predefinedPeriods.addAll(DateHelper.createPeriodRange(DateHelper.getLastCompletedPeriod(PeriodType.MONTH, localTimeZone), -MONTHS_IN_PERIOD_PRESELECTOR));

        // Build the list of preselected options
        for (PredefinedPeriodData predefinedPeriod : predefinedPeriods) {
            // A null result means the period begins before the network's creation or could not be
            // built, so it gets no option.
            DatePeriodDTO period = createPeriod(predefinedPeriod, networkCreation, localTimeZone);
            if (period == null) {
                continue;
            }
            preselectorOptions.add(createPeriodPreselectorOptionData(predefinedPeriod, period, PeriodPreselectorOptionType.PRESELECTED));
        }

        // Add the custom option
        preselectorOptions.add(createPeriodPreselectorOptionData(new PredefinedPeriodData(), null, PeriodPreselectorOptionType.CUSTOM));
        data.setPeriodPreselectorOptions(preselectorOptions);

        // today
        data.setToday(toDateTime(DateHelper.now()));
        return data;
    }

    /**
     * Collects every SubReportsHandler bean from the application context and sorts them ascending
     * by order(), so sections appear in that order.
     */
    @PostConstruct
    public void initialize() {
        // Calculate the reports handlers
        subReportsHandlers = CollectionHelper.sort(getApplicationContext().getBeansOfType(SubReportsHandler.class).values(), Comparator.comparing(SubReportsHandler::order));
    }

    public SerializableInputStream readSystemReport(SystemReportQuery query) {
        validate(query);
        DatePeriodDTO period = query.getPeriod().getPeriod();
        Date begin = toDate(period.getBegin());
        Date customDateEnd = toDate(period.getEnd());
        // The end date is limited to the current time
        if (customDateEnd.before(DateHelper.now())) {
            // Include the last second of the period
            customDateEnd = DateHelper.add(customDateEnd, TimeField.SECONDS, 1);
        } else {
            // Use the current date
            customDateEnd = DateHelper.now();
        }
        // The adjusted end is written back into the query, so the sub-report handlers and
        // getFilters see it.
        period.setEnd(toDateTime(customDateEnd));
        Date end = customDateEnd;

        // If no groups were specified, use all of them
        if (CollectionHelper.isEmpty(query.getGroups())) {
            // Groups default to the visible, accessible basic-user groups. The query is changed in
            // place before the handlers read it.
            query.setGroups(new HashSet<>(groupsHandler.visibles().accessibles().basicUsers().sorted()));
        }

        List<ReportSection> sections = new ArrayList<>();
        // Add the report filters
        sections.add(getFilters(query));

        // Get the data
        subReportsHandlers.stream().map(s -> s.data(query)).filter(CollectionHelper::isNotEmpty).forEach(sections::addAll);

        // Prepare the final report data
        ReportParams params = new ReportParams();
        params.setTitle(SystemKeys.Reports.SYSTEM_HEADING);
        params.setBegin(begin);
        params.setEnd(end);
        params.setSections(sections);

        // Return the PDF
        return pdfReportHandler.systemReport(params);
    }

    public void validate(SystemReportQuery query) {
        // Uses a validator built for this particular query, reporting under the name
        // "systemReportQuery".
        validate(resolveValidator(query), query, "systemReportQuery");
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    /**
     * Drops periods that begin before the network existed. Months and quarters are compared by
     * year and month; years are compared by year only. For example, if the network was created in
     * the third month of a year, a quarter of that year beginning in its first month is dropped,
     * while that whole year is kept.
     */
    private DatePeriodDTO createPeriod(PredefinedPeriodData predefinedPeriod, DateTime networkCreation, TimeZone localTimeZone) {
        Pair<Date, Date> period = DateHelper.createPeriod(predefinedPeriod, localTimeZone);
        if (period == null) {
            return null;
        }
        DateTime periodBegin = toDateTime(period.getFirst());
        DateTime periodEnd = toDateTime(period.getSecond());
        boolean isOldYear = periodBegin.getYear() < networkCreation.getYear();
        boolean isOldMonth = periodBegin.getYear() == networkCreation.getYear() && periodBegin.getMonth() < networkCreation.getMonth();
        switch (predefinedPeriod.getType()) {
            case MONTH:
            case QUARTER:
                if (isOldYear || isOldMonth) {
                    return null;
                }
                break;
            case YEAR:
                if (isOldYear) {
                    return null;
                }
                break;
            default:
                break;

        }
        return DateHelper.period(periodBegin, periodEnd);
    }

    private PeriodPreselectorOptionData createPeriodPreselectorOptionData(PredefinedPeriodData predefinedPeriod, DatePeriodDTO period, PeriodPreselectorOptionType type) {
        PeriodPreselectorOptionData option = new PeriodPreselectorOptionData();
        // The option name comes from the predefined period formatter. The custom option formats an
        // empty PredefinedPeriodData.
        option.setName(PredefinedPeriodDataValueFormatter.instance().format(null, predefinedPeriod, getFormatter()));
        option.setType(type);
        option.setPeriod(period);
        return option;
    }

    private ReportSection getFilters(SystemReportQuery query) {
        Date periodBegin = toDate(query.getPeriod().getPeriod().getBegin());
        // The stored end was moved one second forward by readSystemReport; step back to the real end
        Date periodEnd = DateHelper.add(toDate(query.getPeriod().getPeriod().getEnd()), TimeField.SECONDS, -1);
        Date now = DateHelper.now();
        // When the end falls on today, or after now, the filters show the current time instead.
        boolean shouldChangeEndDate = DateHelper.sameDay(getConfiguration().getTimeZone(), periodEnd, now) || periodEnd.after(now);
        Set<?> groups = groupsHandler.flattenVOs(query.getGroups(), true);

        List<LabeledData> data = new ArrayList<>();
        // Add the period name
        data.add(new LabeledData(SystemKeys.Reports.SYSTEM_PERIOD_NAME, query.getPeriod().getName()));
        // Add the period begin
        data.add(new LabeledData(SystemKeys.Reports.SYSTEM_PERIOD_BEGIN, periodBegin));
        // Add the selected end or 'now' when the selection was today
        data.add(new LabeledData(SystemKeys.Reports.SYSTEM_PERIOD_END, shouldChangeEndDate ? now : periodEnd));
        // Add the groups
        data.add(new LabeledData(SystemKeys.Reports.GROUPS, groups));

        // Add the result parameters
        boolean isMonetaryResult = query.isExpenditure() || query.isIncome() || query.isPercentageNotTrading();
        final List<TransferType> transferTypes = CollectionHelper.sort(conversionHandler.convertList(TransferType.class, query.getTransferTypes()));
        if (isMonetaryResult && CollectionHelper.isNotEmpty(transferTypes)) {
            data.add(new LabeledData(SystemKeys.Reports.SYSTEM_FILTERS_CURRENCY_RESULT, conversionHandler.convert(Currency.class, query.getCurrency())));
            data.add(new LabeledData(SystemKeys.Reports.SYSTEM_FILTERS_TRANSFER_TYPE_RESULT, transferTypes));
        } else {
            data.add(new LabeledData(SystemKeys.Reports.SYSTEM_TRANSFER_TYPES, SystemKeys.Reports.SYSTEM_FILTERS_NO_TRANSFER_TYPES));
        }

        return new ReportSection(SystemKeys.Reports.SYSTEM_FILTERS_INFORMATION, false, data);
    }

    private Validator resolveValidator(final SystemReportQuery query) {
        Validator validator = new Validator();
        boolean allowMultipleReports = getSessionData().getConfiguration().isAllowMultipleReports();

        // Period
        validator.property(SystemReportQuery.PERIOD, SystemKeys.Reports.PERIOD).required();
        Validator periodValidator = new Validator();
        // The period option must carry a period, that period must be valid, and it may not lie in
        // the future.
        periodValidator.property(PeriodPreselectorOptionData.PERIOD, SystemKeys.Reports.PERIOD).required().period().noFuturePeriod();
        validator.nested(new BeanPropertyAccess(SystemReportQuery.PERIOD), periodValidator);

        // Validate the groups
        validator.property(SystemReportQuery.GROUPS, SystemKeys.Reports.GROUPS).add((object, value, field) -> {
            // This reads the groups from the captured query rather than from the value argument.
            if (CollectionHelper.isEmpty(query.getGroups())) {
                return new ValidationError(SystemKeys.Reports.GROUPS_REQUIRED);
            }
            return null;
        });

        // Validate the report options
        validator.general(object -> {
            boolean isSystemSelector = false;
            for (Property<?, ?> systemSelector : SYSTEM_SELECTORS) {
                boolean active = Boolean.TRUE.equals(query.get(systemSelector));
                if (active) {
                    if (isSystemSelector && !allowMultipleReports) {
                        return new ValidationError(SystemKeys.Reports.SYSTEM_ERROR_MULTIPLE_REPORTS_NOT_ALLOWED);
                    }
                    isSystemSelector = true;
                }
            }
            return isSystemSelector ? null : new ValidationError(GeneralKeys.Errors.NOTHING_SELECTED);
        });

        // Validate the transfer types
        boolean isMonetaryResult = query.isExpenditure() || query.isIncome() || query.isPercentageNotTrading();
        // Transfer types are required only for the monetary reports.
        if (isMonetaryResult) {
            // Required transfer types
            validator.property(SystemReportQuery.TRANSFER_TYPES, SystemKeys.Reports.SYSTEM_TRANSFER_TYPES).required();
        }
        return validator;
    }

}
