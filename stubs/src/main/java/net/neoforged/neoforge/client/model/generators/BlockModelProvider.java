// Stand-in for NeoForge's block model generator; data generation is not run here.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public interface BlockModelProvider {
    ModelFile getExistingFile(ResourceLocation path);
}
