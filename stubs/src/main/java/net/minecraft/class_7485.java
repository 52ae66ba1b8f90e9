// Stand-in for the game's StringRepresentableArgument (a command argument naming an enum constant), written from the mod's calls.
package net.minecraft;

import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.Optional;
import java.util.function.Supplier;

/** Its parse returns Object, as the mod's subclasses override it with {@code Object parse(StringReader)}. */
public class class_7485<T extends Enum<T> & class_3542> implements ArgumentType<Object> {
    private static final DynamicCommandExceptionType INVALID_VALUE =
            new DynamicCommandExceptionType(value -> class_2561.method_43470("Invalid value: " + value));

    private final Codec<T> codec;

    protected class_7485(Codec<T> codec, Supplier<T[]> values) {
        this.codec = codec;
    }

    /** Reads one unquoted word and decodes it through the codec; an unknown word is a syntax error naming it. */
    public T method_44091(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        Optional<T> value;
        try {
            value = codec.parse(JsonOps.INSTANCE, new JsonPrimitive(word)).result();
        } catch (RuntimeException e) {
            value = Optional.empty();
        }
        if (value.isPresent()) return value.get();
        reader.setCursor(start);
        throw INVALID_VALUE.createWithContext(reader, word);
    }

    @Override
    public Object parse(StringReader reader) throws CommandSyntaxException {
        return method_44091(reader);
    }

    /** The name conversion applied to suggested names (none here). */
    protected String method_49545(String name) {
        return name;
    }
}
