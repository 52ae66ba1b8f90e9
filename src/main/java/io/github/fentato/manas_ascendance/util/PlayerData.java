/*
 * Mutable per-member record of reputation and challenges won; reputation can be set to any value
 * here, while wins only grow one at a time through addChallengeWon.
 */
package io.github.fentato.manas_ascendance.util;

/**
 * One faction member's reputation and number of challenges won.
 */
public class PlayerData {
	private int reputation;
	private int challengesWon;

	public PlayerData(int reputation, int challengesWon) {
		this.reputation = reputation;
		this.challengesWon = challengesWon;
	}

	public int getReputation() {
		return reputation;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getChallengesWon() {
		return challengesWon;
	}

	public void addChallengeWon() {
		this.challengesWon++;
	}
}
