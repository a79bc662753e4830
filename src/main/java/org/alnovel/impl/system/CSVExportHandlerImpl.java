/*
 * Exports the given entities to a temporary CSV file and returns that file as a stream. build
 * takes the separator from the configured list separator, writes one header row of column names,
 * and then writes one row per entity handed to processBatch, with each column value turned into
 * text by the session's formatter. The writer is closed before the file is wrapped in a
 * SerializableInputStream that carries the partial-data flag. On an IOException the temporary file
 * is deleted and the error is rethrown unchecked.
 */
package org.alnovel.impl.system;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVWriterBuilder;
import com.opencsv.ICSVWriter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CSVExportHandlerImpl extends TabularExportHandlerImpl {

    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public BuiltInExportFormat getBuiltInFormat() {
        return BuiltInExportFormat.CSV;
    }

    @Override
    protected SerializableInputStream build(ExportParameters params, List<Column> columns) {

        int cols = columns.size();
        ConfigurationAccessor cfg = getSessionData().getConfiguration();
        // Only the first character of the configured list separator is used, for example ";" gives
        // semicolon-separated columns.
        char separator = cfg.getListSeparator().getValue().charAt(0);
        final CSVParser parser = new CSVParserBuilder().withSeparator(separator).build();
        FormatterImpl formatter = getFormatter(cfg);

        // The temporary file name is based on the export context's name and ends in .csv.
        File tmpFile = alnovelProperties.newTempFile(params.getContext().name(), ".csv");
        try {
            // The header array is later reused as the row buffer, so it must have exactly one slot
            // per column.
            final String[] headerText = columns.stream().map(Column::getName).collect(Collectors.toList()).toArray(new String[cols]);
            final Collection<Object> entities = params.getEntities();
            // Try-with-resources closes and flushes the writer before the file is reopened as the
            // result stream below.
            try (ICSVWriter writer = new CSVWriterBuilder(new PrintWriter(tmpFile)).withParser(parser).build()) {

                writer.writeNext(headerText);
                processBatch(entities, entity -> {
                    for (int columnIndex = 0; columnIndex < cols; columnIndex++) {
                        Object value = columns.get(columnIndex).getValue(entity);
                        String stringValue;
                        // Currency amounts use their currency's precision, for example an amount
                        // with a currency of precision 2 is written with two decimals.
                        if (value instanceof CurrencyAmount) {
                            CurrencyAmount amount = (CurrencyAmount) value;
                            stringValue = formatter.format(amount.getAmount(), amount.getCurrency().getPrecision());
                        } else if (value instanceof BigDecimal) {
                            BigDecimal bd = (BigDecimal) value;
                            // Plain decimals keep their own scale, so 1.500 (scale 3) is written
                            // with three decimal digits.
                            stringValue = formatter.format(bd, bd.scale());
                        } else if (value instanceof Currency) {
                            // A currency is written as its translated symbol rather than its
                            // default text form.
                            stringValue = getTranslatedValue((Currency) value, QCurrency.currency.symbol);
                        } else {
                            stringValue = formatter.format(value);
                        }
                        // Each value overwrites the header array in place; this only works because
                        // the header row has already been written.
                        headerText[columnIndex] = stringValue;
                    }
                    writer.writeNext(headerText);
                });
            }

            final SerializableInputStream result = new SerializableInputStream(tmpFile);
            result.setPartialData(params.isPartialData());
            return result;
        } catch (IOException e) {
            // The partly written file is removed so a failed export leaves no temporary file
            // behind.
            tmpFile.delete();
            throw new UncheckedIOException("Error exporting file to CSV", e);
        }
    }
}
