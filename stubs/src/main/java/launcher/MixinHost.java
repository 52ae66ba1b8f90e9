// Stand-in for the game loader's Mixin service: bootstraps the Mixin runtime inside one launch's GameLoader.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.IConsumer;

/** The Mixin service (found through ServiceLoader) and {@link #boot()}, which the launcher calls first. */
@SuppressWarnings("deprecation")
public final class MixinHost extends org.spongepowered.asm.service.MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker, ITransformerProvider {
    private IMixinTransformerFactory factory;
    private IConsumer<MixinEnvironment.Phase> phaseSwitch;
    /** Errors the Mixin runtime logged; any of them fails the launch. */
    private final List<String> errors = new ArrayList<>();

    private static GameLoader loader() {
        return (GameLoader) MixinHost.class.getClassLoader();
    }

    /**
     * Starts Mixin, adds the mixin configs named by every {@code fabric.mod.json} on the class path,
     * moves to the DEFAULT phase, installs the transformer into the loader and loads every mixin
     * target, so a mixin that cannot be applied fails the launch here.
     */
    public static void boot(String[] args) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(List.of(args).contains("--server")
            ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : modJsons()) {
            if (mod.has("mixins")) {
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(e.getAsString());
                }
            }
        }
        MixinHost service = (MixinHost) MixinService.getService();
        if (service.phaseSwitch != null) {
            service.phaseSwitch.accept(MixinEnvironment.Phase.DEFAULT);
        }
        IMixinTransformer transformer = service.factory.createTransformer();
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        loader().transformer = (name, bytes) -> bytes == null ? transformer.generateClass(env, name)
            : transformer.transformClassBytes(name, name, bytes);
        // Transforming any class makes Mixin prepare its configs (taken first: preparing empties
        // the queue getConfigs() returns); then their targets are known.
        List<Config> configs = new ArrayList<>(Mixins.getConfigs());
        transformer.transformClassBytes("launcher.MixinHost", "launcher.MixinHost", loader().classBytes("launcher.MixinHost"));
        for (Config config : configs) {
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target.replace('/', '.'), false, loader());
            }
        }
        if (!service.errors.isEmpty()) {
            throw new IllegalStateException("Mixin failed: " + String.join("; ", service.errors));
        }
    }

    /** Every {@code fabric.mod.json} on the class path, parsed. */
    public static List<JsonObject> modJsons() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : java.util.Collections.list(loader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return mods;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterAbstract(name) {
            @Override
            public String getType() {
                return "launcher";
            }

            @Override
            public void catching(Level level, Throwable t) {
                log(level, t.toString(), t);
            }

            @Override
            public void log(Level level, String message, Object... params) {
                FormattedMessage m = new FormattedMessage(message, params);
                log(level, m.getMessage(), m.getThrowable());
            }

            @Override
            public void log(Level level, String message, Throwable t) {
                // Levels run from FATAL down to TRACE, so compareTo(WARN) <= 0 keeps only WARN,
                // ERROR and FATAL. INFO, DEBUG and TRACE messages are dropped here, while Mixin's
                // own logger adapters hand them on to the logging backend.
                if (level.compareTo(Level.WARN) <= 0) {
                    System.err.println("[mixin/" + level + "] " + message + (t == null ? "" : " (" + t + ")"));
                }
                // Unlike a real Mixin service, whose logger only reports, this one records every
                // ERROR or FATAL message and every message starting with "@Mixin target" for boot
                // to throw on. So a missing-target warning, which Mixin logs at WARN and then
                // carries on past, is printed and also ends the launch.
                if (level.compareTo(Level.ERROR) <= 0 || message.startsWith("@Mixin target")) {
                    errors.add(message);
                }
            }

            @Override
            public <T extends Throwable> T throwing(T t) {
                return t;
            }
        };
    }

    @Override
    public String getName() {
        return "launcher";
    }

    @Override
    public boolean isValid() {
        return getClass().getClassLoader() instanceof GameLoader;
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory f) {
            factory = f;
        }
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phaseSwitch = phaseConsumer;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return this;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return loader().getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return loader().getURLs();
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader());
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        // The runTransformers flag and the overloads that pass it are ignored: the node always
        // comes straight from loader().classBytes. The game loader's service uses that flag to
        // decide whether its pre-mixin transformers run before Mixin reads the class.
        byte[] bytes = loader().classBytes(name.replace('/', '.'));
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    @Override
    public void registerInvalidClass(String className) {
    }

    @Override
    public boolean isClassLoaded(String className) {
        return loader().isLoaded(className.replace('/', '.'));
    }

    @Override
    public String getClassRestrictions(String className) {
        return "";
    }

    @Override
    public Collection<ITransformer> getTransformers() {
        return List.of();
    }

    @Override
    public Collection<ITransformer> getDelegatedTransformers() {
        return List.of();
    }

    @Override
    public void addTransformerExclusion(String name) {
    }
}
