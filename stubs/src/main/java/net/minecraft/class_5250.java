// Stand-in for the game's MutableComponent (text with a style and appended parts), written from the mod's calls; translation included.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.UnaryOperator;

/**
 * Holds literal text or a translation key with its arguments, plus a style and appended sibling
 * components, all joined by getString. Unlike the game, which resolves keys through its currently
 * selected language, this stub always looks keys up in en_us lang files found on the class path,
 * loading each namespace once per class loader.
 */
public class class_5250 implements class_2561 {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    /** Either literal text, or a translation key with its arguments. */
    class_5250(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(translate(key), args));
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    public class_5250 method_27661() {
        class_5250 c = new class_5250(text, key, args);
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }

    /** append */
    public class_5250 method_10852(class_2561 part) {
        siblings.add(part);
        return this;
    }

    /** append(String): appends literal text. */
    public class_5250 method_27693(String part) {
        return method_10852(class_2561.method_43470(part));
    }

    /** withStyle(ChatFormatting) */
    public class_5250 method_27692(class_124 format) {
        style = style.method_10977(format);
        return this;
    }

    /** withStyle(style -> ...) */
    public class_5250 method_27694(UnaryOperator<class_2583> change) {
        style = change.apply(style);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** withColor(rgb) */
    public class_5250 method_54663(int rgb) {
        style = style.method_36139(rgb);
        return this;
    }

    public String toString() {
        return getString();
    }

    // ---- translation (en_us) ----

    private static final Map<ClassLoader, Map<String, String>> LANG = new WeakHashMap<>();
    private static final Map<ClassLoader, Set<String>> LOADED = new WeakHashMap<>();

    /**
     * The en_us text for the key, or the key itself. Lang files are {@code assets/<ns>/lang/en_us.json} on the thread
     * context class loader (and this class's loader); every dot-separated part of the key and "minecraft" are tried as
     * the namespace, each file loaded once.
     */
    static synchronized String translate(String key) {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        ClassLoader own = class_5250.class.getClassLoader();
        ClassLoader cacheKey = context != null ? context : own;
        Map<String, String> dict = LANG.computeIfAbsent(cacheKey, l -> new HashMap<>());
        Set<String> loaded = LOADED.computeIfAbsent(cacheKey, l -> new HashSet<>());
        if (dict.containsKey(key)) return dict.get(key);
        List<String> namespaces = new ArrayList<>(List.of(key.split("\\.")));
        namespaces.add("minecraft");
        for (String ns : namespaces) {
            if (!loaded.add(ns)) continue;
            for (ClassLoader loader : context != null && context != own ? List.of(context, own) : List.of(own)) {
                load(loader, "assets/" + ns + "/lang/en_us.json", dict);
            }
        }
        return dict.getOrDefault(key, key);
    }

    private static void load(ClassLoader loader, String path, Map<String, String> dict) {
        try {
            for (Enumeration<URL> urls = loader.getResources(path); urls.hasMoreElements(); ) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                        dict.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Could not read lang file " + path + ": " + e);
        }
    }

    /** Fills {@code %s} (next argument), {@code %n$s} (n-th argument) and {@code %%}; a slot without an argument stays as written. */
    static String format(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int len = pattern.length();
        for (int i = 0; i < len; i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= len) {
                sb.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            int j = i + 1;
            while (j < len && Character.isDigit(pattern.charAt(j))) j++;
            if (d == '%') {
                sb.append('%');
                i++;
            } else if (d == 's') {
                sb.append(arg(args, next++, "%s"));
                i++;
            } else if (j > i + 1 && j + 1 < len && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                sb.append(arg(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1, pattern.substring(i, j + 2)));
                i = j + 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String arg(Object[] args, int index, String slot) {
        if (index < 0 || index >= args.length) return slot;
        return args[index] instanceof class_2561 c ? c.getString() : String.valueOf(args[index]);
    }
}
