// Stand-in for NeoForge's client side of a fluid type: textures and tint.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    /** The extensions that the fluid type hands over in initializeClient, or plain ones. */
    static IClientFluidTypeExtensions of(FluidType type) {
        IClientFluidTypeExtensions[] found = {new IClientFluidTypeExtensions() {}};
        type.initializeClient(extensions -> found[0] = extensions);
        return found[0];
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default int getTintColor(FluidStack stack) {
        return 0xFFFFFFFF;
    }
}
