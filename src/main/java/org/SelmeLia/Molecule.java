package org.SelmeLia;

import java.util.Objects;

/**
 * Une molécule identifiée par sa formule brute (ex: "H2O", "Ca(OH)2").
 * Deux molécules de même formule sont égales, ce qui permet de les utiliser comme clés.
 */
public class Molecule {

    /** La formule chimique de la molécule (ex: "CO2"). */
    public final String formula;

    public Molecule(String formula) {
        this.formula = formula;
    }

    /**
     * @return L'atome correspondant si la formule est un symbole d'élément seul (ex: "C"), sinon null.
     */
    public Atoms getAsSingleAtom() {
        return Atoms.get(formula);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Molecule other && Objects.equals(formula, other.formula);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(formula);
    }

    @Override
    public String toString() {
        return formula;
    }
}
