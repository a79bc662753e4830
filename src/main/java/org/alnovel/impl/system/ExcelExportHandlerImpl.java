/*
 * Writes export rows into an XLSX workbook with Apache POI and returns a stream over a temporary
 * file. The build method writes one header row from the column headings and then one row per
 * entity. Each cell's type and style follow the value's Java type: currency amounts, numbers,
 * dates, calendars and booleans become typed cells with display formats, and everything else is
 * turned into text by the formatter. Within one call, styles and data formats are cached in maps,
 * so values with the same currency or decimal scale share one style. The POI user time zone is set
 * for the call and reset in a finally block.
 */
package org.alnovel.impl.system;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.util.LocaleUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExcelExportHandlerImpl extends TabularExportHandlerImpl {

    @Autowired private AlnovelProperties alnovelProperties;

    /**
     * Returning XLSX is how the export format service maps this handler to the built-in XLSX
     * format when it starts up.
     */
    @Override
    public BuiltInExportFormat getBuiltInFormat() {
        return BuiltInExportFormat.XLSX;
    }

    /**
     * Removes columns from the list the caller passes in before anything else, so header and data
     * cells both use indexes into the reduced list.
     */
    @Override
    protected SerializableInputStream build(ExportParameters parameters, List<Column> columns) {
        // Excel supports the currency data type, so we don't need to include a new column for the currency
        columns.removeIf(it -> it.getType() == ColumnType.CURRENCY);

        final ConfigurationAccessor configurationAccessor = getSessionData().getConfiguration();

        // use correct timezone
        LocaleUtil.setUserTimeZone(configurationAccessor.getTimeZone());
        // The try covers the whole build so the finally always resets POI's time zone, even when
        // writing fails. POI keeps this setting per thread, and the date cells written below are
        // converted using it.
        try {
            SerializableInputStream result;
            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet();

            // An AtomicInteger is a row counter the row-writing lambda can change. Row 0 holds the
            // header, so the first entity goes on row 1.
            AtomicInteger currentRowIndex = new AtomicInteger();

            FormatterImpl formatter = getFormatter();

            final XSSFFont defaultFont = workbook.createFont();
            defaultFont.setFontName("Arial");
            defaultFont.setFontHeightInPoints((short) 10);

            // Add header
            XSSFCellStyle headerStyle = workbook.createCellStyle();
            XSSFFont headerFont = workbook.createFont();
            headerFont.setFontName("Arial");
            headerFont.setBold(true);
            headerFont.setFontHeightInPoints((short) 10);
            headerStyle.setFont(headerFont);
            XSSFRow headerRow = sheet.createRow(currentRowIndex.getAndIncrement());
            headerRow.setRowStyle(headerStyle);
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                XSSFCell cell = headerRow.createCell(i);
                cell.setCellValue(column.getHeading());
            }

            XSSFCreationHelper creationHelper = workbook.getCreationHelper();
            // Each kind has one map for the data format code and one for the cell style, keyed by
            // currency or by decimal scale. A workbook with thousands of amounts in one currency
            // therefore creates one style, not one per cell.
            Map<Currency, Short> currencyFormats = new HashMap<>();
            Map<Currency, XSSFCellStyle> currencyCellStyles = new HashMap<>();
            Map<Integer, Short> scaleFormats = new HashMap<>();
            Map<Integer, XSSFCellStyle> scaleCellStyles = new HashMap<>();

            // The configured date and time patterns are joined with a space and lowercased before
            // being registered. The resulting style is used for both Date and Calendar values.
            String pattern = configurationAccessor.getDateFormat().getPattern() + " " + configurationAccessor.getTimeFormat().getPattern();
            short dateTimeDataFormat = creationHelper.createDataFormat().getFormat(pattern.toLowerCase());
            XSSFCellStyle dateTimeStyle = workbook.createCellStyle();
            dateTimeStyle.setDataFormat(dateTimeDataFormat);

            // The format uses Excel's positive;negative;zero;text section layout. The translated
            // yes text is the first section and the no text is the third.
            short booleanFormat = creationHelper.createDataFormat().getFormat("\"" + message(GeneralKeys.Ui.YES) + "\";;\"" + message(GeneralKeys.Ui.NO) + "\";");
            XSSFCellStyle booleanStyle = workbook.createCellStyle();
            booleanStyle.setDataFormat(booleanFormat);

            // The callback writes one row per entity it receives, with one cell per remaining
            // column in column order.
            processBatch(parameters.getEntities(), entity -> {
                XSSFRow row = sheet.createRow(currentRowIndex.getAndIncrement());
                for (int i = 0; i < columns.size(); i++) {
                    Object value = columns.get(i).getValue(entity);
                    XSSFCell cell = row.createCell(i);
                    if (value instanceof CurrencyAmount) {
                        CurrencyAmount currencyValue = (CurrencyAmount) value;
                        // A currency amount with no amount becomes an empty string cell without
                        // the currency style.
                        if (currencyValue.getAmount() == null) {
                            cell.setCellValue("");
                        } else {
                            XSSFCellStyle style = currencyCellStyles.computeIfAbsent(currencyValue.getCurrency(), currency -> {
                                short displayFormat = currencyFormats.computeIfAbsent(currency, ignore -> {
                                    XSSFDataFormat format = creationHelper.createDataFormat();
                                    // Prefix and suffix come from the currency's translated values
                                    // and default to empty. They are wrapped in quotes only when
                                    // present, so they print literally.
                                    final String prefix = ObjectHelper.defaultValue(getTranslatedValue(currency, QCurrency.currency.prefix), "");
                                    final String prefixCode = prefix.isEmpty() ? prefix : "\"" + prefix + "\"";
                                    final String suffix = ObjectHelper.defaultValue(getTranslatedValue(currency, QCurrency.currency.suffix), "");
                                    final String suffixCode = suffix.isEmpty() ? suffix : "\"" + suffix + "\"";
                                    final String numberFormat = numberFormat(currency.getPrecision());
                                    final String content = prefixCode + numberFormat + suffixCode;
                                    // The second section covers negatives. For prefix $, no suffix
                                    // and precision 2, the code is "$"#,##0.00;[Red]("$"#,##0.00),
                                    // so -5 shows in red as ($5.00).
                                    return format.getFormat(content + ";[Red](" + content + ")");
                                });

                                XSSFCellStyle currencyStyle = workbook.createCellStyle();
                                currencyStyle.setAlignment(HorizontalAlignment.RIGHT);
                                currencyStyle.setDataFormat(displayFormat);

                                return currencyStyle;
                            });
                            cell.setCellStyle(style);
                            // The amount is stored as a double; the decimals shown come from the
                            // currency style's precision.
                            cell.setCellValue(currencyValue.getAmount().doubleValue());
                        }

                    } else if (value instanceof Number) {
                        if (value instanceof BigDecimal) {
                            // The scale is capped at BigDecimalHelper.MAX_SCALE, which also limits
                            // how many scale styles can be created. A BigDecimal 12.50 has scale 2
                            // and gets #,##0.00.
                            int scale = Math.min(((BigDecimal) value).scale(), BigDecimalHelper.MAX_SCALE);
                            XSSFCellStyle style = scaleCellStyles.computeIfAbsent(scale, ignore -> {
                                short numericFormat = scaleFormats.computeIfAbsent(scale, s -> {
                                    return creationHelper.createDataFormat().getFormat(numberFormat(scale));
                                });

                                XSSFCellStyle numericStyle = workbook.createCellStyle();
                                numericStyle.setAlignment(HorizontalAlignment.RIGHT);
                                numericStyle.setDataFormat(numericFormat);

                                return numericStyle;
                            });
                            cell.setCellStyle(style);
                        }
                        // Other Number types get no style and keep the cell's default format.
                        // Every number is written as a double.
                        cell.setCellValue(((Number) value).doubleValue());

                    } else if (value instanceof Date) {
                        cell.setCellValue((Date) value);
                        cell.setCellStyle(dateTimeStyle);

                    } else if (value instanceof Calendar) {
                        cell.setCellValue((Calendar) value);
                        cell.setCellStyle(dateTimeStyle);

                    } else if (value instanceof Boolean) {
                        cell.setCellValue((Boolean) value);
                        cell.setCellStyle(booleanStyle);

                    } else {
                        // Any other value, including null, reaches the formatter and is stored as
                        // text.
                        String s = formatter.format(value);
                        cell.setCellValue(s);
                    }
                }
            });

            // Autosize columns
            for (int i = 0; i < columns.size(); i++) {
                // Autosizing runs after all rows exist because POI measures the column's current
                // cell contents.
                sheet.autoSizeColumn(i);
            }

            // Write the workbook to a temp file
            File tempFile = alnovelProperties.newTempFile(parameters.getContext().name(), ".xlsx");
            try {
                try (OutputStream out = new FileOutputStream(tempFile)) {
                    workbook.write(out);
                    // The workbook is closed inside the try-with-resources, after writing and
                    // before the output stream closes.
                    workbook.close();
                }
                // The returned stream reads from the temp file, so on success the file is kept.
                result = new SerializableInputStream(tempFile);
            } catch (IOException e) {
                // If writing fails, the partial temp file is deleted and the IOException is
                // rethrown as unchecked.
                tempFile.delete();
                throw new UncheckedIOException("Error exporting file to XLSX", e);
            }

            return result;
        } finally {
            // restore the timezone
            LocaleUtil.resetUserTimeZone();
        }
    }

    /**
     * Builds a number format with thousands grouping and the given number of decimals: 0 gives
     * #,##0 and 3 gives #,##0.000.
     */
    private String numberFormat(int precision) {
        return "#,##0" + (precision == 0 ? "" : "." + StringHelper.repeat("0", precision));
    }
}
