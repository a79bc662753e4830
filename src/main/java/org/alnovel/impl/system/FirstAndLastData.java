/*
 * Holds one report row: a label plus a first and a last value, which the financial report fills
 * with a translated label and the balances at the start and end of the period. All three are
 * untyped, so callers may store currency amounts or DTOs.
 */
package org.alnovel.impl.system;

public class FirstAndLastData {
    private Object label;
    private Object first;
    private Object last;

    public FirstAndLastData() {
    }

    public FirstAndLastData(Object label, Object first, Object last) {
        this.label = label;
        this.first = first;
        this.last = last;
    }

    public Object getFirst() {
        return first;
    }

    public Object getLabel() {
        return label;
    }

    public Object getLast() {
        return last;
    }

    public void setFirst(final Object first) {
        this.first = first;
    }

    public void setLabel(final Object label) {
        this.label = label;
    }

    public void setLast(final Object last) {
        this.last = last;
    }
}
