// Stand-in for NeoForge's launcher: boots Mixin with the mods' configs, starts the game in a transforming loader.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final Pattern MIXIN_CONFIG =
            Pattern.compile("(?m)^\\s*\\[\\[mixins]][^\\[]*?\\bconfig\\s*=\\s*\"([^\"]+)\"");
    private static boolean booted;

    private Launcher() {
    }

    /**
     * Goes straight to the client's Main class, whereas modlauncher picks the launch target named
     * in its arguments and first runs its transformation services.
     */
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.main.Main", true, loader)
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static synchronized ClassLoader boot() {
        if (!booted) {
            MixinBootstrap.init();
            try {
                Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
                while (tomls.hasMoreElements()) {
                    try (InputStream in = tomls.nextElement().openStream()) {
                        Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (m.find()) {
                            Mixins.addConfiguration(m.group(1));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            booted = true;
        }
        return new TransformingClassLoader(Launcher.class.getClassLoader());
    }
}
