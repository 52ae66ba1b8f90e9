/*
 * Lists four faction perks. Each has an id, a namespace used for its name and description
 * translation keys, a cooldown, the Faction it belongs to and an influence requirement.
 */
package io.github.fentato.manas_ascendance.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3542;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public enum Perks implements class_3542 {
	TRADE(0, "trade", 0, Faction.HOLY, 0),
	SOUL(1, "soul", 0, Faction.MAJIN, 0),
	TERRITORIAL_CORRUPTION(2, "territorial_corruption", 0, Faction.MAJIN, 0),
	/**
	 * HEROIC_SURGE is the only perk with a nonzero cooldown (180) and a nonzero influence
	 * requirement (75).
	 */
	HEROIC_SURGE(3, "heroic_surge", 180, Faction.HOLY, 75);

	public static final Codec<Perks> CODEC = class_3542.method_28140(Perks::values);
	private static final Perks[] BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(Perks::getId)).toArray(Perks[]::new);
	private final int id;
	private final String namespace;
	private final int cooldown;
	private final Faction faction;
	private final int influenceRequired;


	Perks(int id, String namespace, int cooldown, Faction faction, int influenceRequired) {
		this.id = id;
		this.namespace = namespace;
		this.cooldown = cooldown;
		this.faction = faction;
		this.influenceRequired = influenceRequired;
	}

	public @NotNull String method_15434() {
		return this.namespace;
	}

	/**
	 * Ids wrap modulo the perk count, so byId(5) returns SOUL (5 % 4 = 1). A negative id gives a
	 * negative index and throws ArrayIndexOutOfBoundsException.
	 */
	public static Perks byId(int id) {
		return BY_ID[id % BY_ID.length];
	}

	public class_5250 getName() {
		return class_2561.method_43471("manas_ascendance.faction.perks." + this.namespace);
	}

	public class_5250 getDescription() {
		return class_2561.method_43471("manas_ascendance.faction.perks." + this.namespace + ".description");
	}

	/**
	 * Offers only TRADE and SOUL, not all four perks.
	 */
	public static List<Perks> getCommandSuggestions() {
		return List.of(TRADE, SOUL);
	}

	public int getId() {
		return id;
	}

	public Faction getFaction() {
		return faction;
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * The int cooldown is widened to double.
	 */
	public double getCooldown() {
		return cooldown;
	}

	public int getInfluenceRequired() {
		return influenceRequired;
	}
}
