/*
 * Builds its message from up to three parts rather than from a fixed text. The constructors that
 * take a Class store its simple name through the String constructor and then add an id or a key,
 * and getMessage assembles whichever parts are non-null.
 */
package org.alnovel.model;

/**
 * Thrown when an entity which was looked up doesn't exist or is not visible. Tells the entity type
 * (the simple name of its class), and the identifier or key that was looked up.
 */
public class EntityNotFoundException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private String entityType;
    private Object id;
    private String key;

    public EntityNotFoundException() {
        super();
    }

    public EntityNotFoundException(final Class<?> entityType) {
        // A null class gives a null entity type, which getMessage then leaves out.
        this(entityType == null ? null : entityType.getSimpleName());
    }

    public EntityNotFoundException(final Class<?> entityType, final Long id) {
        this(entityType);
        this.id = id;
    }

    public EntityNotFoundException(final Class<?> entityType, final String key) {
        this(entityType);
        this.key = key;
    }

    public EntityNotFoundException(final String entityType) {
        super();
        this.entityType = entityType;
    }

    public String getEntityType() {
        return entityType;
    }

    public Object getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /**
     * For a class named Foo and id 5 this yields "Entity not found: Foo with id 5". With nothing
     * set it is just "Entity not found". When both id and key were set through the setters, both
     * are appended.
     */
    @Override
    public String getMessage() {
        final StringBuilder sb = new StringBuilder("Entity not found");
        if (entityType != null) {
            sb.append(": ").append(entityType);
        }
        if (id != null) {
            sb.append(" with id ").append(id);
        }
        if (key != null) {
            sb.append(" with key ").append(key);
        }
        return sb.toString();
    }

    public void setEntityType(final String entityType) {
        this.entityType = entityType;
    }

    /**
     * Accepts any object, unlike the Long constructor; the message prints it through its toString.
     */
    public void setId(final Object id) {
        this.id = id;
    }

    public void setKey(final String key) {
        this.key = key;
    }
}
