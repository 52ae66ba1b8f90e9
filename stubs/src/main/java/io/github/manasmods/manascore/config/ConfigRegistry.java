// Stand-in for ManasCore's ConfigRegistry: writes config defaults as JSON (gson) or reads them back, written from the mod's calls.
package io.github.manasmods.manascore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.platform.Platform;
import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.manascore.config.api.ManasSubConfig;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * File layout: one JSON object per config; each field is a key, a {@link Comment} is written as a
 * {@code "//field"} key just before it (ignored when read), sub-configs are nested objects.
 */
public final class ConfigRegistry {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Map<Class<?>, ManasConfig> CONFIGS = new LinkedHashMap<>();

    private ConfigRegistry() {
    }

    /** Reads {@code config/<fileName>.json} into the config if it exists (then rewrites it complete), else writes the defaults. */
    public static void registerConfig(ManasConfig config) {
        Path file = Platform.getConfigFolder().resolve(config.getFileName() + ".json");
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    read(config, JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(write(config)), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            System.err.println("[ManasCore] Failed to load config " + file + ": " + e);
        }
        CONFIGS.put(config.getClass(), config);
    }

    /** The registered config of that class, or null if none was registered. */
    public static <T extends ManasConfig> T getConfig(Class<T> type) {
        return type.cast(CONFIGS.get(type));
    }

    private static JsonObject write(Object object) {
        JsonObject json = new JsonObject();
        for (Field field : fields(object)) {
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null) {
                json.addProperty("//" + field.getName(), comment.value());
            }
            Object value = get(field, object);
            json.add(field.getName(), value instanceof ManasSubConfig ? write(value) : GSON.toJsonTree(value, field.getGenericType()));
        }
        return json;
    }

    private static void read(Object object, JsonObject json) throws IOException {
        for (Field field : fields(object)) {
            JsonElement element = json.get(field.getName());
            if (element == null || element.isJsonNull()) {
                continue;
            }
            Object current = get(field, object);
            try {
                if (current instanceof ManasSubConfig && element.isJsonObject()) {
                    read(current, element.getAsJsonObject());
                } else {
                    field.set(object, GSON.fromJson(element, field.getGenericType()));
                }
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
    }

    private static Iterable<Field> fields(Object object) {
        java.util.List<Field> result = new java.util.ArrayList<>();
        for (Field field : object.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                result.add(field);
            }
        }
        return result;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
