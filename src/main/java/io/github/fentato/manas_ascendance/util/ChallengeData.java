package io.github.fentato.manas_ascendance.util;

import java.util.Optional;
import java.util.UUID;

/**
 * One challenge between two players. A titled challenge targets the challengee's seat; an untitled
 * one has no title. The start and leave countdowns are arena ticks and are -1 while not armed.
 */
public class ChallengeData {
	private final int id;
	private final UUID challengee;
	private final UUID challenger;
	private final long createdAt;
	private long expiresAt;
	private boolean accepted;
	private boolean denied;
	private boolean active;
	private final ServerTitle title;
	private UUID forfeited;
	private int startCountdown = -1;
	private int leaveCountdown = -1;

	public ChallengeData(int id, UUID challengee, UUID challenger, long createdAt, long expiresAt, boolean accepted, boolean denied, boolean active, ServerTitle title, UUID forfeited) {
		this.id = id;
		this.challengee = challengee;
		this.challenger = challenger;
		this.createdAt = createdAt;
		this.expiresAt = expiresAt;
		this.accepted = accepted;
		this.denied = denied;
		this.active = active;
		this.title = title;
		this.forfeited = forfeited;
	}

	public int getId() {
		return id;
	}

	public UUID getChallengee() {
		return challengee;
	}

	public UUID getChallenger() {
		return challenger;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public boolean isDenied() {
		return denied;
	}

	public void setDenied(boolean denied) {
		this.denied = denied;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Optional<ServerTitle> getTitle() {
		return Optional.ofNullable(title);
	}

	public UUID getForfeited() {
		return forfeited;
	}

	public boolean isForfeited() {
		return forfeited != null;
	}

	public void setForfeited(UUID forfeited) {
		this.forfeited = forfeited;
	}

	public int getStartCountdown() {
		return startCountdown;
	}

	public void setStartCountdown(int startCountdown) {
		this.startCountdown = startCountdown;
	}

	public int getLeaveCountdown() {
		return leaveCountdown;
	}

	public void setLeaveCountdown(int leaveCountdown) {
		this.leaveCountdown = leaveCountdown;
	}

	/**
	 * An incoming or accepted challenge as a screen lists it: the challenger with the challenge.
	 * Two entries are equal when they name the same challenger and challenge id, so an entry still
	 * matches after the challenges are synced again.
	 */
	public static class ChallengeEntry {
		public final UUID challenger;
		public final ChallengeData data;

		public ChallengeEntry(UUID challenger, ChallengeData data) {
			this.challenger = challenger;
			this.data = data;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ChallengeEntry other && challenger.equals(other.challenger) && data.getId() == other.data.getId();
		}

		@Override
		public int hashCode() {
			return 31 * challenger.hashCode() + data.getId();
		}
	}
}
