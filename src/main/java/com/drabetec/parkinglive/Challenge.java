package com.drabetec.parkinglive;

import java.util.Random;

// The quest kept in the save; GameActivity starts a new one every 12 hours on the menu screens.
public class Challenge {
	public boolean finished;	// bQuestAchieved
	public boolean acknowledged;	// bQuestAcknowledged
	public boolean rewardReceived;	// bQuestRewardReceived
	public int completedCount;	// iQuestCountCompleted
	public int quantity;	// iQuestCountToComplete
	public int reward;	// iQuestReward
	public int type;	// iQuestType: 0 park in a stage, 1 win online in a league
	public int variant;	// iQuestTypeSub: the stage (type 0) or the league (type 1)
	public long genTime;	// lQuestGenTime
	
	// Draws the quest from the time it is made: a stage up to the one unlocked, or a league whose level sets the reward.
	public void start(long now, int stage, int leagueLevel0, int leagueLevel1, int leagueLevel2) {
		// Seeded with the generation time, so the same time always draws the same quest.
		// Reordering the nextInt calls changes every quest drawn for a given time.
		Random random = new Random(now);
		this.genTime = now;
		this.finished = false;
		this.acknowledged = false;
		this.rewardReceived = false;
		this.completedCount = 0;
		// The count to complete is 1 to 3.
		this.quantity = random.nextInt(3) + 1;
		this.type = random.nextInt(2);
		if (this.type == 0) {
			// Any stage from 0 to the one passed in, inclusive. A negative stage makes nextInt
			// throw.
			this.variant = random.nextInt(stage + 1);
			// Stage 25, quantity 2: 100 * (25 / 10 + 1) * 2 = 600.
			this.reward = 100 * (this.variant / 10 + 1) * this.quantity;
		} else {
			this.variant = random.nextInt(3);
			int level = this.variant == 0 ? leagueLevel0 : (this.variant == 1 ? leagueLevel1 : leagueLevel2);
			// League level 3, quantity 1: 200 * 4 * 1 = 800.
			this.reward = 200 * (level + 1) * this.quantity;
		}
	}
}
