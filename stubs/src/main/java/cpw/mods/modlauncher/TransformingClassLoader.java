// Stand-in for NeoForge's launcher: the class loader that defines game and mod classes after Mixin transformed them.
package cpw.mods.modlauncher;

import java.net.URL;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

final class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "cpw.mods.modlauncher."};
    static volatile ClassLoader latest = LauncherMixinService.PARENT;

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent) {
        super("transforming", parent);
        transformer = ((LauncherMixinService) MixinService.getService()).transformer();
        latest = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url != null && url.getProtocol().equals("jrt")) {
            return getParent().loadClass(name); // JDK classes outside java.*, e.g. org.w3c.dom
        }
        // Only Mixin's transformer runs here, whereas modlauncher's loader also runs every other
        // registered transformation service.
        byte[] bytes = transformer.transformClassBytes(name, name, LauncherMixinService.bytes(name));
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}
