/*
 * Rejects text in which any word is longer than the limit, after markup tags are stripped so that
 * tag text is not counted.
 */
package org.alnovel.impl.utils.validation.validations;

import java.util.StringTokenizer;

import org.alnovel.utils.StringHelper;

/**
 * Validates that a property value has no words larger then a given size
 */
public class MaxWordSizeValidation extends BasePropertyValidation {

    // Word delimiters
    private static final String DELIMITERS = " \t\n\r\f-/";

    private int length;

    MaxWordSizeValidation(final int length) {
        super(ValidationErrors.maxWordSize(length));
        this.length = length;
    }

    @Override
    protected boolean isValid(final Object object, final Object property, final Object value) {
        final String string = (String) value;
        final String textWithoutHtml = StringHelper.removeMarkupTags(string);
        // Hyphens and slashes split words as well as whitespace, so with a limit of 5,
        // "well-known" yields "well" and "known" and passes.
        final StringTokenizer st = new StringTokenizer(textWithoutHtml, DELIMITERS);
        while (st.hasMoreElements()) {
            final String word = st.nextToken();
            if (word.length() > length) {
                return false;
            }
        }
        return true;
    }

}
