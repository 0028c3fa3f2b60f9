package org.talrono.chemical;

import com.mojang.serialization.Codec;

import org.SelmeLia.Molecule;

/**
 * Molecule carried by a solution (fluid stack or flask), saved as its formula alone.
 */
public record MoleculeSolutionData(String formula) {

    public static final Codec<MoleculeSolutionData> CODEC = Codec.STRING.xmap(MoleculeSolutionData::new, MoleculeSolutionData::getFormula);

    public String getFormula() {
        return formula;
    }

    public Molecule getMol() {
        return new Molecule(formula);
    }

    // The formula as shown to a player, digits written as subscripts (H2O -> H₂O)
    public String getFormattedFormula() {
        StringBuilder sb = new StringBuilder();
        for (char c : formula.toCharArray()) {
            sb.append(Character.isDigit(c) ? (char) ('₀' + (c - '0')) : c);
        }
        return sb.toString();
    }
}
