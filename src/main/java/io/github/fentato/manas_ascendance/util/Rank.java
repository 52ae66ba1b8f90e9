/*
 * Defines six ranks, D through SPECIAL_S. Each has an id, the threshold epNeeded, a namespace used
 * for its translation key and a display color.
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

public enum Rank implements class_3542 {
	/**
	 * epNeeded rises with each rank, from 1000 for D to 2000000 for SPECIAL_S.
	 */
	D(0, 1000, "d", 0xD512),
	C(1, 3000,"c", 0xD512),
	B(2, 6000, "b", 0xD512),
	A(3, 400000, "a", 0x1D9E9),
	S(4, 1000000, "s", 0x5313BD),
	SPECIAL_S(5, 2000000, "special_s", 0x2084B1);

	public static final Codec<Rank> CODEC = class_3542.method_28140(Rank::values);
	/**
	 * BY_ID orders the constants by id, which here matches declaration order, so array index and
	 * id agree.
	 */
	private static final Rank[] BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(Rank::getId)).toArray(Rank[]::new);
	private final int id;
	private final int epNeeded;
	private final String namespace;
	private final int color;


	Rank(int id, int epNeeded, String namespace, int color) {
		this.id = id;
		this.epNeeded = epNeeded;
		this.namespace = namespace;
        this.color = color;
	}

	public @NotNull String method_15434() {
		return this.namespace;
	}

	/**
	 * Ids wrap modulo six, so byId(7) returns C and byId(6) returns D. Negative ids throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Rank byId(int id) {
		return BY_ID[id % BY_ID.length];
	}

	public class_5250 getName() {
		return class_2561.method_43471("manas_ascendance.rank." + this.namespace);
	}

	public static List<Rank> getCommandSuggestions() {
		return List.of(D, C, B, A, S, SPECIAL_S);
	}

	public int getId() {
		return id;
	}

	public String getNamespace() {
		return namespace;
	}

    public int getEpNeeded() {
		return epNeeded;
	}

    public int getColor() {
		return color;
    }
}
