/*
 * Holds a level, experience and three parallel three-slot arrays of base counts, caps and
 * upgrades, and derives sums and averages from them. Any level outside 0..14, including the
 * initial -1, makes getTotal return -1, the averages return 0 and distributePoints do nothing.
 * getLevel turns experience into a level from 0 to 9, and distributePoints spends that many points
 * on upgrades within the caps.
 */
package com.drabetec.parkinglive;

public class LevelStats {
    public int level;
    public int experience;
    public final int[] baseCounts;
    public final int[] caps;
    public final int[] upgrades;
    public int rating;

    public LevelStats() {
        level = -1;
        experience = 0;
        baseCounts = new int[3];
        caps = new int[3];
        upgrades = new int[3];
        for (int i = 0; i < 3; i++) {
            baseCounts[i] = 0;
            caps[i] = 0;
            upgrades[i] = 0;
        }
    }

    /**
     * Sums the three base counts and the three caps; for example bases 2, 3, 4 and caps 5, 5, 5
     * give 24.
     */
    public int getTotal() {
        if (this.level < 0) {
            return -1;
        }
        if (this.level >= 15) {
            return -1;
        }
        int[] base = this.baseCounts;
        return base[0] + base[1] + base[2] + caps[0] + caps[1] + caps[2];
    }

    public int getAverageScore() {
        if (this.level < 0) {
            return 0;
        }
        if (this.level >= 15) {
            return 0;
        }
        int[] base = this.baseCounts;
        // Integer division truncates, so a combined sum of 24 yields 2.
        return (base[0] + base[1] + base[2] + caps[0] + caps[1] + caps[2]) / 9;
    }

    public int getAverageUpgrades() {
        if (this.level < 0) {
            return 0;
        }
        if (this.level >= 15) {
            return 0;
        }
        int[] base = this.baseCounts;
        return (base[0] + base[1] + base[2] + upgrades[0] + upgrades[1] + upgrades[2]) / 9;
    }

    public int getBaseSum() {
        int[] base = this.baseCounts;
        return base[0] + base[1] + base[2];
    }

    public int getCapSum() {
        return caps[0] + caps[1] + caps[2];
    }

    // Level reached by the current experience; each step needs 1.5 times the previous one.
    public int getLevel() {
        int threshold = 4096;
        int step = threshold;
        for (int i = 0; i < 10; i++) {
            // Thresholds run 4096, 10240, 19456 and onward; experience 5000 fails the first test
            // and passes the second, returning 1.
            if (this.experience < threshold) {
                return i;
            }
            step = (step * 3) / 2;
            threshold += step;
        }
        // Experience at or beyond the tenth threshold still reports 9, the same as the last
        // in-range level.
        return 10 - 1;
    }

    // Raises the upgrades round-robin, starting at the lowest slot, until it matches the level; each slot is bounded by its cap.
    public void distributePoints() {
        if (this.level < 0) {
            return;
        }
        if (this.level >= 15) {
            return;
        }
        int target = getLevel();
        int sum = 0;
        int total = upgrades[0] + upgrades[1] + upgrades[2];
        // A negative upgrade total leaves sum at 0.
        if (total >= 0) {
            sum = total;
        }
        int p = 0;
        if (upgrades[p] > upgrades[1]) {
            p = 1;
        }
        if (upgrades[p] > upgrades[2]) {
            p = 2;
        }
        // sum counts rounds, not successful raises, so when every slot is at its cap a round
        // raises nothing and the loop still ends after target minus sum rounds.
        while (sum < target) {
            int j = 0;
            while (true) {
                if (j >= 3) {
                    break;
                }
                if (upgrades[p] < this.caps[p]) {
                    upgrades[p] = upgrades[p] + 1;
                    break;
                } else {
                    p++;
                    p %= 3;
                    j++;
                }
            }
            // After each round p moves past the slot just tried, which spreads points evenly; with
            // large caps, upgrades 0, 0, 0 and a target of 4 end as 2, 1, 1.
            p++;
            p %= 3;
            sum++;
        }
    }
}
