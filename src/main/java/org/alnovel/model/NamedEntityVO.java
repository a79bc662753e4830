package org.alnovel.model;

import java.util.Comparator;

/**
 * Base of the value objects which stand for an entity with a name.
 */
public class NamedEntityVO extends EntityVO implements INamedEntity, Comparable<NamedEntityVO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NamedEntityVO> NAME = new Property<>(NamedEntityVO.class, "name", String.class);

    /**
     * Orders by name, ignoring case, with a null name after any other, then by identifier
     */
    private static final Comparator<NamedEntityVO> COMPARATOR = Comparator
            .comparing((NamedEntityVO vo) -> vo.getName(), Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(vo -> vo.getId(), Comparator.nullsLast(Comparator.<Long> naturalOrder()));

    private String name;

    public NamedEntityVO() {
    }

    public NamedEntityVO(final Long id, final String name) {
        super(id);
        this.name = name;
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> NamedEntityVO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    /**
     * Named entity VOs are sorted by name, as the named entities are
     */
    @Override
    public int compareTo(final NamedEntityVO other) {
        if (other == null) {
            return -1;
        }
        return COMPARATOR.compare(this, other);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }
}
