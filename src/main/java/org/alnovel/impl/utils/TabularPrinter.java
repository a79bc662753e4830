/*
 * Renders a string header and rows as a text table with +- borders, | separators and a closing
 * "Total: N" row count. The two String overloads run the PrintStream overload against an in-memory
 * buffer and return what it wrote. That overload measures each column's widest value, builds one
 * printf pattern and one border line from those widths, then prints border, header, border, rows,
 * border and count.
 */
package org.alnovel.impl.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class TabularPrinter {

    public static String formatAsTable(final String[] header, final String[][] rows) {
        return formatAsTable(header, rows, false);
    }

    public static String formatAsTable(final String[] header, final String[][] rows, boolean insertSpaces)     {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(os, true);
        formatAsTable(header, rows, insertSpaces, ps);
        // Decoded with the platform default charset; the result is an empty string when header or
        // rows is null.
        return os.toString();
    }

    public static void formatAsTable(final String[] header, final String[][] rows, boolean insertSpaces, final PrintStream os)     {
        if (header == null || rows == null) {
            return; // nothing to print
        }

        // Every row must have exactly header.length cells, and this is checked before anything is
        // printed.
        if (Stream.of(rows).anyMatch(row -> row.length != header.length)) {
            throw new IllegalArgumentException("Some rows and/or the header have different length");
        }

        // Maps each column index to its widest value, header included; in main the widths come out
        // as 2, 10, 9 and 3.
        Map<Integer, Integer> lengthsByIndex = new HashMap<>();
        // set the max length for the header
        for (int i = 0; i < header.length; i++){
            String s = header[i];
            if (lengthsByIndex.get(i) == null) {
                lengthsByIndex.put(i, 0); // default value
            }
            if (lengthsByIndex.get(i) < s.length()) {
                lengthsByIndex.put(i, s.length());
            }
        }

        // now traverse rows and update length if needed
        Arrays.stream(rows).forEach(row -> {
            Stream.iterate(0, i -> i < row.length, i -> i + 1).forEach(i -> {
                if (lengthsByIndex.get(i) == null) {
                    lengthsByIndex.put(i, 0); // default value
                }
                if (lengthsByIndex.get(i) < row[i].length()) {
                    lengthsByIndex.put(i, row[i].length());
                }
            });
        });

        // build the row format
        StringBuilder rowFormatBuilder = new StringBuilder("");
        String aditionalFormat = insertSpaces ? "-" : "";
        // Each column adds "| %Ns ", which right-aligns values to width N; the - flag from
        // insertSpaces left-aligns them instead, so Tom in a width-10 column gets seven spaces
        // before it, or after it.
        lengthsByIndex.entrySet().stream().forEach(entry -> rowFormatBuilder.append("| %" + aditionalFormat + entry.getValue() + "s "));
        rowFormatBuilder.append("|" + System.lineSeparator());
        // build border row
        String borderRow = lengthsByIndex.entrySet().stream().reduce("", (s, entry) -> s + "+-" + Stream.iterate(0, i -> i < entry.getValue(), i -> i + 1).reduce("", (s1, i) -> s1 + "-", (s1, s2) -> s1 + s2) + "-", (s1, s2) -> s1 + s2) + "+" + System.lineSeparator();

        // Each border segment has two more dashes than its column width, matching the padding
        // spaces on both sides, so width 2 gives +----.
        os.print(borderRow);
        os.printf(rowFormatBuilder.toString(), (Object[]) header);
        os.print(borderRow);
        Stream.of(rows).forEach(row -> os.printf(rowFormatBuilder.toString(), (Object[]) row));
        os.print(borderRow);
        // No line separator follows the count.
        os.print("Total: " + rows.length);
    }

    /**
     * Prints the sample table right-aligned, then left-aligned; empty cells print as blanks of
     * their column's width.
     */
    public static void main(String[] args) {
        String[] header = new String[]{"id", "First Name", "Last Name", "Age"};
        String[][] rows = new String[][]{{"1", "John", "Johnson", "45"},
                {"2", "Tom", "", "35"},
                {"3", "Rose", "Johnson", "22"},
                {"4", "Jimmy", "Kimmel", ""}};

        System.out.println(formatAsTable(header, rows));
        System.out.println(formatAsTable(header, rows, true));
    }

}
