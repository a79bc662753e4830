/*
 * Sorts export formats: built-in formats come first, ordered by their own built-in order, then
 * other formats without a network before those with one, and finally by name.
 */
package org.alnovel.impl.system;

import java.util.Comparator;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;

public class ExportFormatsComparator implements Comparator<ExportFormat> {

    private static ExportFormatsComparator INSTANCE = new ExportFormatsComparator();

    public static ExportFormatsComparator getInstance() {
        return INSTANCE;
    }

    private ExportFormatsComparator() {
    }

    @Override
    public int compare(ExportFormat o1, ExportFormat o2) {
        // A null lookup result marks a format that is not built in, which drives the three-way
        // split below.
        final BuiltInExportFormat f1 = BuiltInExportFormat.getByInternalName(o1.getInternalName());
        final BuiltInExportFormat f2 = BuiltInExportFormat.getByInternalName(o2.getInternalName());
        if (f1 != null && f2 == null) {
            return -1;
        }
        if (f2 != null && f1 == null) {
            return 1;
        }
        if (f1 != null && f2 != null) {
            return f1.compareTo(f2);
        }
        boolean n1 = o1.getNetwork() == null;
        boolean n2 = o2.getNetwork() == null;
        if (n1 && !n2) {
            return -1;
        }
        if (n2 && !n1) {
            return 1;
        }
        // Reached only when both formats are not built in and agree on having a network; names
        // must be non-null here.
        return o1.getName().compareTo(o2.getName());
    }
}
