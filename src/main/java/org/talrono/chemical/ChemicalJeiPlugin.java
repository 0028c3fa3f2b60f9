/*
 * Shows chemical solutions in JEI as separate entries per formula and adds one on the fly for a
 * valid formula typed into the search box. Subtypes are keyed on the molecule formula, and a base
 * solution with an empty formula is registered at startup. Once the runtime exists, a client-tick
 * listener compares Create's JEI filter text with the last text it saw. When the text changes, it
 * removes the previously added solution and adds a new one if the text parses as a formula.
 * ingredientManager, BASE_CHEMICAL_FLUID and lastFormula are static state shared by these steps.
 */
package org.talrono.chemical;

import com.simibubi.create.compat.jei.CreateJEI;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IPlatformFluidHelper;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.neoforge.NeoForgeTypes;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.FluidStack;

import org.SelmeLia.Atoms;

@JeiPlugin
public class ChemicalJeiPlugin implements IModPlugin {

    private static IIngredientManager ingredientManager;
    /**
     * Holds the base entry until the first valid search, then the stack most recently added for a
     * search. onClientTick removes whatever this references when the text changes.
     */
    public static FluidStack BASE_CHEMICAL_FLUID = null;
    /**
     * Starts empty, which is not a valid formula, so the first text change never triggers a
     * removal.
     */
    private static String lastFormula = "";
    private static boolean tickListenerAdded = false;

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("chemical", "jei_plugin");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
    }

    @Override
    public <T> void registerFluidSubtypes(ISubtypeRegistration registration, IPlatformFluidHelper<T> platformFluidHelper) {
        registration.registerSubtypeInterpreter(
                NeoForgeTypes.FLUID_STACK,
                Chemical.CHEMICAL_SOLUTION.get(),
                (ingredient, context) -> subtypeOf(ingredient, context)
        );
    }

    // La formule de la molécule distingue les sous-types du fluide
    private static String subtypeOf(FluidStack fluidStack, UidContext context) {
        MoleculeSolutionData msd = fluidStack.get(Chemical.MOLECULE_SOLUTION.get());

        // A stack without the component, or with a null formula, falls under "dynamic". The base
        // entry's empty formula gives the subtype "" instead, which keeps it distinct from both.
        if (msd != null && msd.getFormula() != null) {
            return msd.getFormula();
        }
        return "dynamic";
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        BASE_CHEMICAL_FLUID = new FluidStack(Chemical.CHEMICAL_SOLUTION.get(), 1000);
        BASE_CHEMICAL_FLUID.set(Chemical.MOLECULE_SOLUTION.get(), new MoleculeSolutionData(""));
        registration.addExtraIngredients(NeoForgeTypes.FLUID_STACK, List.of(BASE_CHEMICAL_FLUID));
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        ingredientManager = jeiRuntime.getIngredientManager();

        // The search text is polled every client tick, since no change event is used; the listener
        // is added once, as a new runtime only replaces the ingredient manager it reads.
        if (!tickListenerAdded) {
            NeoForge.EVENT_BUS.addListener(ChemicalJeiPlugin::onClientTick);
            tickListenerAdded = true;
        }
    }

    public static void onClientTick(ClientTickEvent.Pre event) {
        if (ingredientManager == null || CreateJEI.runtime == null) return;

        // Trimming makes " H2O " and "H2O" the same text, so surrounding spaces cause no churn.
        String searchFilter = CreateJEI.runtime.getIngredientFilter().getFilterText().trim();

        if (!searchFilter.equals(lastFormula)) {
            // Only a valid last text added a solution; otherwise the tracked stack may still be the
            // base entry, which stays.
            if (lastFormula != null && estUneFormuleValide(lastFormula)) {
                ingredientManager.removeIngredientsAtRuntime(NeoForgeTypes.FLUID_STACK, List.of(BASE_CHEMICAL_FLUID));
            }

            lastFormula = searchFilter;

            if (!searchFilter.isEmpty() && estUneFormuleValide(searchFilter)) {
                FluidStack newFluid = new FluidStack(Chemical.CHEMICAL_SOLUTION.get(), 1000);
                newFluid.set(Chemical.MOLECULE_SOLUTION.get(), new MoleculeSolutionData(searchFilter));

                // Typing H2O one letter at a time adds an H solution, then swaps it for H2, then
                // swaps that for H2O.
                BASE_CHEMICAL_FLUID = newFluid;
                ingredientManager.addIngredientsAtRuntime(NeoForgeTypes.FLUID_STACK, List.of(BASE_CHEMICAL_FLUID));
                // Writes the trimmed text back. It now equals lastFormula, so the next tick sees
                // no change.
                CreateJEI.runtime.getIngredientFilter().setFilterText(searchFilter);
            }
        }
    }

    // Chaque symbole doit être un élément connu, suivi éventuellement d'un multiplicateur positif
    private static boolean estUneFormuleValide(String text) {
        // Rejecting a leading non-capital also rules out an empty first piece from the split
        // below.
        if (text.isEmpty() || !Character.isUpperCase(text.charAt(0))) return false;

        // The lookahead split keeps each capital letter with whatever follows it, so "H2SO4"
        // becomes "H2", "S" and "O4".
        String[] parts = text.split("(?=[A-Z])");

        for (String part : parts) {
            // Digits are removed wherever they sit, so a piece such as "N2a" yields the symbol
            // "Na" with multiplier "2". Other characters, such as parentheses, stay in the symbol
            // passed to Atoms.get.
            String symbole = part.replaceAll("[0-9]", "");
            String multiplicateurStr = part.replaceAll("[^0-9]", "");

            if (Atoms.get(symbole) == null) return false;

            if (!multiplicateurStr.isEmpty()) {
                try {
                    // A run of digits too large for an int throws and is rejected below. A zero
                    // multiplier such as "O0" is rejected by the check that follows.
                    int multi = Integer.parseInt(multiplicateurStr);
                    if (multi <= 0) return false;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
