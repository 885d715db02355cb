/*
 * Keeps a numeric pattern type and fills up to four slot bytes with values drawn for that type.
 * rollNewValue picks a fresh type in 18..79 that differs from the current one and the ten before
 * it, records the old type in history, draws a new salt and then calls generateSlots. setType does
 * the same for a given type without touching history. generateSlots clears all slots to -1 and
 * writes one to four entries according to the type, so salt and slots change together on each type
 * change.
 */
package com.drabetec.parkinglive;

import java.util.Random;

public class PatternGenerator {
    /**
     * Redrawn in 0..99999 on every type change.
     */
    public int salt;
    /**
     * Entries left at -1 are unused by the current type.
     */
    public final byte[] slots = new byte[4];
    /**
     * Previous types, oldest at index 0 and most recent at index 9; -1 marks an empty entry.
     */
    public final int[] history = new int[10];
    /**
     * Starts at -1, which generateSlots handles through its default branch, giving 0, 1, 2, 3.
     */
    public int type = -1;
    public final Random random;

    public PatternGenerator() {
        for (int i = 0; i < 10; i++) {
            this.history[i] = -1;
        }
        this.random = new Random();
    }

    // Picks a new type in 18..79 that differs from the current one and from the last ten.
    public void rollNewValue() {
        boolean differ = false;
        while (!differ) {
            // nextInt(62) yields 0..61, so newType falls in 18..79; at most eleven of these 62
            // values are excluded, so the loop always finds one.
            int newType = this.random.nextInt(62) + 18;
            if (newType != this.type) {
                boolean found = false;
                int j = 0;
                while (true) {
                    if (j >= 10) {
                        break;
                    } else if (this.history[j] == newType) {
                        found = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (!found) {
                    // Shifting left drops the oldest entry; the outgoing type, which is -1 on the
                    // first roll, is stored last.
                    for (int j2 = 0; j2 < 10 - 1; j2++) {
                        this.history[j2] = this.history[j2 + 1];
                    }
                    this.history[10 - 1] = this.type;
                    this.type = newType;
                    this.salt = this.random.nextInt(100000);
                    generateSlots();
                    differ = true;
                }
            }
        }
    }

    /**
     * Unlike rollNewValue, this leaves history unchanged and accepts any value; types outside
     * 0..79 fall to the default branch.
     */
    public void setType(int type) {
        this.type = type;
        this.salt = this.random.nextInt(100000);
        generateSlots();
    }

    public void generateSlots() {
        for (int i = 0; i < 4; i++) {
            // Reset first so slots unused by the new type do not keep values from the previous
            // one.
            this.slots[i] = -1;
        }
        // rollNewValue never picks types 0..17, so those cases are reached only when type is set
        // another way.
        switch (this.type) {
            case 0:
                this.slots[0] = 0;
                return;
            case 1:
                // nextInt(2) * 2 + 1 gives 1 or 3.
                this.slots[0] = (byte) ((this.random.nextInt(2) * 2) + 1);
                return;
            case 2:
                // Gives 1 or 4.
                this.slots[0] = (byte) ((this.random.nextInt(2) * 3) + 1);
                return;
            case 3:
                this.slots[0] = 0;
                return;
            case 4:
                this.slots[0] = (byte) ((this.random.nextInt(2) * 2) + 1);
                return;
            case 5:
                this.slots[0] = (byte) ((this.random.nextInt(2) * 3) + 1);
                return;
            case 6:
                this.slots[0] = 0;
                return;
            case 7:
                this.slots[0] = 7;
                return;
            case 8:
                this.slots[0] = 0;
                return;
            case 9:
                this.slots[0] = 0;
                return;
            case 10:
                this.slots[0] = 0;
                return;
            case 11:
                this.slots[0] = (byte) ((this.random.nextInt(2) * 3) + 1);
                return;
            case 12:
                this.slots[0] = 0;
                return;
            case 13:
                this.slots[0] = (byte) this.random.nextInt(2);
                return;
            case 14:
                this.slots[0] = (byte) this.random.nextInt(2);
                // The second slot is 2 or 3.
                this.slots[1] = (byte) (this.random.nextInt(2) + 2);
                return;
            case 15:
                this.slots[0] = 3;
                this.slots[1] = 6;
                return;
            case 16:
                this.slots[0] = 8;
                this.slots[1] = 10;
                return;
            case 17:
                this.slots[0] = 0;
                this.slots[1] = (byte) (this.random.nextInt(2) + 1);
                return;
            case 18:
                // First slot 6..8, second 1..3.
                this.slots[0] = (byte) (this.random.nextInt(3) + 6);
                this.slots[1] = (byte) (this.random.nextInt(3) + 1);
                return;
            case 19:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 20:
                this.slots[0] = 0;
                // Gives 4 or 5.
                this.slots[1] = (byte) (this.random.nextInt(2) + 4);
                return;
            case 21:
                this.slots[0] = 1;
                this.slots[1] = 4;
                return;
            case 22:
                this.slots[0] = (byte) this.random.nextInt(2);
                this.slots[1] = 2;
                return;
            case 23:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 24:
                this.slots[0] = 1;
                // Gives 5 or 7.
                this.slots[1] = (byte) ((this.random.nextInt(2) * 2) + 5);
                return;
            case 25:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 26:
                // Either 3 paired with 6..8, or 8 paired with 1..3.
                if (this.random.nextBoolean()) {
                    this.slots[0] = 3;
                    this.slots[1] = (byte) (this.random.nextInt(3) + 6);
                    return;
                }
                this.slots[0] = 8;
                this.slots[1] = (byte) (this.random.nextInt(3) + 1);
                return;
            case 27:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 1;
                    // The second slot is 7 or 10 in both branches; only the first slot differs
                    // between them.
                    this.slots[1] = (byte) ((this.random.nextInt(2) * 3) + 7);
                    return;
                }
                this.slots[0] = 4;
                this.slots[1] = (byte) ((this.random.nextInt(2) * 3) + 7);
                return;
            case 28:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 29:
                this.slots[0] = (byte) this.random.nextInt(4);
                // Adding 1..6 modulo 7 guarantees each slot differs from the one before it, though
                // slots[2] may equal slots[0]; for example slots[0] of 3 and a draw of 5 give (3 +
                // 5 + 1) % 7 = 2.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(6) + 1) % 7);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(6) + 1) % 7);
                return;
            case 30:
                this.slots[0] = (byte) this.random.nextInt(8);
                // An offset of 2..6 modulo 8 keeps consecutive slots at least two apart around a
                // ring of eight: from 7, a draw of 4 gives (7 + 4 + 2) % 8 = 5.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(5) + 2) % 8);
                return;
            case 31:
                // First slot 1 or 4; the next two follow the same spacing rule on a ring of twelve
                // with offsets 2..10.
                this.slots[0] = (byte) ((this.random.nextInt(2) * 3) + 1);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(9) + 2) % 12);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(9) + 2) % 12);
                return;
            case 32:
                // First slot 1, 4, 7 or 10.
                this.slots[0] = (byte) ((this.random.nextInt(4) * 3) + 1);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(9) + 2) % 12);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(9) + 2) % 12);
                return;
            case 33:
                this.slots[0] = (byte) (this.random.nextInt(3) + 2);
                // Gives 7 or 13.
                this.slots[1] = (byte) ((this.random.nextInt(2) * 6) + 7);
                this.slots[2] = (byte) (this.random.nextInt(3) + 9);
                return;
            case 34:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 1;
                } else {
                    this.slots[0] = 1;
                    this.slots[1] = 0;
                }
                this.slots[2] = 2;
                return;
            case 35:
                // First slot 0..3, with the third slot 8 or 9.
                this.slots[0] = (byte) this.random.nextInt(4);
                this.slots[1] = 11;
                this.slots[2] = (byte) (this.random.nextInt(2) + 8);
                return;
            case 36:
                this.slots[0] = (byte) (this.random.nextInt(3) + 1);
                // Gives 10 or 12.
                this.slots[1] = (byte) ((this.random.nextInt(2) * 2) + 10);
                this.slots[2] = (byte) (this.random.nextInt(3) + 6);
                return;
            case 37:
                this.slots[0] = (byte) (this.random.nextInt(2) + 1);
                // Gives 9 or 12.
                this.slots[1] = (byte) ((this.random.nextInt(2) * 3) + 9);
                this.slots[2] = (byte) (this.random.nextInt(3) + 5);
                return;
            case 38:
                this.slots[0] = (byte) (this.random.nextInt(2) + 1);
                this.slots[1] = (byte) ((this.random.nextInt(2) * 3) + 4);
                // An offset of 2..14 modulo 16 keeps the third slot at least two from the second
                // around a ring of sixteen.
                this.slots[2] = (byte) ((this.slots[1] + 2 + this.random.nextInt(13)) % 16);
                return;
            case 39:
                // Gives 1 or 5, followed by the pair 15, 12 or 19, 8.
                this.slots[0] = (byte) ((this.random.nextInt(2) * 4) + 1);
                if (this.random.nextBoolean()) {
                    this.slots[1] = 15;
                    this.slots[2] = 12;
                    return;
                }
                this.slots[1] = 19;
                this.slots[2] = 8;
                return;
            case 40:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 3;
                    return;
                }
                this.slots[0] = 3;
                this.slots[1] = 0;
                return;
            case 41:
                this.slots[0] = (byte) this.random.nextInt(6);
                // First slot 0..5, second 2..6 steps ahead modulo 8.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 42:
                this.slots[0] = (byte) this.random.nextInt(8);
                // (slots[0] / 4) * 4 is 0 or 4, so adding 4..7 modulo 8 puts the second slot in
                // the other half: 5 with a draw of 2 gives (4 + 2 + 4) % 8 = 2.
                this.slots[1] = (byte) (((this.slots[0] / 4) * 4 + this.random.nextInt(4) + 4) % 8);
                return;
            case 43:
                this.slots[0] = (byte) this.random.nextInt(2);
                // Gives 13 or 14.
                this.slots[1] = (byte) (this.random.nextInt(2) + 13);
                return;
            case 44:
                // One slot in 0..2 and the other in 7..9, in an order chosen at random.
                if (this.random.nextBoolean()) {
                    this.slots[0] = (byte) this.random.nextInt(3);
                    this.slots[1] = (byte) (this.random.nextInt(3) + 7);
                    return;
                }
                this.slots[0] = (byte) (this.random.nextInt(3) + 7);
                this.slots[1] = (byte) this.random.nextInt(3);
                return;
            case 45:
                // First slot 10 or 11, second 5..7.
                this.slots[0] = (byte) (this.random.nextInt(2) + 10);
                this.slots[1] = (byte) (this.random.nextInt(3) + 5);
                return;
            case 46:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 2;
                    return;
                }
                this.slots[0] = 2;
                this.slots[1] = 0;
                return;
            case 47:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 2;
                    return;
                }
                this.slots[0] = 2;
                this.slots[1] = 0;
                return;
            case 48:
                this.slots[0] = (byte) this.random.nextInt(4);
                // An offset of 1..3 modulo 4 makes the two slots distinct; cases 60, 62, 68, 69
                // and 77 use the same rule, with case 60 starting from 1..3 and case 62 from 0..2.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 49:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 3;
                    return;
                }
                this.slots[0] = 1;
                this.slots[1] = 2;
                return;
            case 50:
                // First slot 2..6, with the second 2..6 steps ahead modulo 8.
                this.slots[0] = (byte) (this.random.nextInt(5) + 2);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 51:
                this.slots[0] = (byte) this.random.nextInt(2);
                // Either 0, 2 or 1, 3.
                this.slots[1] = (byte) (this.slots[0] + 2);
                return;
            case 52:
                this.slots[0] = (byte) this.random.nextInt(2);
                this.slots[1] = (byte) (this.random.nextInt(2) + 2);
                return;
            case 53:
                this.slots[0] = (byte) this.random.nextInt(6);
                // An offset of 2..4 modulo 6 keeps the pair at least two apart around a ring of
                // six, as case 74 does.
                this.slots[1] = (byte) ((this.slots[0] + 2 + this.random.nextInt(3)) % 6);
                return;
            case 54:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 55:
                this.slots[0] = (byte) this.random.nextInt(8);
                // Same spacing as case 30 on a ring of eight; cases 63, 64, 73 and 76 follow it
                // too, with case 63 starting from 0..4.
                this.slots[1] = (byte) ((this.slots[0] + 2 + this.random.nextInt(5)) % 8);
                return;
            case 56:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 57:
                this.slots[0] = 0;
                this.slots[1] = (byte) (this.random.nextInt(2) + 1);
                return;
            case 58:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 59:
                if (this.random.nextBoolean()) {
                    this.slots[0] = 0;
                    this.slots[1] = 1;
                    return;
                }
                this.slots[0] = 1;
                this.slots[1] = 0;
                return;
            case 60:
                this.slots[0] = (byte) (this.random.nextInt(3) + 1);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 61:
                // Three times 0 or 1, plus 0 or 1, plus 4, gives 4, 5, 7 or 8.
                this.slots[0] = (byte) ((this.random.nextInt(2) * 3) + this.random.nextInt(2) + 4);
                this.slots[1] = (byte) (this.random.nextInt(2) + 10);
                return;
            case 62:
                this.slots[0] = (byte) this.random.nextInt(3);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 63:
                this.slots[0] = (byte) this.random.nextInt(5);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 64:
                this.slots[0] = (byte) this.random.nextInt(8);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 65:
                this.slots[0] = 0;
                this.slots[1] = 1;
                return;
            case 66:
                // nextInt(1) returns 0, so the first slot is 0 and the second 2..5.
                this.slots[0] = (byte) this.random.nextInt(1);
                this.slots[1] = (byte) (this.random.nextInt(4) + 2);
                return;
            case 67:
                this.slots[0] = (byte) this.random.nextInt(4);
                // An offset of 1..4 modulo 5 keeps the second slot distinct from the first, which
                // is 0..3.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(4) + 1) % 5);
                return;
            case 68:
                this.slots[0] = (byte) this.random.nextInt(4);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 69:
                this.slots[0] = (byte) this.random.nextInt(4);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 70:
                if (this.random.nextBoolean()) {
                    // One slot in 2..3 and the other in 4..6, in an order chosen at random.
                    this.slots[0] = (byte) (this.random.nextInt(2) + 2);
                    this.slots[1] = (byte) (this.random.nextInt(3) + 4);
                    return;
                }
                this.slots[0] = (byte) (this.random.nextInt(3) + 4);
                this.slots[1] = (byte) (this.random.nextInt(2) + 2);
                return;
            case 71:
                // First slot 0..9, then 10 or 11.
                this.slots[0] = (byte) this.random.nextInt(10);
                this.slots[1] = (byte) (this.random.nextInt(2) + 10);
                return;
            case 72:
                this.slots[0] = (byte) this.random.nextInt(2);
                // Yields 0, 1 or 1, 0.
                this.slots[1] = (byte) (1 - this.slots[0]);
                return;
            case 73:
                this.slots[0] = (byte) this.random.nextInt(8);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 74:
                this.slots[0] = (byte) this.random.nextInt(6);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 2) % 6);
                return;
            case 75:
                this.slots[0] = (byte) this.random.nextInt(12);
                // A ring of twelve with offsets 2..10, so the pair is at least two apart.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(9) + 2) % 12);
                return;
            case 76:
                this.slots[0] = (byte) this.random.nextInt(8);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(5) + 2) % 8);
                return;
            case 77:
                this.slots[0] = (byte) this.random.nextInt(4);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(3) + 1) % 4);
                return;
            case 78:
                this.slots[0] = (byte) this.random.nextInt(17);
                // Rings of seventeen here and twenty-four in case 79, with offsets from 2 up to
                // the size minus 2, so neighbouring slots are at least two apart.
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(14) + 2) % 17);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(14) + 2) % 17);
                return;
            case 79:
                this.slots[0] = (byte) this.random.nextInt(24);
                this.slots[1] = (byte) ((this.slots[0] + this.random.nextInt(21) + 2) % 24);
                this.slots[2] = (byte) ((this.slots[1] + this.random.nextInt(21) + 2) % 24);
                return;
            default:
                // Any type not listed, including the initial -1, fills all four slots with 0..3 in
                // order.
                this.slots[0] = 0;
                this.slots[1] = 1;
                this.slots[2] = 2;
                this.slots[3] = 3;
                return;
        }
    }
}
