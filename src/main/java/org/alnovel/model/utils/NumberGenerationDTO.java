/*
 * Records the parts of a generated number: a prefix, the length to which the sequence is padded,
 * and a suffix. The class computes nothing itself; it only carries these settings, each nullable
 * and also named by a Property constant.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * How numbers are generated: a prefix, a sequence padded to a length, and a suffix.
 */
public class NumberGenerationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NumberGenerationDTO> PREFIX = new Property<>(NumberGenerationDTO.class, "prefix", String.class);
    /**
     * Typed Integer, so its generic value is an Integer.
     */
    public static final Property<Integer, NumberGenerationDTO> PAD_LENGTH = new Property<>(NumberGenerationDTO.class, "padLength", Integer.class);
    public static final Property<String, NumberGenerationDTO> SUFFIX = new Property<>(NumberGenerationDTO.class, "suffix", String.class);

    private String prefix;
    /**
     * Boxed, so it can be null as well as a length; nothing here pads a value or checks that the
     * length is positive.
     */
    private Integer padLength;
    private String suffix;

    public Integer getPadLength() {
        return padLength;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setPadLength(final Integer padLength) {
        this.padLength = padLength;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(final String suffix) {
        this.suffix = suffix;
    }
}
