// Stand-in for the game's launcher: starts one launch of the game and the mod in a fresh transforming class loader.
package launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Args: {@code --dir DIR} (game directory, default {@code run}), {@code --server} (dedicated server),
 * {@code --username NAME} (client mode's local player, default {@code Player}). Console lines come
 * from standard input ({@link #main}) or a reader ({@link #run}); only java.* types cross into the game.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        run(args, new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Runs a whole launch; prints every line and returns them. A launch that cannot start throws. */
    public static List<String> run(String[] args, Reader console) {
        List<String> lines = Collections.synchronizedList(new ArrayList<>());
        Consumer<String> out = line -> {
            lines.add(line);
            System.out.println(line);
        };
        BufferedReader in = new BufferedReader(console);
        Supplier<String> next = () -> {
            try {
                return in.readLine();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try (GameLoader loader = new GameLoader(classPath(), Launcher.class.getClassLoader())) {
            thread.setContextClassLoader(loader);
            Class.forName("launcher.MixinHost", true, loader).getMethod("boot", String[].class).invoke(null, (Object) args);
            Class.forName("launcher.GameMain", true, loader)
                .getMethod("launch", String[].class, Supplier.class, Consumer.class)
                .invoke(null, args, next, out);
        } catch (InvocationTargetException e) {
            Throwable root = e.getCause();
            while (root.getCause() != null) {
                root = root.getCause();
            }
            throw new IllegalStateException("Launch failed: " + root, e.getCause());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Launch failed: " + e, e);
        } finally {
            thread.setContextClassLoader(previous);
        }
        return lines;
    }

    /** The URLs of the loader that loaded this class (e.g. a test class path), else java.class.path. */
    private static URL[] classPath() throws MalformedURLException {
        if (Launcher.class.getClassLoader() instanceof URLClassLoader u) {
            return u.getURLs();
        }
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                urls.add(new File(entry).toURI().toURL());
            }
        }
        return urls.toArray(new URL[0]);
    }
}
