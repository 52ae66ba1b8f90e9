// Stand-in for the game's GameProfileCache (names and UUIDs of players seen before, kept in usercache.json), written from the mod's calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Unlike the game's cache, which can look up an unknown name through the profile service and saves
 * an expiry per entry, this stub knows only names read from the file or added, and writes just
 * name and uuid.
 */
public class class_3312 {
    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public class_3312(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try {
            for (JsonElement e : JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                put(new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString()));
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** get by name (case-insensitive) */
    public Optional<GameProfile> method_14515(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase()));
    }

    public Optional<GameProfile> findById(UUID id) {
        return byName.values().stream().filter(p -> p.getId().equals(id)).findFirst();
    }

    /** Remembers the profile and writes the file. */
    public void add(GameProfile profile) {
        put(profile);
        JsonArray out = new JsonArray();
        for (GameProfile p : byName.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.getName());
            o.addProperty("uuid", p.getId().toString());
            out.add(o);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private void put(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(), profile);
    }
}
