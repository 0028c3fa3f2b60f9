// Stand-in for NeoForge's generated model file; data generation is not run here.
package net.neoforged.neoforge.client.model.generators;

public interface ModelFile {
}
