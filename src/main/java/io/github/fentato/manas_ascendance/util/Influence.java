/*
 * Names the two influence sides, DEMON and HERO, whose method_15434 returns the fixed strings
 * demon_influence and hero_influence.
 */
package io.github.fentato.manas_ascendance.util;

import net.minecraft.class_3542;

public enum Influence implements class_3542 {
	DEMON("demon_influence"),
	HERO("hero_influence");

	private final String name;

	Influence(String name) {
		this.name = name;
	}

	@Override
	public String method_15434() {
		return name;
	}
}
