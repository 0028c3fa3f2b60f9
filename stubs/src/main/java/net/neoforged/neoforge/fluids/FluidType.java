// Stand-in for NeoForge's fluid type: the name of a fluid and its client side.
package net.neoforged.neoforge.fluids;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FluidType {
    /**
     * Properties are ignored, so no setting such as density or temperature takes effect.
     */
    public FluidType(Properties properties) {
    }

    public String getDescriptionId() {
        return NeoForgeRegistries.FLUID_TYPES.getKey(this).toLanguageKey("fluid_type");
    }

    public Component getDescription(FluidStack stack) {
        return Component.translatable(getDescriptionId());
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static class Properties {
        public static Properties create() {
            return new Properties();
        }
    }
}
