/*
 * Defines the two server titles, DEMON_LORD and HERO. Each has an id, namespace, color, meeting
 * name, Influence side, the id of its rival title and three command strings taken from
 * ManasAscendanceConfig. The config is read when the enum class is initialized, so the first use
 * of ServerTitle triggers those reads and the strings stay fixed afterwards.
 */
package io.github.fentato.manas_ascendance.util;

import com.mojang.serialization.Codec;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.manasmods.manascore.config.ConfigRegistry;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3542;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public enum ServerTitle implements class_3542 {
	/**
	 * Arguments follow the constructor order: id, namespace, color, meeting name, influence, grant
	 * command, revoke command, rival id, meeting-end command. DEMON_LORD names HERO (id 1) as its
	 * rival and HERO names DEMON_LORD (id 0), so byId(title.getRivalTitle()) returns the opposing
	 * title.
	 */
	DEMON_LORD(0, "demon_lord", 0xAA00FF, "walpurgis", Influence.DEMON, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandDemonLordGrant, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandDemonLordRevoke, 1, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandWalpurgisEnd),
	HERO(1, "hero", 0xFFD700, "hero_council", Influence.HERO, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandHeroGrant, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandHeroRevoke, 0, ConfigRegistry.getConfig(ManasAscendanceConfig.class).Command.commandCouncilEnd);

	public static final Codec<ServerTitle> CODEC = class_3542.method_28140(ServerTitle::values);
	private static final ServerTitle[] BY_ID = Arrays.stream(values()).sorted(Comparator.comparingInt(ServerTitle::getId)).toArray(ServerTitle[]::new);
	private final int id;
	private final String namespace;
	private final int color;
	private final String commandGrant;
	private final String commandRevoke;
	private final int rivalTitle;
	private final String commandMeetingEnd;
	private final String meetingName;
	private final Influence influence;

	ServerTitle(int id, String namespace, int color, String meetingName, Influence influence, String commandGrant, String commandRevoke, int rivalTitle, String commandMeetingEnd) {
		this.id = id;
		this.namespace = namespace;
		this.color = color;
		this.meetingName = meetingName;
		this.influence = influence;
		this.commandGrant = commandGrant;
		this.commandRevoke = commandRevoke;
		this.rivalTitle = rivalTitle;
		this.commandMeetingEnd = commandMeetingEnd;
	}

	public @NotNull String method_15434() {
		return this.namespace;
	}

	/**
	 * Ids wrap modulo two, so byId(2) gives DEMON_LORD and byId(3) gives HERO. Negative ids throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ServerTitle byId(int id) {
		return BY_ID[id % BY_ID.length];
	}

	public class_5250 getName() {
		return class_2561.method_43471("manas_ascendance.server_title.title." + this.namespace);
	}

	public String getMeetingName() {
		return meetingName;
	}

	/**
	 * Returns an id rather than a ServerTitle, so callers resolve it through byId.
	 */
	public int getRivalTitle() {
		return rivalTitle;
	}

	public static List<ServerTitle> getCommandSuggestions() {
		return List.of(DEMON_LORD, HERO);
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

	public String getCommandGrant() {
		return commandGrant;
	}

	public String getCommandRevoke() {
		return commandRevoke;
	}

	public String getCommandMeetingEnd() {
		return commandMeetingEnd;
	}

	public Influence getInfluence() {
		return influence;
	}
}
