package com.drabetec.parkinglive;

public class LevelStats {
    public int level;
    public int experience;
    public final int[] baseCounts;
    public final int[] caps;
    public final int[] progress;
    public int rating;

    public LevelStats() {
        level = -1;
        experience = 0;
        baseCounts = new int[3];
        caps = new int[3];
        progress = new int[3];
        for (int i = 0; i < 3; i++) {
            baseCounts[i] = 0;
            caps[i] = 0;
            progress[i] = 0;
        }
    }

    public int getTotal() {
        if (this.level < 0) {
            return -1;
        }
        if (this.level >= 15) {
            return -1;
        }
        int[] base = this.baseCounts;
        int[] caps = this.caps;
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
        int[] caps = this.caps;
        return (base[0] + base[1] + base[2] + caps[0] + caps[1] + caps[2]) / 9;
    }

    public int getAverageProgress() {
        if (this.level < 0) {
            return 0;
        }
        if (this.level >= 15) {
            return 0;
        }
        int[] base = this.baseCounts;
        int[] progress = this.progress;
        return (base[0] + base[1] + base[2] + progress[0] + progress[1] + progress[2]) / 9;
    }

    public int getBaseSum() {
        int[] base = this.baseCounts;
        return base[0] + base[1] + base[2];
    }

    public int getCapSum() {
        int[] caps = this.caps;
        return caps[0] + caps[1] + caps[2];
    }

    // Level reached by the current experience; each step needs 1.5 times the previous one.
    public int getLevel() {
        int threshold = 4096;
        int step = threshold;
        for (int i = 0; i < 10; i++) {
            if (this.experience < threshold) {
                return i;
            }
            step = (step * 3) / 2;
            threshold += step;
        }
        return 10 - 1;
    }

    // Raises progress round-robin, starting at the lowest slot, until it matches the level; each slot is bounded by its cap.
    public void distributePoints() {
        if (this.level < 0) {
            return;
        }
        if (this.level >= 15) {
            return;
        }
        int target = getLevel();
        int sum = 0;
        int[] progress = this.progress;
        int total = progress[0] + progress[1] + progress[2];
        if (total >= 0) {
            sum = total;
        }
        int p = 0;
        if (progress[p] > progress[1]) {
            p = 1;
        }
        if (progress[p] > progress[2]) {
            p = 2;
        }
        while (sum < target) {
            int j = 0;
            while (true) {
                if (j >= 3) {
                    break;
                }
                if (progress[p] < this.caps[p]) {
                    progress[p] = progress[p] + 1;
                    break;
                } else {
                    p++;
                    p %= 3;
                    j++;
                }
            }
            p++;
            p %= 3;
            sum++;
        }
    }
}
