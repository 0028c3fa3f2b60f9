// Stand-in for NeoForge's registration event: posted once per registry, in the loader's order.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    /** Registers the value if this event is for that registry; returns it, or null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<? super T>> key, ResourceLocation id, Supplier<T> value) {
        if (!key.equals(registry.key())) return null;
        return ((Registry<? super T>) registry).register(id, value.get());
    }
}
