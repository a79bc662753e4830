/*
 * Reversibly scrambles 64-bit ids through an ordered list of rounds, each rotating the bits right
 * then XOR-ing a mask. Unciphering runs the inverse rounds in reverse order, so rounds must be
 * identical and added in the same order on both sides.
 */
package org.alnovel.impl.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A simple and reversible encryption algorithm for long ids, which keeps the value length.
 */
public class IdCipher {

    private static class Round {
        private long mask;
        private int rotateBits;

        public Round(final long mask, final int rotateBits) {
            this.mask = mask;
            this.rotateBits = rotateBits;
        }

        public long forward(final long value) {
            // Example: mask 0xFF with no rotation turns 0x12 into 0xED.
            return Long.rotateRight(value, rotateBits) ^ mask;
        }

        public long reverse(final long value) {
            // Undoes forward exactly: 0xED XOR 0xFF gives 0x12 again.
            return Long.rotateLeft(value ^ mask, rotateBits);
        }
    }

    private List<Round> rounds = new ArrayList<Round>();

    public void addRound(final long mask, final int rotateBits) {
        rounds.add(new Round(mask, rotateBits));
    }

    /**
     * With no rounds added, the value is returned unchanged.
     */
    public long cipher(long value) {
        for (Round round : rounds) {
            value = round.forward(value);
        }
        return value;
    }

    public long uncipher(long value) {
        // The iterator starts past the last round so the rounds are undone last-to-first.
        ListIterator<Round> it = rounds.listIterator(rounds.size());
        while (it.hasPrevious()) {
            Round round = it.previous();
            value = round.reverse(value);
        }
        return value;
    }
}
