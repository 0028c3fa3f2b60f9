// Stand-in for Registrate's block state generator; data generation is not run here.
package com.tterrag.registrate.providers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;

public interface RegistrateBlockstateProvider {
    void simpleBlock(Block block, ModelFile model);

    BlockModelProvider models();

    ResourceLocation modLoc(String path);
}
