package org.SelmeLia;

/**
 * Énumération des éléments chimiques du tableau périodique (numéros 1 à 118).
 * Contient les propriétés fondamentales de chaque élément :
 * <ul>
 * <li>Le symbole atomique (ex: "C", "O")</li>
 * <li>Le nombre atomique (nombre de protons)</li>
 * <li>La masse atomique standard</li>
 * <li>L'électronégativité (0.0 lorsqu'aucune valeur n'est renseignée)</li>
 * <li>La valence</li>
 * </ul>
 * Note : les valeurs peuvent varier légèrement selon la source consultée.
 */
public enum Atoms {

    /**
     * Each constant lists symbol, atomic number, standard atomic weight, electronegativity and
     * valence in that order; get(int) and get(String) both rely on symbols and numbers being
     * unique across the table.
     */
    Hydrogen("H", 1, 1.008, 2.20,1),
    Helium("He", 2, 4.002602, 0.0, 0),
    Lithium("Li", 3, 6.941, 0.98,1),
    Beryllium("Be", 4, 9.0122, 1.57,2),
    Boron("B", 5, 10.811, 2.04,3),
    Carbon("C", 6, 12.011, 2.55,4),
    Nitrogen("N", 7, 14.007, 3.04,3),
    Oxygen("O", 8, 15.9994, 3.44,2),
    Fluorine("F", 9, 18.9984032, 3.98,1),
    Neon("Ne", 10, 20.1797, 0.0,0),
    Sodium("Na", 11, 22.98977, 0.93,1),
    Magnesium("Mg", 12, 24.305, 1.31,2),
    Aluminum("Al", 13, 26.982, 1.61,3),
    Silicon("Si", 14, 28.085, 1.90,4),
    Phosphorus("P", 15, 30.973762, 2.19,3),
    Sulfur("S", 16, 32.065, 2.58,4),
    Chlorine("Cl", 17, 35.453, 3.16,1),
    Argon("Ar", 18, 39.948, 0.0,0),
    Potassium("K", 19, 39.0983, 0.82,1),
    Calcium("Ca", 20, 40.078, 1.00,2),
    Scandium("Sc", 21, 44.9559, 1.36,3),
    Titanium("Ti", 22, 47.867, 1.54,4),
    Vanadium("V", 23, 50.9415, 1.63,5),
    Chromium("Cr", 24, 51.9961, 1.66,3),
    Manganese("Mn", 25, 54.938, 1.55,2),
    Iron("Fe", 26, 55.845, 1.83,3),
    Cobalt("Co", 27, 58.9332, 1.88,2),
    Nickel("Ni", 28, 58.6934, 1.91,2),
    Copper("Cu", 29, 63.546, 1.90,2),
    Zinc("Zn", 30, 65.38, 1.65,2),
    Gallium("Ga", 31, 69.723, 1.81,3),
    Germanium("Ge", 32, 72.63, 2.01,4),
    Arsenic("As", 33, 74.9216, 2.18,3),
    Selenium("Se", 34, 78.971, 2.55,2),
    Bromine("Br", 35, 79.904, 2.96,1),
    Krypton("Kr", 36, 83.798, 3.00,0),
    Rubidium("Rb", 37, 85.4678, 0.82,1),
    Strontium("Sr", 38, 87.62, 0.95,2),
    Yttrium("Y", 39, 88.90584, 1.22,3),
    Zirconium("Zr", 40, 91.224, 1.33,4),
    Niobium("Nb", 41, 92.90637, 1.60,5),
    Molybdenum("Mo", 42, 95.95, 2.16,6),
    Technetium("Tc", 43, 98.0, 1.90,7),
    Ruthenium("Ru", 44, 101.07, 2.20,3),
    Rhodium("Rh", 45, 102.90550, 2.28,3),
    Palladium("Pd", 46, 106.42, 2.20,2),
    Silver("Ag", 47, 107.8682, 1.93,1),
    Cadmium("Cd", 48, 112.414, 1.69,2),
    Indium("In", 49, 114.818, 1.78,3),
    Tin("Sn", 50, 118.710, 1.96,4),
    Antimony("Sb", 51, 121.760, 2.05,3),
    Tellurium("Te", 52, 127.60, 2.10,2),
    Iodine("I", 53, 126.90447, 2.66,1),
    Xenon("Xe", 54, 131.293, 2.60,0),
    Cesium("Cs", 55, 132.90545, 0.79,1),
    Barium("Ba", 56, 137.327, 0.89,2),
    Lanthanum("La", 57, 138.90547, 1.10,3),
    Cerium("Ce", 58, 140.116, 1.12,4),
    Praseodymium("Pr", 59, 140.90766, 1.13,3),
    Neodymium("Nd", 60, 144.242, 1.14,3),
    Promethium("Pm", 61, 145.0, 1.13,3),
    Samarium("Sm", 62, 150.36, 1.17,3),
    Europium("Eu", 63, 151.964, 1.20,3),
    Gadolinium("Gd", 64, 157.25, 1.20,3),
    Terbium("Tb", 65, 158.92535, 1.10,3),
    Dysprosium("Dy", 66, 162.500, 1.22,3),
    Holmium("Ho", 67, 164.93033, 1.23,3),
    Erbium("Er", 68, 167.259, 1.24,3),
    Thulium("Tm", 69, 168.93422, 1.25,3),
    Ytterbium("Yb", 70, 173.054, 1.10,3),
    Lutetium("Lu", 71, 174.9668, 1.27,3),
    Hafnium("Hf", 72, 178.49, 1.30,4),
    Tantalum("Ta", 73, 180.94788, 1.50,5),
    Tungsten("W", 74, 183.84, 2.36,6),
    Rhenium("Re", 75, 186.207, 1.90,7),
    Osmium("Os", 76, 190.23, 2.20,4),
    Iridium("Ir", 77, 192.217, 2.20,4),
    Platinum("Pt", 78, 195.084, 2.28,4),
    Gold("Au", 79, 196.96657, 2.54,3),
    Mercury("Hg", 80, 200.592, 2.00,2),
    Thallium("Tl", 81, 204.38, 1.62,3),
    Lead("Pb", 82, 207.2, 2.33,2),
    Bismuth("Bi", 83, 208.98040, 2.02,3),
    Polonium("Po", 84, 209.0, 2.0,2),
    Astatine("At", 85, 210.0, 2.2,1),
    Radon("Rn", 86, 222.0, 2.2,0),
    Francium("Fr", 87, 223.0, 0.79,1),
    Radium("Ra", 88, 226.0, 0.9,2),
    Actinium("Ac", 89, 227.0, 1.1,3),
    Thorium("Th", 90, 232.0377, 1.3,4),
    Protactinium("Pa", 91, 231.03588, 1.5,5),
    Uranium("U", 92, 238.02891, 1.38,6),
    Neptunium("Np", 93, 237.0, 1.36,5),
    Plutonium("Pu", 94, 244.0, 1.28,4),
    Americium("Am", 95, 243.0, 1.13,3),
    Curium("Cm", 96, 247.0, 1.28,3),
    Berkelium("Bk", 97, 247.0, 1.3,3),
    Californium("Cf", 98, 251.0, 1.3,3),
    Einsteinium("Es", 99, 252.0, 1.3,3),
    Fermium("Fm", 100, 257.0, 1.3,3),
    Mendelevium("Md", 101, 258.0, 1.3,3),
    Nobelium("No", 102, 259.0, 1.3,2),
    Lawrencium("Lr", 103, 266.0, 1.3,3),
    Rutherfordium("Rf", 104, 267.0, 0.0,4),
    Dubnium("Db", 105, 268.0, 0.0,5),
    Seaborgium("Sg", 106, 269.0, 0.0,6),
    Bohrium("Bh", 107, 270.0, 0.0,7),
    Hassium("Hs", 108, 269.0, 0.0,8),
    Meitnerium("Mt", 109, 278.0, 0.0,3),
    Darmstadtium("Ds", 110, 281.0, 0.0,2),
    Roentgenium("Rg", 111, 282.0, 0.0,3),
    Copernicium("Cn", 112, 285.0, 0.0,2),
    Nihonium("Nh", 113, 286.0, 0.0,3),
    Flerovium("Fl", 114, 289.0, 0.0,4),
    Moscovium("Mc", 115, 290.0, 0.0,3),
    Livermorium("Lv", 116, 293.0, 0.0,4),
    Tennessine("Ts", 117, 294.0, 0.0,1),
    /**
     * Declaration order follows atomic number, so values() runs from 1 to 118, but the lookups
     * compare fields and do not depend on position.
     */
    Oganesson("Og", 118, 294.0, 0.0,0);

    /** Le symbole chimique de l'atome (ex: "O"). */
    public final String symbol;

    private final int atomicNumber;
    private final double atomicWeight;
    private final double electronegativity;
    private final int valence;

    /**
     * Electronegativity 0.0 means no value is recorded, so code averaging or comparing
     * electronegativities must skip 0.0 or noble gases and superheavy elements will skew the
     * result.
     */
    Atoms(String symbol, int atomicNumber, double atomicWeight, double electronegativity, int valence) {
        this.symbol = symbol;
        this.atomicNumber = atomicNumber;
        this.atomicWeight = atomicWeight;
        this.electronegativity = electronegativity;
        this.valence = valence;
    }

    public String getSymbol() { return symbol; }

    public int getAtomicNumber() { return atomicNumber; }

    public double getAtomicWeight() { return atomicWeight; }

    public double getElectronegativity() { return electronegativity; }

    public int getValence(){return valence;}

    /**
     * Recherche un atome par son numéro atomique.
     * @param atomicNumber Le numéro (ex: 8 pour l'Oxygène).
     * @return L'énumération correspondante, ou null si aucune ne correspond.
     */
    public static Atoms get(int atomicNumber){
        // Linear scan over at most 118 constants; a number outside 1 to 118 returns null, so
        // callers must check for null.
        for(Atoms atom:values()){
            if(atom.getAtomicNumber()==atomicNumber){
                return atom;
            }
        }
        return null;
    }

    /**
     * Recherche un atome par son symbole.
     * @param symbol Le symbole chimique (ex: "O").
     * @return L'énumération correspondante, ou null si aucune ne correspond.
     */
    public static Atoms get(String symbol){
        for(Atoms atom:values()){
            // The match is exact and case-sensitive: "O" finds Oxygen, but "o" or " O" returns
            // null, and a null symbol also returns null because equals is called on the stored
            // symbol.
            if(atom.getSymbol().equals(symbol)){
                return atom;
            }
        }
        return null;
    }

    /**
     * Détermine si l'élément est considéré comme un métal.
     * Tout élément absent de la liste fixe des non-métaux et métalloïdes ci-dessous est un métal.
     * @return true si l'élément est un métal, false sinon.
     */
    public boolean isMetal(){
        // Every symbol is wrapped in commas on both sides so that a one-letter symbol cannot match
        // inside a longer one; for example, ",C," does not match inside ",Cl,".
        String nonMetaux = ",H,He,B,C,N,O,F,Ne,Si,P,S,Cl,Ar,As,Se,Br,Kr,Ge,Sb,Te,I,Xe,At,Rn,Ts,Og,";
        // Any symbol absent from the list counts as a metal, so adding a new non-metal means
        // adding it here between commas.
        return !nonMetaux.contains(","+symbol+",");
    }


}
