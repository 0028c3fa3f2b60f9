/*
 * Builds paired Create processing recipes that turn each listed item into chemical solution fluids
 * and back again. The entry table feeds register. For each entry it emits a superheated mixing
 * recipe, in which the item plus water gives one or two solution stacks tagged with a formula. It
 * also emits a superheated compacting recipe, in which those same solutions give the item back.
 * Output stacks and input ingredients both come from createChemicalFluid, so the two directions
 * carry the same formula component. Recipes go to any RecipeOutput, and createRecipes supplies one
 * that collects them as holders.
 */
package org.talrono.chemical;

import com.simibubi.create.content.kinetics.mixer.CompactingRecipe;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.DataComponentFluidIngredient;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.talrono.chemical.craft.ChemicalEntry;

public class ChemicalDynamicRecipes {

    /**
     * Each entry gives an item, a first formula with its amount and an optional second formula
     * with its amount. register treats a null formula2 as a one-compound entry. Each amount is
     * both the solution produced on dissolving and the solution consumed on crystallising, so
     * editing it changes both directions.
     */
    private static final List<ChemicalEntry> entries = List.of(
            // Minéraux Naturels
            new ChemicalEntry(Items.SAND, "SiO2", 1000),
            new ChemicalEntry(Items.FLINT, "SiO2", 1000),
            new ChemicalEntry(Items.STONE, "SiO2", 800, "Fe2O3", 200),
            new ChemicalEntry(Items.GRANITE, "SiO2", 700, "Al2O3", 300),
            new ChemicalEntry(Items.ANDESITE, "SiO2", 600, "Fe2O3", 400),
            new ChemicalEntry(Items.DIORITE, "Al2O3", 600, "SiO2", 400),
            new ChemicalEntry(Items.DEEPSLATE, "SiO2", 650, "Fe2O3", 350),
            new ChemicalEntry(Items.TUFF, "SiO2", 750, "Al2O3", 250),
            new ChemicalEntry(Items.CALCITE, "CaCO3", 800, "SiO2", 200),
            new ChemicalEntry(Items.CLAY_BALL, "SiO2", 500, "Al2O3", 500),
            new ChemicalEntry(Items.QUARTZ, "SiO2", 1000),
            new ChemicalEntry(Items.AMETHYST_SHARD, "SiO2", 950, "Fe", 50),
            new ChemicalEntry(Items.LAPIS_LAZULI, "Na8Al6Si6O24S2", 1000),

            // Métaux
            new ChemicalEntry(Items.IRON_INGOT, "Fe", 1000),
            new ChemicalEntry(Items.GOLD_INGOT, "Au", 1000),
            new ChemicalEntry(Items.COPPER_INGOT, "Cu", 1000),
            new ChemicalEntry(Items.NETHERITE_INGOT, "Au", 500, "C", 500),
            new ChemicalEntry(Items.RAW_IRON, "Fe2O3", 1000, "SiO2", 200),
            new ChemicalEntry(Items.RAW_GOLD, "Au", 1000, "SiO2", 200),
            new ChemicalEntry(Items.RAW_COPPER, "CuO", 1000, "SiO2", 200),

            // Organiques & Biologiques
            new ChemicalEntry(Items.COAL, "C", 1000),
            new ChemicalEntry(Items.CHARCOAL, "C", 1000),
            new ChemicalEntry(Items.SUGAR, "C6H12O6", 1000),
            new ChemicalEntry(Items.BONE_MEAL, "Ca3(PO4)2", 1000),

            // Materiaux Mixtes
            new ChemicalEntry(Items.GUNPOWDER, "KNO3", 750, "S", 250),
            new ChemicalEntry(Items.BLAZE_POWDER, "S", 1000),
            new ChemicalEntry(Items.NETHERRACK, "SiO2", 700, "S", 300),
            new ChemicalEntry(Items.SOUL_SAND, "SiO2", 600, "C", 400),
            new ChemicalEntry(Items.END_STONE, "SiO2", 900, "Au", 100)
    );

    public static void register(RecipeOutput recipeOutput) {
        // index is shared by both recipes of an entry and grows by two per entry, so ids follow
        // list position. SAND gets dissolve_0 and crystalise_1, and FLINT gets dissolve_2 and
        // crystalise_3. Inserting or reordering entries renames every later recipe.
        int index = 0;

        for (ChemicalEntry entry : entries) {
            Item item = entry.item().asItem();

            // --- CAS 1 : UN SEUL COMPOSÉ ---
            if (entry.formula2() == null) {
                // --- DISSOLUTION ---
                FluidStack fluidOut = createChemicalFluid(entry.formula1(), entry.amount1());
                // The post-increment uses the current index for this id and advances it for the
                // crystallisation id just below.
                createMixingRecipe("dissolve_" + index++, item, fluidOut, recipeOutput);

                // --- CRISTALLISATION ---
                SizedFluidIngredient fluidIn = createChemicalIngredient(entry.formula1(), entry.amount1());
                createCompactingRecipe("crystalise_" + index++, item, fluidIn, recipeOutput);
            }
            // --- CAS 2 : DEUX COMPOSÉS ---
            else {
                // --- DISSOLUTION ---
                FluidStack fluidOut1 = createChemicalFluid(entry.formula1(), entry.amount1());
                FluidStack fluidOut2 = createChemicalFluid(entry.formula2(), entry.amount2());
                // Both solutions come out of one mixing recipe, formula1 first and formula2
                // second.
                createMixingRecipe("dissolve_" + index++, item, fluidOut1, fluidOut2, recipeOutput);

                // --- CRISTALLISATION (Inversion du processus) ---
                SizedFluidIngredient fluidIn1 = createChemicalIngredient(entry.formula1(), entry.amount1());
                SizedFluidIngredient fluidIn2 = createChemicalIngredient(entry.formula2(), entry.amount2());
                // Compacting needs both solutions at their full amounts together. STONE, for
                // example, needs 800 of SiO2 solution and 200 of Fe2O3 solution to yield one
                // stone.
                createCompactingRecipe("crystalise_" + index++, item, fluidIn1, fluidIn2, recipeOutput);
            }
        }
    }

    /**
     * The recipes that register builds, handed back as holders (used by the recipe trie mixin).
     */
    public static List<RecipeHolder<?>> createRecipes() {
        List<RecipeHolder<?>> holders = new ArrayList<>();
        // The lambda implements RecipeOutput's accept, wrapping each id and recipe in a holder and
        // dropping the advancement and conditions the builders pass. Each call runs register
        // again, so it builds new recipe objects from the table.
        register((id, recipe, advancement, conditions) -> holders.add(new RecipeHolder<>(id, recipe)));
        return holders;
    }

    private static FluidStack createChemicalFluid(String formula, int amount) {
        // Every solution is the same fluid. Only the molecule component holding the formula tells
        // them apart, and the JEI subtype interpreter keys on that component.
        FluidStack stack = new FluidStack(Chemical.CHEMICAL_SOLUTION.get(), amount);
        stack.set(Chemical.MOLECULE_SOLUTION.get(), new MoleculeSolutionData(formula));
        return stack;
    }

    private static SizedFluidIngredient createChemicalIngredient(String formula, int amount) {
        // The stack serves only as a template for component matching. The ingredient's size comes
        // from the separate amount argument.
        FluidStack dummyStack = createChemicalFluid(formula, amount);
        // With strict set to false, a fluid matches when it carries at least the template's
        // components, rather than exactly that component set.
        return new SizedFluidIngredient(
                DataComponentFluidIngredient.of(false, dummyStack),
                amount
        );
    }

    // --- MIXING Item -> Fluide ---
    private static void createMixingRecipe(String id, Item in, FluidStack out, RecipeOutput output) {
        ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("chemical", id);

        new StandardProcessingRecipe.Builder<>(MixingRecipe::new, recipeId)
                .require(in)
                .require(new SizedFluidIngredient(FluidIngredient.of(Fluids.WATER), 1000))
                .output(out)
                .requiresHeat(HeatCondition.SUPERHEATED)
                .build(output);
    }

    // --- MIXING Item -> 2 Fluides ---
    private static void createMixingRecipe(String id, Item in, FluidStack out1, FluidStack out2, RecipeOutput out) {
        ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("chemical", id);

        new StandardProcessingRecipe.Builder<>(MixingRecipe::new, recipeId)
                .require(in)
                .require(new SizedFluidIngredient(FluidIngredient.of(Fluids.WATER), 1000))
                .output(out1)
                .output(out2)
                .requiresHeat(HeatCondition.SUPERHEATED)
                .build(out);
    }

    // --- COMPACTING 1 Fluide -> Item ---
    private static void createCompactingRecipe(String id, Item out, SizedFluidIngredient in, RecipeOutput output) {
        ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("chemical", id);

        // The compacting output is always a single item, matching the single item that dissolving
        // consumes.
        new StandardProcessingRecipe.Builder<>(CompactingRecipe::new, recipeId)
                .require(in)
                .output(new ItemStack(out))
                .requiresHeat(HeatCondition.SUPERHEATED)
                .build(output);
    }

    // --- COMPACTING 2 Fluides -> Item ---
    private static void createCompactingRecipe(String id, Item out, SizedFluidIngredient in1, SizedFluidIngredient in2, RecipeOutput output) {
        ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("chemical", id);

        new StandardProcessingRecipe.Builder<>(CompactingRecipe::new, recipeId)
                .require(in1)
                .require(in2)
                .output(new ItemStack(out))
                .requiresHeat(HeatCondition.SUPERHEATED)
                .build(output);
    }
}
