/*
 * Holds one meeting: its creator, creation time, texts, the ServerTitle it concerns, an accepted
 * flag and vote tallies. Both add methods check both voter sets, so each UUID can vote once and in
 * one direction only.
 */
package io.github.fentato.manas_ascendance.util;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MeetingData {
	private final int id;
	private final UUID creator;
	private final long createdAt;
	private String titleMeeting;
	private String descriptionMeeting;
	private boolean accepted;
	private ServerTitle title;
	private int numberVote;
	private int numberAgainst;

	/**
	 * The voter sets always start empty, even when the constructor receives nonzero counts, so
	 * counts passed in are not tied to any voter.
	 */
	private final Set<UUID> votedFor = ConcurrentHashMap.newKeySet();
	private final Set<UUID> votedAgainst = ConcurrentHashMap.newKeySet();

	public MeetingData(int id, UUID creator, long createdAt, String titleMeeting, String descriptionMeeting, boolean accepted, ServerTitle title, int numberVote, int numberAgainst) {
		this.id = id;
		this.creator = creator;
		this.createdAt = createdAt;
		this.titleMeeting = titleMeeting;
		this.descriptionMeeting = descriptionMeeting;
		this.accepted = accepted;
		this.title = title;
		this.numberVote = numberVote;
		this.numberAgainst = numberAgainst;
	}

	public int getId() {
		return id;
	}

	public UUID getCreator() {
		return creator;
	}

	public String getTitleMeeting() {
		return titleMeeting;
	}

	public String getDescriptionMeeting() {
		return descriptionMeeting;
	}

	public int getNumberVote() {
		return numberVote;
	}

	public int getNumberAgainst() {
		return numberAgainst;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public ServerTitle getTitle() {
		return title;
	}

	/**
	 * Returns false and changes nothing when the player is already in either set. Otherwise it
	 * records the player and increments numberVote.
	 */
	public boolean addVoteFor(UUID player) {
		if (votedFor.contains(player) || votedAgainst.contains(player)) {
			return false;
		}
		votedFor.add(player);
		numberVote++;
		return true;
	}

	public boolean addVoteAgainst(UUID player) {
		if (votedFor.contains(player) || votedAgainst.contains(player)) {
			return false;
		}
		votedAgainst.add(player);
		numberAgainst++;
		return true;
	}

	public boolean hasVoted(UUID player) {
		return votedFor.contains(player) || votedAgainst.contains(player);
	}

	/**
	 * Only decrements the counter. The voter stays in votedFor, so hasVoted remains true and that
	 * player still cannot vote again.
	 */
	public void removeVoteFor() { numberVote--; }
	public void removeVoteAgainst() { numberAgainst--; }

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * Groups a title, creator and meeting in public mutable fields. Nothing here keeps them
	 * consistent with the values inside data.
	 */
	public static class MeetingEntry {
		public ServerTitle title;
		public UUID creator;
		public MeetingData data;

		public MeetingEntry(ServerTitle title, UUID creator, MeetingData data) {
			this.title = title;
			this.creator = creator;
			this.data = data;
		}
	}
}
