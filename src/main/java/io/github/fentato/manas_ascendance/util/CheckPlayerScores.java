/*
 * Scores every player who has a saved data file and returns them highest first. getTopPlayers
 * lists the player data folder and turns each file name into a UUID. It reads that player's NBT
 * through readPlayerNbt and the field readers, takes reputation from the faction storage, and
 * takes kills and play time from the JSON stats file. It then builds one PlayerScore per player.
 * Nothing is cached, so each call rereads every file, and printLeaderboard prints the same list.
 */
package io.github.fentato.manas_ascendance.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class CheckPlayerScores {

	public static List<PlayerScore> getTopPlayers(MinecraftServer server) {
		Path playerDataFolder = server.method_27050(class_5218.field_24182);

		File[] datFiles = playerDataFolder.toFile().listFiles((dir, name) -> name.endsWith(".dat") && !name.endsWith(".dat_old"));

		// File.listFiles returns null when the folder is missing or unreadable, so that case and
		// an empty folder both give an empty list.
		if (datFiles == null || datFiles.length == 0) {
			return Collections.emptyList();
		}

		List<PlayerScore> scores = new ArrayList<>();

		for (File datFile : datFiles) {
			try {
				// The suffix is stripped to leave the bare UUID text. A name that is not a UUID
				// makes fromString throw IllegalArgumentException, and the first catch skips that
				// file; it also swallows any IllegalArgumentException raised later in this body.
				String filename = datFile.getName().replace(".dat", "");
				UUID uuid = UUID.fromString(filename);

				class_2487 nbt = readPlayerNbt(playerDataFolder, uuid);

				int magicule = readMagicule(nbt);
				int aura = readAura(nbt);
				int reputation = readReputation(server, uuid);
				boolean  trueHero = readTrueHero(nbt);
				boolean  trueDemonLord = readTrueDemonLord(nbt);
				String  alignment = readAlignment(nbt);

				JsonObject statsRoot = readPlayerStats(server, uuid);
				int playerKills = readPlayerKills(statsRoot);
				double playTimeHours = readPlayTimeHours(statsRoot);

				// Each player kill is worth 10 points, so magicule 500, aura 300, 4 kills and
				// reputation 20 give 860.0. Play time, the title flags and alignment do not affect
				// the score.
				double totalScore = magicule + aura + (playerKills * 10.0) + reputation;

				scores.add(new PlayerScore(uuid, magicule, aura, reputation, playerKills, playTimeHours, totalScore, trueDemonLord, trueHero, alignment));

			} catch (IllegalArgumentException e) {
				// Silently skip files whose names are not player UUIDs
			} catch (Exception e) {
				// Any other failure, such as an unreadable data file or bad stats JSON, drops only
				// this player and the loop goes on.
				System.err.println("[CheckPlayerScores] Failed to process file: " + datFile.getName());
				e.printStackTrace();
			}
		}

		// Stream.sorted is stable, so players with equal scores keep the order listFiles gave.
		return scores.stream()
				.sorted(Comparator.comparingDouble(PlayerScore::totalScore).reversed())
				.collect(Collectors.toList());
	}

	private static class_2487 readPlayerNbt(Path playerDataFolder, UUID uuid) throws IOException {
		Path file = playerDataFolder.resolve(uuid + ".dat");
		return class_2507.method_30613(file, class_2505.method_53898());
	}

	/**
	 * Returns the first registry entry that holds any of the five listed keys, or a new empty
	 * compound when none does. Each of the three flag and alignment readers calls it, so the list
	 * is scanned three times per player.
	 */
	private static class_2487 findManasCoreData(class_2487 nbt) {
		class_2487 manasCoreStorage = nbt.method_10562("ManasCoreStorage");
		class_2499 registryList = manasCoreStorage.method_10554("manascore_registry_storage", 10);

		for (int i = 0; i < registryList.size(); i++) {
			class_2487 entry = registryList.method_10602(i);
			if (entry.method_10545("magicule") || entry.method_10545("aura") || entry.method_10545("alignment") || entry.method_10545("trueDemonLord") || entry.method_10545("trueHero")) {
				return entry;
			}
		}

		return new class_2487();
	}

	private static boolean readTrueDemonLord(class_2487 nbt) {
		class_2487 storage = findManasCoreData(nbt);
		return storage.method_10577("trueDemonLord");
	}

	private static boolean readTrueHero(class_2487 nbt) {
		class_2487 storage = findManasCoreData(nbt);
		return storage.method_10577("trueHero");
	}

	private static String readAlignment(class_2487 nbt) {
		class_2487 storage = findManasCoreData(nbt);
		return storage.method_10558("alignment");
	}

	/**
	 * Returns the base of the first attribute whose id matches, cast to int, or 0 when the player
	 * has no such entry.
	 */
	private static int readAttributeValue(class_2487 nbt, String attributeId) {
		class_2499 attributeList = nbt.method_10554("attributes", 10);
		for (int i = 0; i < attributeList.size(); i++) {
			class_2487 entry = attributeList.method_10602(i);
			if (attributeId.equals(entry.method_10558("id"))) {
				return (int) entry.method_10574("base");
			}
		}
		return 0;
	}

	private static int readMagicule(class_2487 nbt) {
		return readAttributeValue(nbt, "tensura:max_magicule");
	}

	private static int readAura(class_2487 nbt) {
		return readAttributeValue(nbt, "tensura:max_aura");
	}

	/**
	 * Faction data is a world storage, so reputation comes from the server's faction storage.
	 */
	private static int readReputation(MinecraftServer server, UUID uuid) {
		IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(server.method_30002());
		return factionStorage != null ? factionStorage.getReputation(uuid) : 0;
	}

	private static JsonObject readPlayerStats(MinecraftServer server, UUID uuid) throws IOException {
		Path statsFile = server.method_27050(class_5218.field_24188).resolve("stats").resolve(uuid + ".json");
		if (!Files.exists(statsFile)) {
			return new JsonObject();
		}
		try (Reader reader = Files.newBufferedReader(statsFile)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static int readPlayerKills(JsonObject statsRoot) {
		try {
			// A missing stats file gives an empty root, so stats is null and the next line throws.
			// The catch turns that, like any wrong JSON type, into 0.
			JsonObject stats = statsRoot.getAsJsonObject("stats");
			JsonObject killed = stats.getAsJsonObject("minecraft:killed");
			if (killed == null || !killed.has("minecraft:player")) {
				return 0;
			}
			return killed.get("minecraft:player").getAsInt();
		} catch (Exception e) {
			return 0;
		}
	}

	private static double readPlayTimeHours(JsonObject statsRoot) {
		try {
			JsonObject stats = statsRoot.getAsJsonObject("stats");
			JsonObject custom = stats.getAsJsonObject("minecraft:custom");
			if (custom == null || !custom.has("minecraft:play_time")) {
				return 0;
			}
			long ticks = custom.get("minecraft:play_time").getAsLong();
			// 72000 ticks make one hour, so 144000 ticks become 2.0.
			return ticks / 72000.0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void printLeaderboard(MinecraftServer server) {
		List<PlayerScore> top = getTopPlayers(server);
		System.out.println("=== Top 10 Players ===");
		int rank = 1;
		for (PlayerScore entry : top) {
			System.out.printf("#%2d | UUID: %s | Score: %8.1f | Magicule: %4d | Aura: %4d | Kills: %3d | Hours: %.1f%n",
					rank++, entry.uuid(), entry.totalScore(), entry.magicule(), entry.aura(), entry.playerKills(), entry.playTimeHours());
		}
		System.out.println("======================");
	}

	public record PlayerScore(UUID uuid, int magicule, int aura, int reputation, int playerKills, double playTimeHours, double totalScore, boolean trueDemonLord, boolean trueHero, String alignment) {}
}
