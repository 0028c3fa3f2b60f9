package org.talrono.chemical.mixin;

import com.mojang.logging.LogUtils;
import com.simibubi.create.content.kinetics.mixer.CompactingRecipe;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.foundation.recipe.trie.RecipeTrie;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.talrono.chemical.ChemicalDynamicRecipes;

@Mixin(RecipeTrie.Builder.class)
public abstract class RecipeTrieBuilderMixin<R extends Recipe<?>> {

    // Type de machine détecté lors du dernier appel à build().
    @Unique
    private String chemical$machineType = "UNINITIALIZED";

    @Shadow
    public abstract <R1 extends R> void insert(R1 recipe);

    /**
     * Scanne la pile d'exécution pour déterminer qui a appelé le générateur d'arbre.
     */
    @Unique
    private String chemical$detectMachineTypeByStackTrace() {
        boolean trouveMixer = false;
        boolean trouveBassin = false;

        // The whole call stack is scanned, so a frame matching either family anywhere sets its
        // flag. The substring match is case-insensitive because both names are lowercased first.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName().toLowerCase();
            String methodName = element.getMethodName().toLowerCase();

            // Drapeaux de signalisation pour le Mixer
            if (className.contains("mixer") || methodName.contains("mixer")) {
                trouveMixer = true;
            }
            // Drapeaux de signalisation pour la Presse / Bassin
            if (className.contains("basinoperatingblockentity") || className.contains("compacting") || className.contains("press")) {
                trouveBassin = true;
            }
        }

        // Mixer is checked first, so a stack matching both families is treated as a mixer.
        if (trouveMixer) return "MIXER";
        if (trouveBassin) return "PRESS";
        return "UNKNOWN";
    }

    @Inject(method = "build", at = @At("HEAD"), remap = false)
    private void onBuild(CallbackInfoReturnable<RecipeTrie<R>> cir) {
        // Detection runs again on every build, so the field only holds the type of the latest
        // build.
        this.chemical$machineType = chemical$detectMachineTypeByStackTrace();

        // Seuls le Mixer et la Presse sont concernés ; sinon on ne touche à rien.
        if (!"MIXER".equals(this.chemical$machineType) && !"PRESS".equals(this.chemical$machineType)) {
            // Unknown callers get no extra recipes, and their trie is built untouched.
            return;
        }

        LogUtils.getLogger().info("[Chemical] === INJECTION DANS LE TRIE -> MACHINE DETECTÉE : {} ===", this.chemical$machineType);
        int count = 0;

        // A failure while creating or inserting recipes is logged and swallowed, so build still
        // goes on with whatever was inserted before the error.
        try {
            for (RecipeHolder<?> holder : ChemicalDynamicRecipes.createRecipes()) {
                // Null holders or values are skipped so that one bad entry does not abort the
                // loop.
                if (holder == null || holder.value() == null) continue;

                Recipe<?> recipe = holder.value();

                // ON N'INJECTE DANS UN MIXER QUE LES RECETTES DE MÉLANGE
                if ("MIXER".equals(this.chemical$machineType) && recipe instanceof MixingRecipe) {
                    this.insert((R) recipe);
                    count++;
                }
                // ON N'INJECTE DANS UNE PRESSE QUE LES RECETTES DE COMPACTAGE
                else if ("PRESS".equals(this.chemical$machineType) && recipe instanceof CompactingRecipe) {
                    this.insert((R) recipe);
                    count++;
                }
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("[Chemical] Erreur lors de l'injection filtrée dans le Trie !", e);
        }

        // Nothing is logged on success when zero recipes matched.
        if (count > 0) {
            LogUtils.getLogger().info("[Chemical] {} recette(s) injectée(s) avec succès pour le {} !", count, this.chemical$machineType);
        }
    }
}
