/*
 * Defines three factions. Each has a numeric id, a namespace string returned by method_15434 and
 * used in its translation key, a display color and the Influence side it belongs to.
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
import org.jetbrains.annotations.Nullable;

public enum Faction implements class_3542 {
	MAJIN(0, "majin", 0xFF00FF, Influence.DEMON),
	HOLY(1, "holy", 0xFFD700, Influence.HERO),
	CHAOS(2, "chaos", 0xFF5555, Influence.HERO);

	public static final Codec<Faction> CODEC = class_3542.method_28140(Faction::values);
	/**
	 * BY_ID orders the constants by id so that byId can index by id. This holds only while the ids
	 * run 0, 1, 2 without gaps.
	 */
	private static final Faction[] BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(Faction::getId)).toArray(Faction[]::new);
	private final int id;
	private final String namespace;
	private final int color;
	private final Influence influence;

	Faction(int id, String namespace, int color, Influence influence) {
		this.id = id;
		this.namespace = namespace;
		this.color = color;
		this.influence = influence;
	}

	public @NotNull String method_15434() {
		return this.namespace;
	}

	/**
	 * Out-of-range ids return null instead of wrapping, so byId(3) or byId(-1) gives null and
	 * callers must check.
	 */
	public static @Nullable Faction byId(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
	}

	public class_5250 getName() {
		return class_2561.method_43471("manas_ascendance.server_faction.faction." + this.namespace);
	}

	public static List<Faction> getCommandSuggestions() {
		return List.of(MAJIN, HOLY, CHAOS);
	}

	public int getId() {
		return id;
	}

	public String getNamespace() {
		return namespace;
	}

	public int getColor() {
		return color;
	}

	public Influence getInfluence() {
		return influence;
	}
}
