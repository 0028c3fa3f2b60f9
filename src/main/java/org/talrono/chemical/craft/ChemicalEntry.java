package org.talrono.chemical.craft;

import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Représente une correspondance entre un {@link ItemLike} et un ou deux
 * éléments chimiques avec leurs quantités.
 *
 * <p>Deux chemins de création :</p>
 * <ul>
 *   <li>Constructeur canonique complet — {@code new ChemicalEntry(item, f1, n1, f2, n2)}</li>
 *   <li>Constructeur 3-args léger      — {@code new ChemicalEntry(item, f1, n1)} → f2 = null, n2 = 0</li>
 * </ul>
 *
 * @param item    L'item de départ.
 * @param formula1 Symbole chimique du premier élément (ex. {@code "Si"}).
 * @param amount1 Quantité du premier élément.
 * @param formula2 Symbole chimique du second élément, ou {@code null} si absent.
 * @param amount2 Quantité du second élément, ou {@code 0} si absent.
 */
public record ChemicalEntry(
        ItemLike item,
        String   formula1,
        int      amount1,
        @Nullable String formula2,
        int      amount2
) {

    /**
     * Constructeur 3-args — raccourci pour les items à un seul composant.
     * Équivalent à {@code new ChemicalEntry(item, formula1, amount1, null, 0)}.
     *
     * @param item     L'item.
     * @param formula1 Symbole chimique.
     * @param amount1  Quantité.
     */
    public ChemicalEntry(ItemLike item, String formula1, int amount1) {
        // Delegates to the canonical constructor, so a single-component entry always has a null
        // second formula and a zero second amount. Callers can test formula2 against null to tell
        // one-component entries from two-component ones.
        this(item, formula1, amount1, null, 0);
    }

    /**
     * Overrides the record's generated accessor only to carry the Nullable annotation onto the
     * getter, so callers are warned to check for null.
     */
    @Nullable
    public String formula2() {
        return formula2;
    }
}
