/*
 * Extends RecordTypeVO with its sections in detailed form, each RecordSectionDetailedVO carrying
 * its own field internal names, so one object holds the type, its sections and their fields'
 * names.
 */
package org.alnovel.model.users.recordtypes;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.recordsections.RecordSectionDetailedVO;

/**
 * Detailed value object of a record type.
 */
public class RecordTypeDetailedVO extends RecordTypeVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<RecordSectionDetailedVO, RecordTypeDetailedVO> SECTIONS = new ListProperty<>(RecordTypeDetailedVO.class, "sections", RecordSectionDetailedVO.class);

    /**
     * Null until set; order follows the list given to setSections.
     */
    private List<RecordSectionDetailedVO> sections;

    public RecordTypeDetailedVO() {
    }

    public RecordTypeDetailedVO(final Long id) {
        setId(id);
    }

    public List<RecordSectionDetailedVO> getSections() {
        return sections;
    }

    public void setSections(final List<RecordSectionDetailedVO> sections) {
        this.sections = sections;
    }
}
