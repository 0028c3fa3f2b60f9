package org.SelmeLia;

import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ChemRulesTest {

    /** Builds a map from alternating formula and amount (or coefficient) arguments. */
    private static Map<Molecule, Integer> mix(Object... formulaAmount) {
        Map<Molecule, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < formulaAmount.length; i += 2) {
            map.put(new Molecule((String) formulaAmount[i]), (Integer) formulaAmount[i + 1]);
        }
        return map;
    }

    /** Checks both sides of a result exactly; the expected maps come from mix(). */
    private static void assertEquation(ChemRules.ReactionResult r,
                                       Map<Molecule, Integer> reactants, Map<Molecule, Integer> products) {
        assertNotNull(r);
        assertEquals(reactants, r.reactants);
        assertEquals(products, r.products);
    }

    @Test
    void burnsCarbonIntoCarbonDioxideOnlyWithHeat() {
        Map<Molecule, Integer> ingredients = mix("C", 1000, "O2", 1000);

        assertNull(ChemRules.craft(ingredients, false));
        assertEquation(ChemRules.craft(ingredients, true),
                mix("C", 1000, "O2", 1000), mix("CO2", 1000));
    }

    @Test
    void neutralisesAcidWithBaseIntoSaltAndWater() {
        assertEquation(ChemRules.craft(mix("HCl", 1, "NaOH", 1), false),
                mix("HCl", 1, "NaOH", 1), mix("NaCl", 1, "H2O", 1));
        assertEquation(ChemRules.craft(mix("H2SO4", 1, "NaOH", 2), false),
                mix("H2SO4", 1, "NaOH", 2), mix("Na2SO4", 1, "H2O", 2));
        // Bracketed hydroxide and a polyatomic anion that needs brackets in the salt.
        assertEquation(ChemRules.craft(mix("H2SO4", 3, "Al(OH)3", 2), false),
                mix("H2SO4", 3, "Al(OH)3", 2), mix("Al2(SO4)3", 1, "H2O", 6));
    }

    @Test
    void burnsHydrocarbonsOnlyWithHeat() {
        Map<Molecule, Integer> methane = mix("CH4", 1000, "O2", 2000);

        assertNull(ChemRules.craft(methane, false));
        assertEquation(ChemRules.craft(methane, true),
                mix("CH4", 1000, "O2", 2000), mix("CO2", 1000, "H2O", 2000));
        // Half-integer oxygen (3.5 per C2H6) doubles the whole equation.
        assertEquation(ChemRules.craft(mix("C2H6", 2, "O2", 7), true),
                mix("C2H6", 2, "O2", 7), mix("CO2", 4, "H2O", 6));
        // The C of Cl is no carbon: HCl is no fuel, and nothing burns.
        assertNull(ChemRules.craft(mix("HCl", 1000, "O2", 1000), true));
    }

    @Test
    void reducesOxideWithAluminiumOnlyWithHeat() {
        Map<Molecule, Integer> thermite = mix("Fe2O3", 1, "Al", 2);

        assertNull(ChemRules.craft(thermite, false));
        assertEquation(ChemRules.craft(thermite, true),
                mix("Fe2O3", 1, "Al", 2), mix("Fe", 2, "Al2O3", 1));
    }

    @Test
    void makesSaltsBySynthesisAndDisplacement() {
        assertEquation(ChemRules.craft(mix("Na", 2, "Cl2", 1), false),
                mix("Na", 2, "Cl2", 1), mix("NaCl", 2));
        // Single displacement: the salt is always listed first among the reactants.
        assertEquation(ChemRules.craft(mix("Zn", 1, "CuSO4", 1), false),
                mix("CuSO4", 1, "Zn", 1), mix("ZnSO4", 1, "Cu", 1));
        // Double displacement between two salts, balanced by the coefficient search.
        assertEquation(ChemRules.craft(mix("BaCl2", 1, "Na2SO4", 1), false),
                mix("BaCl2", 1, "Na2SO4", 1), mix("BaSO4", 1, "NaCl", 2));
    }

    @Test
    void acidReleasesGasFromCarbonatesAndMetals() {
        assertEquation(ChemRules.craft(mix("HCl", 2, "CaCO3", 1), false),
                mix("HCl", 2, "CaCO3", 1), mix("CaCl2", 1, "H2O", 1, "CO2", 1));
        // Bicarbonate ion takes a single proton.
        assertEquation(ChemRules.craft(mix("NaHCO3", 1, "HCl", 1), false),
                mix("HCl", 1, "NaHCO3", 1), mix("NaCl", 1, "H2O", 1, "CO2", 1));
        assertEquation(ChemRules.craft(mix("Zn", 1, "HCl", 2), false),
                mix("Zn", 1, "HCl", 2), mix("ZnCl2", 1, "H2", 1));
    }

    @Test
    void decomposesSingleSubstancesOnlyWithHeat() {
        assertNull(ChemRules.craft(mix("CaCO3", 1), false));
        assertEquation(ChemRules.craft(mix("CaCO3", 1), true),
                mix("CaCO3", 1), mix("CaO", 1, "CO2", 1));
        assertEquation(ChemRules.craft(mix("NaHCO3", 2), true),
                mix("NaHCO3", 2), mix("Na2CO3", 1, "H2O", 1, "CO2", 1));
        assertEquation(ChemRules.craft(mix("CH3COOH", 1), true),
                mix("CH3COOH", 1), mix("CH4", 1, "CO2", 1));
        // HgO is an oxide, not an acid, though its formula starts with H.
        assertEquation(ChemRules.craft(mix("HgO", 2), true),
                mix("HgO", 2), mix("Hg", 2, "O2", 1));

        // Organic salt pyrolysis: only the sodium side is checked (two acetates per carbonate).
        ChemRules.ReactionResult pyrolysis = ChemRules.craft(mix("CH3COONa", 2), true);
        assertNotNull(pyrolysis);
        assertEquals(mix("CH3COONa", 2), pyrolysis.reactants);
        assertEquals(1, pyrolysis.products.get(new Molecule("Na2CO3")));
    }

    @Test
    void haberProcessNeedsHeatAndRunsOnlyWholeTimes() {
        // H2 listed first; 5 H2 allow only 5 / 3 = 1 run although N2 would allow 4.
        Map<Molecule, Integer> ingredients = mix("H2", 5, "N2", 4);

        assertNull(ChemRules.craft(ingredients, false));
        assertEquation(ChemRules.craft(ingredients, true),
                mix("N2", 1, "H2", 3), mix("NH3", 2));
        // Too little hydrogen for a single run.
        assertNull(ChemRules.craft(mix("N2", 1, "H2", 2), true));
    }

    @Test
    void triesPairsBeforeSingleDecompositions() {
        // With heat CaCO3 could calcine alone, but the acid pair wins.
        assertEquation(ChemRules.craft(mix("CaCO3", 1, "HCl", 2), true),
                mix("HCl", 2, "CaCO3", 1), mix("CaCl2", 1, "H2O", 1, "CO2", 1));
        // The first reacting pair is final even when too scarce: no fallback to calcination.
        assertNull(ChemRules.craft(mix("CaCO3", 10, "HCl", 1), true));
        // When no pair reacts, single decompositions are tried.
        assertEquation(ChemRules.craft(mix("He", 1, "CaCO3", 1), true),
                mix("CaCO3", 1), mix("CaO", 1, "CO2", 1));
    }

    @Test
    void returnsNullWhenNothingReacts() {
        assertNull(ChemRules.craft(null, true));
        assertNull(ChemRules.craft(new LinkedHashMap<>(), true));
        assertNull(ChemRules.craft(mix("He", 1000, "Ar", 1000), true));
        assertNull(ChemRules.craft(mix("NaCl", 1000), true));
    }
}
