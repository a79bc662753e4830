package org.alnovel.model.users.recordtypes;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.recordsections.RecordSectionVO;

/**
 * Detailed value object of a record type.
 */
public class RecordTypeDetailedVO extends RecordTypeVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<RecordSectionVO, RecordTypeDetailedVO> SECTIONS = new ListProperty<>(RecordTypeDetailedVO.class, "sections", RecordSectionVO.class);

    private List<RecordSectionVO> sections;

    public RecordTypeDetailedVO() {
    }

    public RecordTypeDetailedVO(final Long id) {
        setId(id);
    }

    public List<RecordSectionVO> getSections() {
        return sections;
    }

    public void setSections(final List<RecordSectionVO> sections) {
        this.sections = sections;
    }
}
