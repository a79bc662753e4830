/*
 * Resolves each LinkedEntityType to four related things: the persistent entity class, the value
 * object class, the LinkedEntityVO subclass, and the Property on that subclass that holds the
 * linked value. All four tables are static bidirectional maps filled once in the static
 * initializer. The initializer then checks that every enum constant has an entry and aborts class
 * loading otherwise. The public getters are plain forward lookups, so callers move between
 * representations by passing the same type to each getter.
 */
package org.alnovel.entities.system;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.fields.LinkedAdVO;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.LinkedEntityVO;
import org.alnovel.model.system.fields.LinkedRecordVO;
import org.alnovel.model.system.fields.LinkedTransactionVO;
import org.alnovel.model.system.fields.LinkedTransferVO;
import org.alnovel.model.system.fields.LinkedUserVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Mapping for linked entity types
 */
public class LinkedEntityTypeMapping {

    private static final BidiMap<LinkedEntityType, Class<? extends SimpleEntity>> ENTITY;
    /**
     * Created at its declaration, which runs before the static block because static initializers
     * execute in textual order, so the first puts below find a ready map; the other three maps are
     * assigned exactly once inside the block.
     */
    private static final BidiMap<LinkedEntityType, Class<? extends EntityVO>> VO = new DualHashBidiMap<LinkedEntityType, Class<? extends EntityVO>>();
    private static final BidiMap<LinkedEntityType, Class<? extends LinkedEntityVO>> LINKED;
    private static final BidiMap<LinkedEntityType, Property<? extends Bean, ? extends LinkedEntityVO>> LINKED_PROP;

    static {
        // A DualHashBidiMap keeps values unique: putting a class that is already present under
        // another type drops the earlier type's entry, which the check loop below would then
        // report as missing.
        VO.put(LinkedEntityType.USER, UserLocatorVO.class);
        VO.put(LinkedEntityType.TRANSACTION, TransactionVO.class);
        VO.put(LinkedEntityType.TRANSFER, TransferVO.class);
        VO.put(LinkedEntityType.RECORD, RecordVO.class);
        VO.put(LinkedEntityType.ADVERTISEMENT, BasicAdVO.class);
        // Validate all types are defined
        for (LinkedEntityType type : LinkedEntityType.values()) {
            // Throwing here aborts class initialization, so every later use of this class fails; a
            // new LinkedEntityType constant therefore needs an entry in all four maps.
            if (!VO.containsKey(type)) {
                throw new IllegalStateException("No default vo type mapping for " + type);
            }
        }

        ENTITY = new DualHashBidiMap<LinkedEntityType, Class<? extends SimpleEntity>>();
        ENTITY.put(LinkedEntityType.USER, User.class);
        ENTITY.put(LinkedEntityType.TRANSACTION, Transaction.class);
        ENTITY.put(LinkedEntityType.TRANSFER, Transfer.class);
        ENTITY.put(LinkedEntityType.RECORD, Record.class);
        ENTITY.put(LinkedEntityType.ADVERTISEMENT, BasicAd.class);
        // Validate all types are defined
        for (LinkedEntityType type : LinkedEntityType.values()) {
            if (!ENTITY.containsKey(type)) {
                throw new IllegalStateException("No entity type mapping for " + type);
            }
        }

        LINKED = new DualHashBidiMap<LinkedEntityType, Class<? extends LinkedEntityVO>>();
        LINKED.put(LinkedEntityType.USER, LinkedUserVO.class);
        LINKED.put(LinkedEntityType.TRANSACTION, LinkedTransactionVO.class);
        LINKED.put(LinkedEntityType.TRANSFER, LinkedTransferVO.class);
        LINKED.put(LinkedEntityType.RECORD, LinkedRecordVO.class);
        LINKED.put(LinkedEntityType.ADVERTISEMENT, LinkedAdVO.class);
        // Validate all types are defined
        for (LinkedEntityType type : LinkedEntityType.values()) {
            if (!LINKED.containsKey(type)) {
                throw new IllegalStateException("No LinkedEntityVO subclass mapping for " + type);
            }
        }

        LINKED_PROP = new DualHashBidiMap<LinkedEntityType, Property<? extends Bean, ? extends LinkedEntityVO>>();
        // Each entry is the static Property constant of the matching LinkedEntityVO subclass, so
        // for USER the property LinkedUserVO.USER pairs with LinkedUserVO.class stored in LINKED.
        LINKED_PROP.put(LinkedEntityType.USER, LinkedUserVO.USER);
        LINKED_PROP.put(LinkedEntityType.TRANSACTION, LinkedTransactionVO.TRANSACTION);
        LINKED_PROP.put(LinkedEntityType.TRANSFER, LinkedTransferVO.TRANSFER);
        LINKED_PROP.put(LinkedEntityType.RECORD, LinkedRecordVO.RECORD);
        LINKED_PROP.put(LinkedEntityType.ADVERTISEMENT, LinkedAdVO.AD);
        // Validate all types are defined
        for (LinkedEntityType type : LinkedEntityType.values()) {
            if (!LINKED_PROP.containsKey(type)) {
                throw new IllegalStateException("No LinkedEntityVO property mapping for " + type);
            }
        }
    }

    /**
     * Example: USER yields User.class here, UserLocatorVO.class from getVoType and
     * LinkedUserVO.class from getLinkedEntityVOType.
     */
    public static Class<? extends SimpleEntity> getEntityType(final LinkedEntityType type) {
        return ENTITY.get(type);
    }

    /**
     * Returns the property whose value is the linked VO, for example LinkedAdVO.AD for
     * ADVERTISEMENT.
     */
    public static Property<? extends Bean, ? extends LinkedEntityVO> getLinkedEntityVOProperty(final LinkedEntityType type) {
        return LINKED_PROP.get(type);
    }

    public static Class<? extends LinkedEntityVO> getLinkedEntityVOType(final LinkedEntityType type) {
        return LINKED.get(type);
    }

    /**
     * Because validation guaranteed an entry for every constant, a non-null type always yields a
     * class; a null type matches no key and returns null.
     */
    public static Class<? extends EntityVO> getVoType(final LinkedEntityType type) {
        return VO.get(type);
    }

}
