/*
 * Sorts molecules into categories by matching patterns in their formula strings, and builds
 * balanced reactions for one or two of them. craft takes a stock of ingredients and tries each
 * unordered pair through react(a, b, heat). If no pair reacts, it tries each single molecule
 * through react(a, heat), then scales the recipe it finds to the largest whole number of runs the
 * stock allows. The two-molecule react walks a fixed, ordered list of rules. Each rule tests
 * category predicates and hands off to a builder, which derives product formulas from valences and
 * balances coefficients either by arithmetic or by trying every coefficient from 1 to 12. A small
 * recursive formula parser supplies the atom counts that almost every step relies on, including
 * counts inside parenthesised groups.
 */
package org.SelmeLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChemRules {

    /**
     * Coefficients are whole numbers per molecule. The LinkedHashMaps keep insertion order, so
     * toString lists species in the order the builders put them in.
     */
    public static class ReactionResult {
        // Clé = Molécule originale, Valeur = Coefficient stœchiométrique (ex: 2 pour 2H2)
        public final Map<Molecule, Integer> reactants = new LinkedHashMap<>();
        public final Map<Molecule, Integer> products = new LinkedHashMap<>();

        @Override
        public String toString() {
            // If only one side is empty, the arrow is still printed with nothing on that side.
            if (reactants.isEmpty() && products.isEmpty()) return "Aucune réaction";
            StringBuilder sb = new StringBuilder();

            // Réactifs
            int i = 0;
            for (Map.Entry<Molecule, Integer> entry : reactants.entrySet()) {
                if (i > 0) sb.append(" + ");
                int coeff = entry.getValue();
                // Coefficients of 1 or less are not printed, so {H2:2, O2:1} renders as "2 H2 +
                // O2".
                if (coeff > 1) sb.append(coeff).append(" ");
                sb.append(entry.getKey().formula);
                i++;
            }

            sb.append(" -> ");

            // Produits
            int j = 0;
            for (Map.Entry<Molecule, Integer> entry : products.entrySet()) {
                if (j > 0) sb.append(" + ");
                int coeff = entry.getValue();
                if (coeff > 1) sb.append(coeff).append(" ");
                sb.append(entry.getKey().formula);
                j++;
            }
            return sb.toString();
        }
    }

    /**
     * Returns null for a null or empty stock, when no rule matches, or when the first matching
     * recipe cannot run even once. Pairs are visited in the iteration order of
     * ingredients.keySet(), so that order decides which reaction wins when several are possible.
     */
    public static ReactionResult craft(Map<Molecule, Integer> ingredients, boolean heat) {
        if (ingredients == null || ingredients.isEmpty()) {
            return null;
        }

        List<Molecule> availableMolecules = new ArrayList<>(ingredients.keySet());

        // Only pairs with i < j are built, so each unordered pair is tried once. The rules inside
        // react test both argument orders themselves.
        if (availableMolecules.size() >= 2) {
            for (int i = 0; i < availableMolecules.size(); i++) {
                for (int j = i + 1; j < availableMolecules.size(); j++) {
                    Molecule a = availableMolecules.get(i);
                    Molecule b = availableMolecules.get(j);

                    ReactionResult baseRecipe = react(a, b, heat);
                    // The scaled result is returned as is, so once one pair matches, later pairs
                    // and the single-molecule pass are not tried, even if scaling gave null.
                    if (baseRecipe != null) {
                        return scaleReaction(baseRecipe, ingredients);
                    }
                }
            }
        }

        // Reached only when no pair reacted. Every single-molecule rule needs heat.
        for (Map.Entry<Molecule, Integer> entry : ingredients.entrySet()) {
            Molecule a = entry.getKey();
            ReactionResult baseRecipe = react(a, heat);
            if (baseRecipe != null) {
                return scaleReaction(baseRecipe, ingredients);
            }
        }

        return null; // Aucune réaction possible
    }

/**
 * The number of runs is the smallest available/needed across all reactants, using integer
 * division. Example: recipe 2 H2 + O2 -> 2 H2O with stock H2:5, O2:4 gives min(5/2, 4/1) = min(2,
 * 4) = 2, so the result is 4 H2 + 2 O2 -> 4 H2O. A reactant missing from the stock counts as 0
 * available, which forces 0 runs.
 */
private static ReactionResult scaleReaction(ReactionResult baseRecipe, Map<Molecule, Integer> ingredients) {
    int maxRuns = Integer.MAX_VALUE;

    for (Map.Entry<Molecule, Integer> required : baseRecipe.reactants.entrySet()) {
        int available = ingredients.getOrDefault(required.getKey(), 0);
        int neededPerRun = required.getValue();

        // Coefficients of zero or less put no limit on the number of runs.
        if (neededPerRun > 0) {
            int possibleRuns = available / neededPerRun;
            if (possibleRuns < maxRuns) {
                maxRuns = possibleRuns;
            }
        }
    }

    // MAX_VALUE remains only when no reactant had a positive coefficient. Both that case and zero
    // runs give null.
    if (maxRuns <= 0 || maxRuns == Integer.MAX_VALUE) return null;

    ReactionResult finalResult = new ReactionResult();

    for (Map.Entry<Molecule, Integer> entry : baseRecipe.reactants.entrySet()) {
        // Products are scaled by the same factor as reactants. The int multiplication wraps
        // silently if the stock is large enough to push a coefficient past Integer.MAX_VALUE.
        finalResult.reactants.put(entry.getKey(), entry.getValue() * maxRuns);
    }

    for (Map.Entry<Molecule, Integer> entry : baseRecipe.products.entrySet()) {
        finalResult.products.put(entry.getKey(), entry.getValue() * maxRuns);
    }

    return finalResult;
}

    // --- PHASE 1 : IDENTIFICATION ---

    public static boolean isAcid(Molecule m) {
        // Exclure H2O et les éléments purs (ex: H2) de la liste des acides
        if (m.formula.equals("H2O") || isPureElement(m)) return false;
        // Considère comme acide tout ce qui commence par l'élément H (hors H2, et pas Hg, He...) ou finit par COOH
        return m.formula.endsWith("COOH") || m.formula.matches("^H(?![a-z]).*");
    }

    /**
     * "Ca(OH)2" gives metal "Ca" and a hydroxide count of 2, so it is a base if Atoms marks Ca as
     * a metal. "NaOH" gives "Na" with a count of 1.
     */
    public static boolean isBase(Molecule m) {
        // Bases : doivent avoir (OH) et finir par un métal
        if (m.formula.endsWith("COOH")) return false; // Les acides carboxyliques ne sont pas des bases
        // For a formula with no OH, getBaseMetal returns the whole formula, and the hydroxide
        // count of 0 makes the result false.
        String metal = getBaseMetal(m.formula);
        Atoms at = Atoms.get(metal);
        return at != null && at.isMetal() && getHydroxideCount(m.formula) > 0;
    }

    /**
     * After the exclusions, the regex accepts one element symbol, optional digits, then O and
     * optional digits, such as "Fe2O3", "CaO" or "CO2". "Na2SO4" is rejected because more than one
     * symbol precedes the O.
     */
    public static boolean isOxide(Molecule m) {
        // Exclusion des autres catégories
        if (isAcid(m) || isBase(m) || isHydrocarbon(m) || isCarbonate(m)) return false;
        // Exclure H2O et O2 de la liste des oxydes
        if (m.formula.equals("H2O") || m.formula.equals("O2")) return false;

        // Un oxyde commence par un élément qui n'est pas l'Oxygène, suivi de son indice optionnel, et d'un O.
        return m.formula.matches("^[A-Z][a-z]?\\d*O\\d*$");
    }

    /**
     * countAtoms reads whole symbols, so the C in "Cl" and the H in "Hg" do not count. "CCl4"
     * fails because it has no H, and "C2H5OH" fails because it contains O.
     */
    public static boolean isHydrocarbon(Molecule m) {
        // Contient les éléments C et H (pas le C de Cl ni le H de Hg), mais pas d'oxygène
        return countAtoms(m.formula, "C") > 0 && countAtoms(m.formula, "H") > 0 && !m.formula.contains("O");
    }

    public static boolean isMetal(Molecule m) {
        // Only trailing digits are stripped, so "Na" and "Fe2" are looked up as "Na" and "Fe",
        // while a compound like "NaCl" is looked up as the whole string.
        Atoms at = Atoms.get(m.formula.replaceAll("\\d*$", "")); // Retirer l'indice d'un element (-> ne dois pas prendre en compte l'indice de la molécule)
        return at != null && at.isMetal();
    }

    /**
     * The startsWith test rejects every symbol beginning with O, for example "O2".
     */
    public static boolean isPureElement(Molecule m) {
        // Élément seul avec indice optionnel, hors oxygène
        return m.formula.matches("^[A-Z][a-z]?\\d*$") && !m.formula.startsWith("O");
    }

    /**
     * Vérifie si un élément est un non-métal simple autre que l'Oxygène et l'Hydrogène (ex: Halogènes, Azote).
     * Utilisé pour les synthèses de sels (Métal + Gaz).
     */
    public static boolean isNonMetalGas(Molecule m) {
        // Retire l'indice final (ex: Cl2 -> Cl)
        String cleanFormula = m.formula.replaceAll("\\d*$", "");
        // "Cl2" becomes "Cl" and "N2" becomes "N". These qualify if Atoms knows them and does not
        // mark them as metals.
        Atoms at = Atoms.get(cleanFormula);
        return at != null && !at.isMetal() && !cleanFormula.equals("O") && !cleanFormula.equals("H");
    }

    /**
     * Also true for "H2CO3", which isAcid accepts as well, so rule order in react decides how that
     * molecule is treated.
     */
    public static boolean isCarbonate(Molecule m) {
        // Carbonates et Bicarbonates
        return m.formula.endsWith("CO3") || m.formula.contains("HCO3");
    }

    /**
     * Matches formulas like "CH3COONa", where the carboxyl group is followed by something other
     * than a final H.
     */
    public static boolean isOrganicSalt(Molecule m) {

        return m.formula.contains("COO") && !m.formula.endsWith("COOH");
    }

    public static boolean isSalt(Molecule m) {
        // Exclure dynamiquement tout ce qui n'est pas un sel

        if (isAcid(m) || isBase(m) || isOxide(m) || isHydrocarbon(m) || isMetal(m) || isCarbonate(m) || isOrganicSalt(m)) return false;

        // Exclure l'eau et l'oxygène purs
        if (m.formula.equals("H2O") || m.formula.equals("O2")) return false;

        // Un sel doit commencer par un Métal (le premier élément chimique)
        String potentialMetal = m.formula.replaceAll("^([A-Z][a-z]?).*$", "$1");
        // The first element symbol alone must be a known metal. "NaCl" is checked as "Na".
        Atoms metalAtom = Atoms.get(potentialMetal);
        return metalAtom != null && metalAtom.isMetal();
    }


   // --- PHASE 2 : RÉACTIONS ---

    public static ReactionResult react(Molecule a, Molecule b, boolean heat) {
        // 0. Réaction Industrielle (Haber-Bosch) - Haute priorité
        if (a.formula.equals("N2") && b.formula.equals("H2")) return haberProcess(heat);
        // The rules are tested top to bottom, and the first rule whose test passes returns its
        // builder's result directly, even when that is null. For example, N2 + H2 without heat
        // gives null without trying any later rule.
        if (b.formula.equals("N2") && a.formula.equals("H2")) return haberProcess(heat);

        // 1. Eau + Métal
        if (a.formula .equals("H2O") && isMetal(b)) return waterMetalReaction(b);
        // isMetal("H2O") is false, so water can only match here as the non-metal side.
        if (b.formula.equals("H2O") && isMetal(a)) return waterMetalReaction(a);

        // 1.2 Eau + Oxyde (Hydratation)
        if (a.formula.equals("H2O") && isOxide(b)) return waterOxideReaction(b);
        // Covers both metal oxides, which give hydroxides, and the non-metal oxides in the
        // hydration table, which give acids.
        if (b.formula.equals("H2O") && isOxide(a)) return waterOxideReaction(a);

        // 1.5 Acide + Base (Neutralisation - Priorité sur les autres combinaisons)
        if (isAcid(a) && isBase(b)) return neutralization(a, b);
        // The arguments are swapped so neutralization always receives the acid first.
        // Neutralization is tested before acid + carbonate, so H2CO3 with NaOH is treated as a
        // neutralization.
        if (isAcid(b) && isBase(a)) return neutralization(b, a);

        // 2. Acide + Carbonate
        if (isAcid(a) && isCarbonate(b)) return acidCarbonateReaction(a, b);
        // Acid and carbonate are always passed in that order.
        if (isAcid(b) && isCarbonate(a)) return acidCarbonateReaction(b, a);

        // 3. Combustion
        if (isCombustion(a, b)) return combustion(a, b, heat);

        // 4. Oxydation des métaux
        if (isMetal(a) && b.formula.equals("O2")) return oxidation(a, heat);
        // Metal oxidation needs heat. Without heat, this rule returns null and stops the search.
        if (isMetal(b) && a.formula.equals("O2")) return oxidation(b, heat);

        // 4.2 Combustion of non-metals (element + O2)
        if (a.formula.equals("O2") && b.getAsSingleAtom() != null && !b.getAsSingleAtom().isMetal()) return nonMetalCombustion(b, a, heat);
        // The non-metal must resolve through getAsSingleAtom to an atom that is not a metal.
        // Hydrocarbons have already been handled by the combustion rule above.
        if (b.formula.equals("O2") && a.getAsSingleAtom() != null && !a.getAsSingleAtom().isMetal()) return nonMetalCombustion(a, b, heat);

        // 5. Oxydoréduction
        if (isOxide(a) && isPureElement(b)) return genericOxideReduction(a, b, heat);
        // O2 never counts as a pure element, so the oxide + O2 pair does not reach this rule.
        if (isOxide(b) && isPureElement(a)) return genericOxideReduction(b, a, heat);

        // 6. Réactions avec les acides et synthèse de sels
        if (isMetal(a) && isAcid(b)) return acidMetalReaction(a, b);
        // Metal + acid gives a salt and H2.
        if (isMetal(b) && isAcid(a)) return acidMetalReaction(b, a);
        if (isOxide(a) && isAcid(b)) return acidOxideReaction(a, b);
        // acidOxideReaction itself returns null for oxides whose first element is not a metal.
        if (isOxide(b) && isAcid(a)) return acidOxideReaction(b, a);
        if (isMetal(a) && isNonMetalGas(b)) return saltSynthesis(a, b);
        // The gas may be any non-metal other than O or H, with an optional trailing count, for
        // example Cl2 or N2.
        if (isMetal(b) && isNonMetalGas(a)) return saltSynthesis(b, a);

        // 7. Réactions de précipitation et Déplacement
        // Sels et métaux (Substitution)
        if (isSalt(a) && isMetal(b)) return singleDisplacement(a, b);
        // The salt is passed first and the free metal second.
        if (isSalt(b) && isMetal(a)) return singleDisplacement(b, a);

        // Double déplacement (Précipitation) Sels entre eux
        if (isSalt(a) && isSalt(b)) return doubleDisplacement(a, b);

        // No rule matched this pair.
        return null;
    }

    /**
     * Every decomposition needs heat, so heat == false always gives null. The carbonate test comes
     * first, which sends "H2CO3" to calcination.
     */
    public static ReactionResult react(Molecule a, boolean heat) {
        if (isCarbonate(a) && heat) return calcination(a);
        if (a.formula.endsWith("COOH") && heat) return decarboxylation(a);
        // Décomposition thermique des oxydes
        if (isOxide(a) && heat) return thermolysis(a, heat);
        if (isOrganicSalt(a) && heat) return organicSaltPyrolysis(a);
        return null;
    }

    /**
     * Réaction d'oxydoréduction entre un oxyde et un élément pur réducteur.
     * Calcule automatiquement la formule de l'oxyde produit en fonction de la valence du réducteur.
     */
    public static ReactionResult genericOxideReduction(Molecule oxide, Molecule reducer, boolean heat) {
        // Reduction only happens with heat.
        if (!heat) return null;

        // A reducer such as "Al" or "H2" is reduced to its bare symbol, and Atoms must know that
        // symbol.
        String X = reducer.formula.replaceAll("\\d*$", "");
        Atoms atX = Atoms.get(X);
        if (atX == null) return null;

        String M = getOxideBaseElement(oxide.formula);
        // The oxide's element comes from getOxideBaseElement. A reducer with the same symbol as
        // that element gives null.
        if (M.equals(X)) return null; // Réduction de soi-même impossible

        // 1. Calcul de la formule de l'oxyde du réducteur (X_a O_b)
        // Ex: Si X = Al (valence 3), on fait Al2O3. Si X = Mg (valence 2), MgO.
        int valenceOxygen = 2; // Valence de l'oxygène
        // Charges are crossed and reduced by their gcd. Valence 3 gives gcd(2,3)=1, so a_X=2,
        // b_O=3 and the formula is X2O3. Valence 2 gives gcd 2, so a_X=1, b_O=1 and the formula is
        // XO.
        int valenceX = atX.getValence();
        int gcdOX = gcd(valenceOxygen, valenceX);
        int a_X = valenceOxygen / gcdOX;
        int b_O = valenceX   / gcdOX;

        String formulaXOxide = X + (a_X > 1 ? a_X : "") + "O" + (b_O > 1 ? b_O : "");

        // 2. Établissement de la stoechiométrie par échange de l'oxygène
        int nMetalIn = countAtoms(oxide.formula, M);
        int nOxygenIn = countAtoms(oxide.formula, "O");
        int nXPerReducer = countAtoms(reducer.formula, X);

        // Oxygen is swapped between the two oxides. b_O units of the original oxide and nOxygenIn
        // units of the new oxide carry the same number of O atoms. Example Fe2O3 + Al (valence 3):
        // coeffOxide 3, coeffXOxide 3, coeffM 6, and 3*3 = 3*3 O on each side.
        int coeffOxide = b_O;
        int coeffFormulaXOxide = nOxygenIn;
        int coeffM = coeffOxide * nMetalIn;

        // 3. Multiplier si le réducteur ne se répartit pas en nombre entier
        if ((coeffFormulaXOxide * a_X) % nXPerReducer != 0) {
             coeffOxide *= nXPerReducer;
             coeffFormulaXOxide *= nXPerReducer;
             coeffM     *= nXPerReducer;
        }

        // For Fe2O3 + Al: coeffX = 3*2/1 = 6. The common gcd is 3, giving Fe2O3 + 2 Al -> 2 Fe +
        // Al2O3.
        int coeffX = coeffFormulaXOxide * a_X / nXPerReducer;

        // Simplifier les indices si possible (ex: 2, 4, 2 -> 1, 2, 1)
        int commonGcd = gcd(gcd(coeffOxide, coeffX), gcd(coeffM, coeffFormulaXOxide));

        ReactionResult res = new ReactionResult();
        res.reactants.put(oxide, coeffOxide/commonGcd);
        res.reactants.put(reducer, coeffX/commonGcd);
        res.products.put(new Molecule(M),               coeffM/commonGcd);             // Ex: Fe
        res.products.put(new Molecule(formulaXOxide),   coeffFormulaXOxide/commonGcd); // Ex: MgO ou Al2O3
        return res;
    }

    /**
     * The product formula is built from valence v by reducing 2:v. Valence 4 gives XO2 with X +
     * O2. Valence 3 gives X2O3, and its odd oxygen count doubles everything, giving 4 X + 3 O2 ->
     * 2 X2O3. Atoms is looked up with the whole formula, and that whole formula is the product's
     * prefix.
     */
    public static ReactionResult nonMetalCombustion(Molecule nonMetal, Molecule o2, boolean heat) {
        if (!heat) return null;
        Atoms atom = Atoms.get(nonMetal.formula);
        if (atom == null) return null;

        ReactionResult res = new ReactionResult();
        int valence = atom.getValence();
        int nNonMetal = 2;
        int nO = valence;

        // Simplifier 2/val
        int gcdVal = gcd(nNonMetal, nO);
        nNonMetal /= gcdVal;
        nO /= gcdVal;

        // Indices affichés seulement s'ils dépassent 1
        String productFormula = nonMetal.formula + (nNonMetal > 1 ? nNonMetal : "") + "O" + (nO > 1 ? nO : "");

        int coeffNonMetal = nNonMetal;
        int coeffO2 = nO / 2;
        int coeffProduct = 1;

        // Nombre impair d'oxygènes : on double tout
        if (nO % 2 != 0) {
            coeffNonMetal = nNonMetal * 2;
            coeffO2 = nO;
            coeffProduct = 2;
        }

        res.reactants.put(nonMetal, coeffNonMetal);
        res.reactants.put(o2, coeffO2);
        res.products.put(new Molecule(productFormula), coeffProduct);
        return res;
    }

    /**
     * Metal oxides become hydroxides. "CaO" gives valence 2/1 = 2, so CaO + H2O -> Ca(OH)2.
     * "Fe2O3" gives 6/2 = 3, so Fe2O3 + 3 H2O -> 2 Fe(OH)3. One water per oxygen and one hydroxide
     * per metal atom keep H and O balanced.
     */
    public static ReactionResult waterOxideReaction(Molecule oxide) {
        // find base element
        String metal = getOxideBaseElement(oxide.formula);
        Atoms at = Atoms.get(metal);
        if (at == null) return null;

        // if the element is non-metal (Acid Oxide)
        if (!at.isMetal()) {
            // Non-metal oxides go to the fixed acid table instead.
            return nonMetalOxideHydration(oxide);
        }

        int mCount = countAtoms(oxide.formula, metal);
        int oCount = countAtoms(oxide.formula, "O");
        int valence = getOxideCationValence(oxide.formula, metal);

        // A valence of 0 means the oxygen charge did not divide evenly and Atoms had no entry for
        // the metal.
        if (mCount <= 0 || oCount <= 0 || valence <= 0) return null;

        ReactionResult res = new ReactionResult();
        // Oxide + nH2O -> m Hydroxyde
        res.reactants.put(oxide, 1);
        res.reactants.put(new Molecule("H2O"), oCount);
        res.products.put(new Molecule(hydroxideFormula(metal, valence)), mCount);
        return res;
    }

    private static ReactionResult nonMetalOxideHydration(Molecule oxide) {
        // Only these exact formula strings are recognised. Any other oxide, or the same oxide
        // written differently, returns null.
        String acidFormula = switch (oxide.formula) {
            case "CO2" -> "H2CO3"; // Acide carbonique
            case "SO2" -> "H2SO3"; // Acide sulfureux
            case "SO3" -> "H2SO4"; // Acide sulfurique
            case "N2O3" -> "HNO2"; // Acide nitreux
            case "N2O5" -> "HNO3"; // Acide nitrique
            case "P2O3" -> "H3PO3"; // Acide phosphoreux
            case "P2O5" -> "H3PO4"; // Acide phosphorique
            default -> null;
        };

        if (acidFormula == null) return null;

        // The coefficient search returns the first match in lexicographic order. P2O5 + H2O ->
        // H3PO4 comes out as 1, 3, 2, and N2O5 comes out as 1, 1, 2.
        return balanceReaction(
                List.of(oxide, new Molecule("H2O")),
                List.of(new Molecule(acidFormula))
        );
    }

    /**
     * Called only for formulas containing "COO", so cooIdx is never -1. "CH3COONa" splits into R
     * "CH3" and metal "Na", giving 2 CH3COONa -> C2H6 + Na2CO3. The coefficients are fixed and are
     * not derived from atom counts.
     */
    public static ReactionResult organicSaltPyrolysis(Molecule salt) {
        ReactionResult res = new ReactionResult();
        res.reactants.put(salt, 2);

        // Séparation du groupe R et du métal autour de "COO"
        int cooIdx = salt.formula.indexOf("COO");
        String rGroup = salt.formula.substring(0, cooIdx);
        String metal  = salt.formula.substring(cooIdx + 3);

        // Logique Combinatoire
        String alkane = incrementHydrogen(rGroup);

        // Correction spécifique si R = CH3 (méthyl) pour assurer C2H6
        if (rGroup.equals("CH3")) {
            alkane = "C2H6";
        }

        res.products.put(new Molecule(alkane), 1);
        res.products.put(new Molecule(metal + "2CO3"), 1);
        return res;
    }

    /**
     * Called only for formulas ending in "COOH". "CH3COOH" gives R "CH3", so CH3COOH -> CH4 + CO2,
     * and "HCOOH" gives R "H", so the alkane becomes H2. The coefficients are always 1.
     */
    public static ReactionResult decarboxylation(Molecule acid) {
        ReactionResult res = new ReactionResult();
        res.reactants.put(acid, 1);

        // Soustrait uniquement les 4 derniers caractères ("COOH")
        String rGroup = acid.formula.substring(0, acid.formula.length() - 4);

        // Détermine l'alcane correspondant en ajoutant un H à R
        String alkane = incrementHydrogen(rGroup);

        res.products.put(new Molecule(alkane), 1);
        res.products.put(new Molecule("CO2"), 1);
        return res;
    }

    /**
     * Adds one H to the count written after the last H: "CH3" becomes "CH4", "C2H5" becomes
     * "C2H6", "CH" becomes "CH2" and "C" becomes "CH".
     */
    private static String incrementHydrogen(String rGroup) {
        // Cas limite : R vide ou H seul donne H2
        if (rGroup.isEmpty() || rGroup.equals("H")) return "H2";

        int hIndex = rGroup.lastIndexOf('H');

        if (hIndex == -1) {
            return rGroup + "H"; // Aucun H : on en ajoute un
        }

        String beforeH = rGroup.substring(0, hIndex + 1);
        String afterH  = rGroup.substring(hIndex + 1);

        if (afterH.isEmpty()) {
            return beforeH + "2"; // Le H existe de base (+1)
        }

        // If non-digits follow the last H, as in "CH2Cl", parsing "2Cl" fails and an H is
        // appended, giving "CH2ClH".
        try {
            int count = Integer.parseInt(afterH);
            return beforeH + (count + 1);
        } catch (NumberFormatException e) {
            return rGroup + "H"; // Sécurité au cas où
        }
    }

    /**
     * Example 2 HCl + CaCO3. CO3 has charge 2 and Ca valence 2 gives the salt CaCl2. acidNeeded =
     * 1*2 = 2 and acidH = 1, so the base ratio is 2:1. At k=1, 1*1/1 equals 2/2, so nSalt = 1 and
     * 1 H2O + 1 CO2 is released per carbonate group.
     */
    public static ReactionResult acidCarbonateReaction(Molecule acid, Molecule carb) {
        CarbonateInfo carbInfo = getCarbonateInfo(carb.formula);
        if (carbInfo == null) return null;

        String radical = getAcidRadical(acid.formula);
        int acidH = getAcidHydrogenCount(acid.formula);
        FormulaWithIons salt = makeIonicFormula(carbInfo.metal, carbInfo.cationValence, radical, acidH);
        if (salt == null) return null;

        // Each carbonate group needs enough acid hydrogens to cancel its charge: 2 per CO3 and 1
        // per HCO3.
        int acidNeededPerCarbonate = carbInfo.ionCount * carbInfo.ionValence;
        int g = gcd(acidNeededPerCarbonate, acidH);
        int nAcidBase = acidNeededPerCarbonate / g;
        int nCarbBase = acidH / g;
        int nAcid = 0;
        int nCarb = 0;

        // Scales the base ratio until the metal atoms and acid radicals both form whole salt
        // units, with the same count from each side. If no k up to 12 works, nAcid stays 0 and the
        // method returns null.
        for (int k = 1; k <= 12; k++) {
            int possibleAcid = nAcidBase * k;
            int possibleCarb = nCarbBase * k;
            if ((possibleCarb * carbInfo.metalCount) % salt.cationCount == 0
                    && possibleAcid % salt.anionCount == 0
                    && (possibleCarb * carbInfo.metalCount / salt.cationCount) == (possibleAcid / salt.anionCount)) {
                nAcid = possibleAcid;
                nCarb = possibleCarb;
                break;
            }
        }

        if (nAcid == 0 || nCarb == 0) return null;

        int nSalt = nAcid / salt.anionCount;
        // One H2O and one CO2 are produced per carbonate or bicarbonate group consumed.
        int nGas = nCarb * carbInfo.ionCount;

        ReactionResult res = new ReactionResult();
        res.reactants.put(acid, nAcid);
        res.reactants.put(carb, nCarb);
        res.products.put(new Molecule(salt.formula), nSalt);
        res.products.put(new Molecule("H2O"), nGas);
        res.products.put(new Molecule("CO2"), nGas);
        return res;
    }

    /**
     * Example H2SO4 + NaOH: acidH 2, one OH and Na valence 1 give Na2SO4. g = 1, so nAcid = 1,
     * nBase = 2 and nWater = 2*1 = 2. The salt coefficient is always written as 1.
     */
    public static ReactionResult neutralization(Molecule acid, Molecule base) {
        String baseMetal  = getBaseMetal(base.formula);
        int hydroxideCount = getHydroxideCount(base.formula);
        int cationValence = getBaseCationValence(base.formula, baseMetal, hydroxideCount);
        if (hydroxideCount <= 0 || cationValence <= 0) return null;

        String radical = getAcidRadical(acid.formula);
        int acidH = getAcidHydrogenCount(acid.formula);
        FormulaWithIons salt = makeIonicFormula(baseMetal, cationValence, radical, acidH);
        if (salt == null) return null;

        // Acid H and base OH are crossed so the totals match: HCl + Ca(OH)2 gives nAcid 2, nBase 1
        // and 2 H2O.
        int g = gcd(acidH, hydroxideCount);
        int nAcid = hydroxideCount / g;
        int nBase = acidH / g;
        int nWater = acidH * nAcid;

        ReactionResult res = new ReactionResult();
        res.reactants.put(acid, nAcid);
        res.reactants.put(base, nBase);
        res.products.put(new Molecule(salt.formula), 1);
        res.products.put(new Molecule("H2O"), nWater);
        return res;
    }

    /**
     * Carboxylic acids lose only the final H ("CH3COOH" becomes "CH3COO"). Other acids lose their
     * leading H and its count ("H2SO4" becomes "SO4", "HNO3" becomes "NO3").
     */
    private static String getAcidRadical(String acidFormula) {
        if (acidFormula.endsWith("COOH")) return acidFormula.substring(0, acidFormula.length() - 1);
        return acidFormula.replaceFirst("^H\\d*", "");
    }

    /**
     * For mineral acids this counts every H atom in the formula, not only the leading ones, and
     * the result is at least 1.
     */
    private static int getAcidHydrogenCount(String acidFormula) {
        if (acidFormula.endsWith("COOH")) return 1;
        if (!acidFormula.startsWith("H")) return 1;
        return Math.max(1, countAtoms(acidFormula, "H"));
    }

    /**
     * "(OH)" is searched before "OH", so "Fe(OH)3" gives "Fe" and "KOH" gives "K". The metal's own
     * trailing count is stripped.
     */
    private static String getBaseMetal(String baseFormula) {
        int gi = baseFormula.indexOf("(OH)");
        if (gi >= 0) return stripTrailingNumber(baseFormula.substring(0, gi));
        int hi = baseFormula.indexOf("OH");
        if (hi >= 0) return stripTrailingNumber(baseFormula.substring(0, hi));
        return baseFormula;
    }

    /**
     * A missing number after the group counts as 1, and a formula with no OH gives 0.
     */
    private static int getHydroxideCount(String baseFormula) {
        int gi = baseFormula.indexOf("(OH)");
        if (gi >= 0) return readNumberAt(baseFormula, gi + 4);
        int hi = baseFormula.indexOf("OH");
        if (hi >= 0) return readNumberAt(baseFormula, hi + 2);
        return 0;
    }

    /**
     * The charge per metal atom comes from the hydroxides when they divide evenly among the metal
     * atoms. Otherwise the valence from Atoms is used, and an unknown metal gives 0.
     */
    private static int getBaseCationValence(String baseFormula, String metal, int hydroxideCount) {
        int mCount = countAtoms(baseFormula, metal);
        if (mCount > 0 && hydroxideCount % mCount == 0) return hydroxideCount / mCount;
        Atoms at = Atoms.get(metal);
        return at == null ? 0 : at.getValence();
    }

    private static String hydroxideFormula(String metal, int valence) {
        // Valence 1 gives "NaOH" and valence 3 gives "Fe(OH)3".
        return valence == 1 ? metal + "OH" : metal + "(OH)" + valence;
    }

    /**
     * Charges are crossed and reduced by their gcd. Al(3) with SO4(2) gives 2 cations and 3
     * anions, so "Al2(SO4)3". Organic anions go first, so Ca(2) with CH3COO(1) gives
     * "(CH3COO)2Ca". Any null input or charge of zero or less gives null.
     */
    private static FormulaWithIons makeIonicFormula(String cation, int cationValence, String anion, int anionValence) {
        if (cation == null || anion == null || cationValence <= 0 || anionValence <= 0) return null;
        int g = gcd(cationValence, anionValence);
        int cationCount = anionValence / g;
        int anionCount = cationValence / g;
        String formula = isOrganicAnion(anion)
                ? formatIonGroup(anion, anionCount) + cation + (cationCount > 1 ? cationCount : "")
                : cation + (cationCount > 1 ? cationCount : "") + formatIonGroup(anion, anionCount);
        return new FormulaWithIons(formula, cationCount, anionCount);
    }

    private static boolean isOrganicAnion(String anion) {
        return anion.contains("COO");
    }

    /**
     * Brackets are added only when the ion has more than one capital letter: Cl with 2 gives
     * "Cl2", while OH with 2 gives "(OH)2".
     */
    private static String formatIonGroup(String ion, int count) {
        if (count <= 1) return ion;
        boolean needsParens = countElementSymbols(ion) > 1;
        return needsParens ? "(" + ion + ")" + count : ion + count;
    }

    private static int countElementSymbols(String formula) {
        int count = 0;
        for (int i = 0; i < formula.length(); i++) {
            // Each capital letter marks the start of one element symbol, so "CH3COO" counts 5.
            if (Character.isUpperCase(formula.charAt(i))) count++;
        }
        return count;
    }


    private static String getOxideBaseElement(String oxideFormula) {
        // Gives null when the formula does not start with a capital letter.
        return getFirstElement(oxideFormula);
    }

    /**
     * Each O is taken to carry a charge of 2. Fe2O3 gives 6/2 = 3. Fe3O4 gives 8, which is not
     * divisible by 3, so the valence from Atoms is used instead.
     */
    private static int getOxideCationValence(String oxideFormula, String metal) {
        int mCount = countAtoms(oxideFormula, metal);
        int oCount = countAtoms(oxideFormula, "O");
        int oCharge = oCount * 2;

        // Valence déduite de la charge portée par l'oxygène
        if (mCount > 0 && oCharge % mCount == 0)
            return oCharge / mCount;

        Atoms at = Atoms.get(metal);
        return at == null ? 0 : at.getValence();
    }

    /**
     * Holds the metal symbol, metal atoms per formula, charge per metal atom, number of CO3 or
     * HCO3 groups, and charge per group (2 or 1).
     */
    private static class CarbonateInfo {
        final String metal;
        final int metalCount;
        final int cationValence;
        final int ionCount;
        final int ionValence;

        CarbonateInfo(String metal, int metalCount, int cationValence, int ionCount, int ionValence) {
            this.metal = metal;
            this.metalCount = metalCount;
            this.cationValence = cationValence;
            this.ionCount = ionCount;
            this.ionValence = ionValence;
        }
    }

    /**
     * Holds the built salt formula and how many cation and anion units one formula unit contains.
     * Builders use these counts to match coefficients.
     */
    private static class FormulaWithIons {
        final String formula;
        final int cationCount;
        final int anionCount;

        FormulaWithIons(String formula, int cationCount, int anionCount) {
            this.formula = formula;
            this.cationCount = cationCount;
            this.anionCount = anionCount;
        }
    }

    /**
     * "Al2(CO3)3" gives base "Al2" and 3 groups. metalCount is 2, so the cation valence is 3*2/2 =
     * 3. "NaHCO3" is read as one HCO3 group with charge 1.
     */
    private static CarbonateInfo getCarbonateInfo(String carbonateFormula) {
        String ion = carbonateFormula.contains("HCO3") ? "HCO3" : "CO3";
        int ionValence = ion.equals("HCO3") ? 1 : 2;
        String groupedIon = "(" + ion + ")";
        int gi = carbonateFormula.indexOf(groupedIon);
        String base;
        int ionCount;
        if (gi >= 0) {
            base = carbonateFormula.substring(0, gi);
            ionCount = readNumberAt(carbonateFormula, gi + groupedIon.length());
        } else {
            gi = carbonateFormula.indexOf(ion);
            // Also rejects the ion at position 0, so a bare "CO3" or "HCO3" with nothing before it
            // gives null.
            if (gi <= 0) return null;
            base = carbonateFormula.substring(0, gi);
            ionCount = 1;
        }

        String metal = getFirstElement(base);
        Atoms at = Atoms.get(metal);
        if (at == null) return null;
        int metalCount = countAtoms(base, metal);
        // A base with no atoms of its first element is counted as one metal atom.
        if (metalCount <= 0) metalCount = 1;
        int cationValence = at.getValence();
        int negativeCharge = ionCount * ionValence;
        // The valence from the charge is used only when it divides evenly among the metal atoms.
        // Otherwise the valence from Atoms is kept.
        if (negativeCharge % metalCount == 0) {
            cationValence = negativeCharge / metalCount;
        }

        return new CarbonateInfo(metal, metalCount, cationValence, ionCount, ionValence);
    }

    /**
     * Removes a trailing "HCO3" if the formula contains one anywhere, and otherwise a trailing
     * "CO3".
     */
    private static String splitCarbonate(String carbonateFormula) {
        if (carbonateFormula.contains("HCO3")) {
            return carbonateFormula.replaceAll("HCO3$", "");
        }
        return carbonateFormula.replaceAll("CO3$", "");
    }

    public static boolean isCombustion(Molecule a, Molecule b) {
        return (isHydrocarbon(a) && b.formula.equals("O2")) || (isHydrocarbon(b) && a.formula.equals("O2"));
    }

    /**
     * CH4 (x=1, y=4) needs 1 + 4/4 = 2 O2, so CH4 + 2 O2 -> CO2 + 2 H2O. C2H6 needs 2 + 6/4 = 3.5,
     * which is doubled to 2 C2H6 + 7 O2 -> 4 CO2 + 6 H2O.
     */
    public static ReactionResult combustion(Molecule a, Molecule b, boolean heat) {
        if (!heat) return null;

        ReactionResult res = new ReactionResult();
        // On s'assure que 'fuel' contient l'hydrocarbure
        Molecule fuel = isHydrocarbon(a) ? a : b;
        Molecule o2   = (fuel == a) ? b : a;

        int x = countAtoms(fuel.formula, "C");
        int y = countAtoms(fuel.formula, "H");

        // 1. Combustion complète (CO2 + H2O)
        int coeffFuel = 1;
        int coeffCO2 = x;
        int coeffH2O = y / 2;

        // Calcul mathématique pur de l'O2
        double exactO2 = x + (y / 4.0);

        int coeffO2;
        // Si on tombe pile sur un nombre entier, l'équation est équilibrée
        if (exactO2 == Math.floor(exactO2)) {
            coeffO2 = (int) exactO2;
        } else {
            // 2. Coefficient d'O2 fractionnaire : on multiplie tout par 2.
            coeffFuel *= 2;
            coeffO2 = (int) (exactO2 * 2); // ex: C2H6 -> 7 O2
            coeffCO2 *= 2;
            coeffH2O *= 2;
        }

        res.reactants.put(fuel, coeffFuel);
        res.reactants.put(o2, coeffO2);
        res.products.put(new Molecule("CO2"), coeffCO2);
        res.products.put(new Molecule("H2O"), coeffH2O);

        return res;
    }

    /**
     * Al (valence 3) + HCl: the salt is AlCl3 with 1 cation and 3 anions. Coefficients 2, 6, 2 and
     * H2 = 3*1 = 3 have gcd 1, giving 2 Al + 6 HCl -> 2 AlCl3 + 3 H2. Zn with valence 2 reduces to
     * Zn + 2 HCl -> ZnCl2 + H2.
     */
    public static ReactionResult acidMetalReaction(Molecule metal, Molecule acid) {
        Atoms at = Atoms.get(metal.formula);
        if (at == null) return null;
        ReactionResult res = new ReactionResult();

        // Respecter le radical de l'acide
        int vMetal = at.getValence();                      // ex: 3 for Al
        int vAcid  = getAcidHydrogenCount(acid.formula);   // hydrogen atoms count instead of acid charge
        String radical = getAcidRadical(acid.formula);     // ex: "Cl" or "SO4"

        // Charge-correct ionic salt: Cation + Anion with LCM/GCD balancing
        FormulaWithIons salt = makeIonicFormula(metal.formula, vMetal, radical, vAcid);
        if (salt == null) return null;

        // Réaction globale with metal and acid
        int coeffMetal = 2 * salt.cationCount;
        int coeffAcid  = 2 * salt.anionCount;
        int coeffSalt  = 2;
        int coeffH2    = salt.anionCount * vAcid;           // one H2 per available hydrogen pair

        int gcdCoeff = gcd(gcd(coeffMetal, coeffAcid), gcd(coeffSalt, coeffH2));

        res.reactants.put(metal, coeffMetal / gcdCoeff);
        res.reactants.put(acid,  coeffAcid / gcdCoeff);
        res.products.put(new Molecule(salt.formula), coeffSalt / gcdCoeff);
        res.products.put(new Molecule("H2"), coeffH2 / gcdCoeff);
        return res;
    }

    /**
     * With valences 3 and 1, Al + Cl2 gives the salt AlCl3. The gas holds 2 Cl, so multiplier =
     * 2/gcd(2,3) = 2, giving 2 Al + 3 Cl2 -> 2 AlCl3.
     */
    public static ReactionResult saltSynthesis(Molecule metal, Molecule gas) {
        Atoms atM = Atoms.get(metal.formula);
        String X = gas.formula.replaceAll("\\d*$", "");
        Atoms atX = Atoms.get(X);
        if (atM == null || atX == null) return null;

        // construction of the formula by charge
        FormulaWithIons salt = makeIonicFormula(metal.formula, atM.getValence(), X, atX.getValence());
        if (salt == null) return null;

        int nXPerGas = countAtoms(gas.formula, X);
        // Multiplies the salt count until the anion atoms needed fill a whole number of gas
        // molecules.
        int multiplier = nXPerGas / gcd(nXPerGas, salt.anionCount);

        ReactionResult res = new ReactionResult();
        res.reactants.put(metal, multiplier * salt.cationCount);
        res.reactants.put(gas, (multiplier * salt.anionCount) / nXPerGas);
        res.products.put(new Molecule(salt.formula), multiplier);
        return res;
    }

    public static ReactionResult calcination(Molecule carb) {
        CarbonateInfo carbInfo = getCarbonateInfo(carb.formula);
        if (carbInfo == null) return null;

        ReactionResult res = new ReactionResult();
        // For a bicarbonate, 2 NaHCO3 -> Na2CO3 + H2O + CO2. The carbonate formula is Na2CO3 with
        // 2 cations, and gcd(1,2) = 1 gives 2 bicarbonate to 1 carbonate. Each pair of HCO3 groups
        // yields one H2O and one CO2.
        if (carb.formula.contains("HCO3")) {
           FormulaWithIons carbonate = makeIonicFormula(carbInfo.metal, carbInfo.cationValence, "CO3", 2);
            if (carbonate == null) return null;
            int g = gcd(carbInfo.metalCount, carbonate.cationCount);
            int nBicarbonate = carbonate.cationCount / g;
            int nCarbonate = carbInfo.metalCount / g;
            int nHCO3Ions = nBicarbonate * carbInfo.ionCount;
            // An odd number of HCO3 groups cannot pair into H2O + CO2, so every coefficient is
            // doubled.
            if (nHCO3Ions % 2 != 0) {
                nBicarbonate *= 2;
                nCarbonate *= 2;
                nHCO3Ions *= 2;
            }

            res.reactants.put(carb, nBicarbonate);
            res.products.put(new Molecule(carbonate.formula), nCarbonate);
            res.products.put(new Molecule("H2O"), nHCO3Ions / 2);
            res.products.put(new Molecule("CO2"), nHCO3Ions / 2);
            return res;
        }

        // Normal carbonates lose CO2 and leave the metal oxide. CaCO3 gives CaO and Na2CO3 gives
        // Na2O, each one-to-one with one CO2 per carbonate group.
        FormulaWithIons oxide = makeIonicFormula(carbInfo.metal, carbInfo.cationValence, "O", 2);
        if (oxide == null) return null;
        int g = gcd(carbInfo.metalCount, oxide.cationCount);
        int nCarb = oxide.cationCount / g;
        int nOxide = carbInfo.metalCount / g;
        res.reactants.put(carb, nCarb);
        res.products.put(new Molecule(oxide.formula), nOxide);
        res.products.put(new Molecule("CO2"), nCarb * carbInfo.ionCount);
        return res;
    }

    /**
     * Valence 1 gives 2 Na + 2 H2O -> 2 NaOH + H2. Valence 2 gives Ca + 2 H2O -> Ca(OH)2 + H2. Odd
     * valences are doubled so that the H2 count is whole.
     */
    public static ReactionResult waterMetalReaction(Molecule metal) {
        Atoms at = Atoms.get(metal.formula);
        if (at == null) return null;
        ReactionResult res = new ReactionResult();
        int v = at.getValence();
        String hydroxide = (v == 1) ? metal.formula + "OH" : metal.formula + "(OH)" + v;

        // Valence impaire : on double tout
        if (v % 2 != 0) {
            res.reactants.put(metal, 2);
            res.reactants.put(new Molecule("H2O"), 2 * v);
            res.products.put(new Molecule(hydroxide), 2);
            res.products.put(new Molecule("H2"), v);
        } else {
            res.reactants.put(metal, 1);
            res.reactants.put(new Molecule("H2O"), v);
            res.products.put(new Molecule(hydroxide), 1);
            res.products.put(new Molecule("H2"), v / 2);
        }
        return res;
    }

    /**
     * HgO gives 2, 2, 1, so 2 HgO -> 2 Hg + O2. For CO2 the coefficients 2, 2, 2 reduce to CO2 ->
     * C + O2. The element product is always written as its bare symbol.
     */
    public static ReactionResult thermolysis(Molecule oxide, boolean heat) {
        if (!heat) return null;
        ReactionResult res = new ReactionResult();

        String baseEl = getOxideBaseElement(oxide.formula);
        int nM  = countAtoms(oxide.formula, baseEl);
        int nO  = countAtoms(oxide.formula, "O");

        // Équilibrage : 2 oxydes -> 2x éléments + y O2
        int cOxide = 2;
        int cM     = 2 * nM;
        int cO2    = nO;

        int gcd = gcd(gcd(cOxide, cM), cO2);

        res.reactants.put(oxide, cOxide / gcd);
        res.products.put(new Molecule(baseEl), cM / gcd);
        res.products.put(new Molecule("O2"), cO2 / gcd);
        return res;
    }

    /**
     * CuSO4 + Zn (valence 2): the salt splits into Cu and one SO4 with charge 2, and the new salt
     * is ZnSO4. The anion units balance: nSalt*oldCount = nNewSalt*newCount = oldCount*newCount/g.
     * The result is CuSO4 + Zn -> ZnSO4 + Cu, with the displaced metal written as its bare symbol.
     */
    public static ReactionResult singleDisplacement(Molecule salt, Molecule metal) {
        SaltInfo saltInfo = splitSaltFormula(salt.formula);
        Atoms metalAt = Atoms.get(metal.formula);
        if (saltInfo == null || metalAt == null) return null;

       FormulaWithIons newSalt = makeIonicFormula(
                metal.formula,
                metalAt.getValence(),
                saltInfo.anion,
                saltInfo.anionValence
        );
        if (newSalt == null) return null;

        int g = gcd(saltInfo.anionCount, newSalt.anionCount);
        int nSalt = newSalt.anionCount / g;
        int nNewSalt = saltInfo.anionCount / g;

        ReactionResult res = new ReactionResult();
        res.reactants.put(salt, nSalt);
        res.reactants.put(metal, nNewSalt * newSalt.cationCount);
        res.products.put(new Molecule(newSalt.formula), nNewSalt);
        res.products.put(new Molecule(saltInfo.cation), nSalt * saltInfo.cationCount);
        return res;
    }

    /**
     * CuO + H2SO4 gives CuO + H2SO4 -> CuSO4 + H2O. Fe2O3 + HCl gives acid 6, oxide 1, salt 2 and
     * water 3, where 6 equals 2 salts times 3 chlorides.
     */
    public static ReactionResult acidOxideReaction(Molecule oxide, Molecule acid) {
        // Sécurité : n'accepter que les oxydes de métaux (ex: MgO, Al2O3, FeO).
        // On exclut les oxydes non-métalliques (SO2, CO2, NO2...) avant toute chose.
        String metal = getOxideBaseElement(oxide.formula);
        Atoms metalAt = Atoms.get(metal);
        // Also returns null when the first symbol cannot be read or is missing from Atoms.
        if (metalAt == null || !metalAt.isMetal()) return null;

        int nMetal = countAtoms(oxide.formula, metal);
        int nOxygen = countAtoms(oxide.formula, "O");
        int metalValence = getOxideCationValence(oxide.formula, metal);
        if (nMetal <= 0 || nOxygen <= 0 || metalValence <= 0) return null;

        String radical = getAcidRadical(acid.formula);
        int acidH = getAcidHydrogenCount(acid.formula);
        FormulaWithIons salt = makeIonicFormula(metal, metalValence, radical, acidH);
        if (salt == null) return null;

        // Trouve dynamiquement le multiplicateur (k) pour que acid et salt soient parfaitement entiers
        for (int k = 1; k <= 12; k++) {
            // 1. Conditions d'intégrité de l'eau (H2O)
            // Les Hydrogènes venant de l'acide doivent matcher les Oxygènes de l'oxyde
            if ((k * 2 * nOxygen) % acidH == 0 && (k * nMetal) % salt.cationCount == 0) {

                int coeffAcid = (k * 2 * nOxygen) / acidH;
                int coeffOxide = k;
                int coeffSalt = (k * nMetal) / salt.cationCount;
                int coeffWater = k * nOxygen;

                // 2. La quantité d'acide doit coller à la quantité de sel formée,
                // sinon l'équation est incohérente et on abandonne.
                if (coeffAcid != coeffSalt * salt.anionCount) return null;

                ReactionResult res = new ReactionResult();
                res.reactants.put(oxide, coeffOxide);
                res.reactants.put(acid, coeffAcid);
                res.products.put(new Molecule(salt.formula), coeffSalt);
                res.products.put(new Molecule("H2O"), coeffWater);
                return res;
            }
        }
        return null;
    }

    /**
     * The partners are swapped: AgNO3 + NaCl gives AgCl and NaNO3, which are then balanced by
     * search, here 1, 1, 1, 1.
     */
    public static ReactionResult doubleDisplacement(Molecule a, Molecule b) {
        SaltInfo saltA = splitSaltFormula(a.formula);
        SaltInfo saltB = splitSaltFormula(b.formula);
        if (saltA == null || saltB == null) return null;

       FormulaWithIons p1 = makeIonicFormula(saltA.cation, saltA.cationValence, saltB.anion, saltB.anionValence);
       FormulaWithIons p2 = makeIonicFormula(saltB.cation, saltB.cationValence, saltA.anion, saltA.anionValence);
        if (p1 == null || p2 == null) return null;

        return balanceReaction(List.of(a, b), List.of(new Molecule(p1.formula), new Molecule(p2.formula)));
    }

    /**
     * Fixed ratio N2 + 3 H2 -> 2 NH3, and only with heat.
     */
    public static ReactionResult haberProcess(boolean heat) {
        if (!heat) return null;
        ReactionResult res = new ReactionResult();
        res.reactants.put(new Molecule("N2"), 1);
        res.reactants.put(new Molecule("H2"), 3);
        res.products.put(new Molecule("NH3"), 2);
        return res;
    }

    // --- GESTION DES CHARGES POLYATOMIQUES ---

    /**
     * Compte les atomes d'un élément dans une formule, groupes entre parenthèses compris.
     */
    private static int countAtoms(String formula, String element) {
        // Parses the whole formula on each call, so countAtoms("Ca(OH)2", "H") is 2. A null input,
        // an empty element or an absent element gives 0.
        if (formula == null || element == null || element.isEmpty()) return 0;
        return parseFormula(formula).getOrDefault(element, 0);
    }

    private static Map<String, Integer> parseFormula(String formula) {
        Map<String, Integer> counts = new HashMap<>();
        parseFormulaSection(formula, 0, counts, 1);
        return counts;
    }

    /**
     * Recursive descent: each "(" starts a nested call that returns the index just past its ")".
     * For "Al2(SO4)3", Al gets 2, the group counts S1 O4, and the merge multiplies by 3 to give S3
     * O12. Other characters, such as a leading coefficient in "2H2O", are skipped.
     */
    private static int parseFormulaSection(String formula, int index, Map<String, Integer> counts, int multiplier) {
        while (index < formula.length()) {
            char c = formula.charAt(index);
            // A ")" with no matching "(" at the top level also stops the parse there and drops the
            // rest of the formula.
            if (c == ')') return index + 1;
            if (c == '(') {
                Map<String, Integer> nested = new HashMap<>();
                int after = parseFormulaSection(formula, index + 1, nested, 1);
                int nextMultiplier = readNumberAt(formula, after);
                int afterNumber = skipNumber(formula, after);
                // The group count multiplies the outer multiplier, so nested groups compound.
                mergeCounts(counts, nested, multiplier * nextMultiplier);
                index = afterNumber;
                continue;
            }
            if (Character.isUpperCase(c)) {
                int start = index;
                index++;
                // A symbol is one capital letter plus at most one lowercase letter.
                if (index < formula.length() && Character.isLowerCase(formula.charAt(index))) {
                    index++;
                }
                String symbol = formula.substring(start, index);
                int atomCount = readNumberAt(formula, index);
                counts.put(symbol, counts.getOrDefault(symbol, 0) + atomCount * multiplier);
                index = skipNumber(formula, index);
                continue;
            }
            index++;
        }
        return index;
    }

    private static void mergeCounts(Map<String, Integer> target, Map<String, Integer> source, int multiplier) {
        for (Map.Entry<String, Integer> e : source.entrySet()) {
            target.put(e.getKey(), target.getOrDefault(e.getKey(), 0) + e.getValue() * multiplier);
        }
    }

    /**
     * Gives 1 when no digit is at the index. A run of digits beyond the int range makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static int readNumberAt(String s, int index) {
        if (index >= s.length() || !Character.isDigit(s.charAt(index))) return 1;
        StringBuilder sb = new StringBuilder();
        while (index < s.length() && Character.isDigit(s.charAt(index))) {
            sb.append(s.charAt(index));
            index++;
        }
        return Integer.parseInt(sb.toString());
    }

    private static int skipNumber(String s, int index) {
        while (index < s.length() && Character.isDigit(s.charAt(index))) index++;
        return index;
    }

    /**
     * "Fe2O3" gives "Fe" and "CO2" gives "C", because the second capital starts a new symbol.
     */
    private static String getFirstElement(String formula) {
        if (formula == null || formula.isEmpty() || !Character.isUpperCase(formula.charAt(0))) return null;
        int i = 1;
        if (formula.length() > 1 && Character.isLowerCase(formula.charAt(1))) i++;
        return formula.substring(0, i);
    }

    private static String stripTrailingNumber(String formula) {
        if (formula == null) return null;
        return formula.replaceAll("\\d*$", "");
    }

    /**
     * "Al2(SO4)3" gives cation Al with count 2 and anion SO4 with count 3. "CaCl2" gives anion Cl
     * with count 2. "Na2SO4" keeps "SO4" as one anion with count 1. The cation valence is derived
     * from the anion charge when it divides evenly among the cation atoms.
     */
    private static SaltInfo splitSaltFormula(String formula) {
        String cation = getFirstElement(formula);
        Atoms atCation = Atoms.get(cation);
        if (atCation == null || !atCation.isMetal()) return null;

        int i = cation.length();
        int cationCount = readNumberAt(formula, i);
        i = skipNumber(formula, i);
        // A formula that is only the metal and its count has no anion.
        if (i >= formula.length()) return null;

        String rawAnion = formula.substring(i);
        String anion;
        int anionNumber;
        if (rawAnion.startsWith("(")) {
            int close = rawAnion.indexOf(')');
            // Rejects an empty "()" and a missing ")", since indexOf then returns -1.
            if (close <= 1) return null;
            anion = rawAnion.substring(1, close);
            anionNumber = readNumberAt(rawAnion, close + 1);
        } else {
            String firstElement = getFirstElement(rawAnion);
            if (firstElement == null) return null;
            int numberPos = firstElement.length();
            // Counts as a single-element anion only when digits alone follow its symbol.
            boolean simpleNonMetal = skipNumber(rawAnion, numberPos) == rawAnion.length();
            if (simpleNonMetal) {
                anion = firstElement;
                anionNumber = readNumberAt(rawAnion, numberPos);
            } else {
                anion = rawAnion;
                anionNumber = 1;
            }
        }

        int anionValence = getAnionValence(anion);
        if (anionValence <= 0) return null;

        int cationValence = atCation.getValence();
        int negative = anionNumber * anionValence;
        if (cationCount > 0 && negative % cationCount == 0) {
            cationValence = negative / cationCount;
        }

        return new SaltInfo(cation, cationCount, cationValence, anion, anionNumber, anionValence);
    }

    /**
     * Polyatomic ions come from a fixed table, and every organic anion has charge 1. A single
     * non-metal uses its valence from Atoms. Anything else gives 0, which makes splitSaltFormula
     * reject the salt.
     */
    private static int getAnionValence(String anion) {
        if (anion.equals("OH") || anion.equals("NO3") || anion.equals("HCO3") || isOrganicAnion(anion)) return 1;
        if (anion.equals("CO3") || anion.equals("SO4")) return 2;
        if (anion.equals("PO4")) return 3;

        Atoms atom = Atoms.get(anion);
        if (atom != null && !atom.isMetal()) return atom.getValence();
        return 0; // Anion inconnu : pas de sel reconnu
    }

    /**
     * Holds the parsed cation and anion of one salt, with their counts per formula unit and their
     * charges.
     */
    private static class SaltInfo {
        final String cation;
        final int cationCount;
        final int cationValence;
        final String anion;
        final int anionCount;
        final int anionValence;

        SaltInfo(String cation, int cationCount, int cationValence, String anion, int anionCount, int anionValence) {
            this.cation = cation;
            this.cationCount = cationCount;
            this.cationValence = cationValence;
            this.anion = anion;
            this.anionCount = anionCount;
            this.anionValence = anionValence;
        }
    }

    // --- ÉQUILIBRAGE PAR RECHERCHE EXHAUSTIVE DES COEFFICIENTS (1 à 12) ---

    private static ReactionResult balanceReaction(List<Molecule> reactants, List<Molecule> products) {
        // Each species gets a coefficient from 1 to 12, with reactants first, then products. The
        // search tries up to 12^total assignments and parses formulas for each one.
        int total = reactants.size() + products.size();
        int[] coeffs = new int[total];
        if (!findBalancedCoefficients(reactants, products, coeffs, 0)) return null;

        ReactionResult res = new ReactionResult();
        for (int i = 0; i < reactants.size(); i++) res.reactants.put(reactants.get(i), coeffs[i]);
        for (int i = 0; i < products.size(); i++) res.products.put(products.get(i), coeffs[i + reactants.size()]);
        return res;
    }

    private static boolean findBalancedCoefficients(List<Molecule> reactants, List<Molecule> products, int[] coeffs, int index) {
        // The first complete assignment in lexicographic order that balances wins, which gives the
        // smallest leading coefficients.
        if (index == coeffs.length) return isBalanced(reactants, products, coeffs);
        for (int c = 1; c <= 12; c++) {
            coeffs[index] = c;
            if (findBalancedCoefficients(reactants, products, coeffs, index + 1)) return true;
        }
        return false;
    }

    private static boolean isBalanced(List<Molecule> reactants, List<Molecule> products, int[] coeffs) {
        Map<String, Integer> left = new HashMap<>();
        Map<String, Integer> right = new HashMap<>();
        for (int i = 0; i < reactants.size(); i++) mergeCounts(left, parseFormula(reactants.get(i).formula), coeffs[i]);
        for (int i = 0; i < products.size(); i++) mergeCounts(right, parseFormula(products.get(i).formula), coeffs[i + reactants.size()]);
        // Balanced means every element has the same total on both sides. An element present on
        // only one side makes the maps unequal.
        return left.equals(right);
    }

    /**
     * Valence 2 gives MgO, so 2 Mg + O2 -> 2 MgO. Valence 3 gives Al2O3, so 4 Al + 3 O2 -> 2
     * Al2O3. Valence 1 gives Na2O, so 4 Na + O2 -> 2 Na2O.
     */
    public static ReactionResult oxidation(Molecule metal, boolean heat) {
        if (!heat) return null;
        Atoms atom = Atoms.get(metal.formula);
        if (atom == null) return null;

        FormulaWithIons oxide = makeIonicFormula(metal.formula, atom.getValence(), "O", 2);
        if (oxide == null) return null;

        int oPerOxide = countAtoms(oxide.formula, "O");
        // Two oxides are used when each oxide holds an odd number of O, so that the O2 count is
        // whole.
        int cOxide = 2 / gcd(2, oPerOxide);
        int cMetal = cOxide * oxide.cationCount;
        int cO2 = (cOxide * oPerOxide) / 2;

        ReactionResult res = new ReactionResult();
        res.reactants.put(metal, cMetal);
        res.reactants.put(new Molecule("O2"), cO2);
        res.products.put(new Molecule(oxide.formula), cOxide);
        return res;
    }

    /**
     * Euclid's algorithm on absolute values. gcd(x, 0) returns |x|, and gcd(0, 0) returns 0, which
     * makes any caller dividing by it throw ArithmeticException.
     */
    private static int gcd(int a, int b) {
        a = Math.abs(a); b = Math.abs(b);
        while (b != 0) {
            int t = b;
            b = a % b;
            a = t;
        }
        return a;
    }
}
