/*
 * Sends what TabularPrinter.main prints to a byte buffer and checks the sample table's border,
 * header, one row in each alignment and the total line.
 */
package org.alnovel.impl.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * TabularPrinter: prints its sample table with the columns right-aligned, then left-aligned.
 */
class TabularPrinterTest {

    @Test
    void printsTheSampleTable() {
        // System.out is swapped for the buffer and restored in finally, so output goes back to the
        // console even if main throws.
        final PrintStream out = System.out;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            TabularPrinter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        final String printed = bytes.toString();
        // Each printed line ends with the platform line separator, so the expected text is built
        // with it.
        final String nl = System.lineSeparator();
        assertTrue(printed.startsWith("+----+------------+-----------+-----+" + nl + "| id | First Name | Last Name | Age |" + nl), printed);
        // Right-aligned cells are padded on the left, and the empty last name prints as a blank
        // cell of the column's width.
        assertTrue(printed.contains("|  2 |        Tom |           |  35 |" + nl), printed);
        assertTrue(printed.contains("| 2  | Tom        |           | 35  |" + nl), printed);
        assertTrue(printed.contains("+----+------------+-----------+-----+" + nl + "Total: 4"), printed);
    }
}
