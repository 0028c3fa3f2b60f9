package org.SelmeLia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ChemicalTranslator {

    /**
     * Adresse du service PUG REST : la propriété système "chemical.pubchem.url", lue à chaque
     * appel, ou celle de PubChem si elle n'est pas définie.
     */
    private static String base() {
        return System.getProperty("chemical.pubchem.url", "https://pubchem.ncbi.nlm.nih.gov");
    }

    /**
     * Envoie une requête à l'API PUG REST de PubChem (à l'adresse donnée par base()) pour récupérer
     * la formule moléculaire d'une molécule à partir de son nom.
     * @param nomMolecule Le nom anglais de la molécule (ex: "Methane", "Glucose").
     * @return La formule chimique (ex: "CH4"), "Inconnu" si introuvable, ou "Erreur" en cas d'exception.
     */
    public static String traduireNomEnFormule(String nomMolecule) {
        // Any exception, including a null name that makes trim throw or a network failure, ends up
        // as "Erreur", while "Inconnu" is kept for a non-200 reply or an empty body.
        try {
            // Nettoie le nom pour éviter les caractères spéciaux dans l'URL
            String nomNettoye = URLEncoder.encode(nomMolecule.trim(), StandardCharsets.UTF_8);

            String urlString = base() + "/rest/pug/compound/name/"
                    + nomNettoye + "/property/MolecularFormula/TXT";

            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return "Inconnu";
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            // Only the first line of the TXT reply is read; when a name matches several compounds,
            // only the first formula returned is kept.
            String formule = br.readLine();
            br.close();
            conn.disconnect();

            return (formule != null) ? formule.trim() : "Inconnu";

        } catch (Exception e) {
            return "Erreur";
        }
    }
    /**
     * Temps d'attente maximum pour une requête HTTP (en millisecondes).
     */
    static int timeOut = 16000;

    /**
     * This cache is a plain HashMap with no size limit that is read and written without
     * synchronization, so entries stay for the life of the class.
     */
    private static final Map<String, String> nameCache = new HashMap<>();

    /**
     * Récupère le nom IUPAC systématique d'une molécule depuis PubChem via sa formule.
     * Gère la réponse d'attente de PubChem en interrogeant ensuite la ListKey fournie.
     *
     * @param formuleMolecule La formule de la molécule (ex: "CH4").
     * @return Le nom IUPAC (ex: "methane"), "Inconnu" si introuvable, ou "Erreur" en cas d'exception.
     */
    public static String traduireFormuleEnNom(String formuleMolecule) {
        if (formuleMolecule == null || formuleMolecule.trim().isEmpty()) {
            System.out.println("[ChemDebug] Formule reçue vide ou nulle.");
            return "Inconnu";
        }

        String formuleNettoyeeKey = formuleMolecule.trim();
        // A cache hit, including a stored "Inconnu", skips PubChem entirely; keys are trimmed, so
        // "CH4" and " CH4 " share one entry.
        if (nameCache.containsKey(formuleNettoyeeKey)) {
            System.out.println("[ChemDebug] Formule '" + formuleNettoyeeKey + "' trouvée dans le cache -> " + nameCache.get(formuleNettoyeeKey));
            return nameCache.get(formuleNettoyeeKey);
        }

        System.out.println("[ChemDebug] Nouvelle formule à chercher sur PubChem: " + formuleNettoyeeKey);

        try {
            String formuleNettoyeeURL = URLEncoder.encode(formuleNettoyeeKey, StandardCharsets.UTF_8);
            String urlString = base() + "/rest/pug/compound/formula/"
                    + formuleNettoyeeURL + "/property/IUPACName/JSON";

            System.out.println("[ChemDebug] Étape 1 - Envoi de la requête à l'URL : " + urlString);

            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);

            int responseCode = conn.getResponseCode();
            System.out.println("[ChemDebug] Étape 1 - Code de réponse du serveur : " + responseCode);

            // A formula search can answer 202 with a Waiting object instead of results, so both
            // 200 and 202 go on to parsing.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_ACCEPTED) {
                System.out.println("[ChemDebug] Étape 1 - Échec critique (Code " + responseCode + ").");
                // A failed HTTP status is cached as "Inconnu" and never retried, whereas
                // exceptions return "Erreur" without caching, so a timeout can be retried on the
                // next call.
                nameCache.put(formuleNettoyeeKey, "Inconnu");
                conn.disconnect();
                return "Inconnu";
            }

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            JsonObject jsonResponse = JsonParser.parseReader(br).getAsJsonObject();
            br.close();
            conn.disconnect();

            System.out.println("[ChemDebug] Étape 1 - JSON reçu : " + jsonResponse.toString());

            String nomIupac = "Inconnu";

            if (jsonResponse.has("Waiting")) {
                JsonObject waitingObj = jsonResponse.getAsJsonObject("Waiting");
                // The ListKey returned here identifies the pending search and is used to fetch its
                // results in step 2.
                String listKeyNum = waitingObj.get("ListKey").getAsString();

                System.out.println("[ChemDebug] PubChem demande de patienter. Récupération via ListKey : " + listKeyNum);
                // This pause gives the pending search one second to finish; it is polled only
                // once, so a result not ready by then yields "Inconnu" or the result of a 202
                // reply without a PropertyTable.
                Thread.sleep(1000);

                String urlListKey = base() + "/rest/pug/compound/listkey/"
                        + listKeyNum + "/property/IUPACName/JSON";

                System.out.println("[ChemDebug] Étape 2 - Requête ListKey vers : " + urlListKey);

                URL urlResultat = new URL(urlListKey);
                HttpURLConnection connResultat = (HttpURLConnection) urlResultat.openConnection();
                connResultat.setRequestMethod("GET");
                connResultat.setConnectTimeout(timeOut);
                connResultat.setReadTimeout(timeOut);

                int responseCode2 = connResultat.getResponseCode();
                System.out.println("[ChemDebug] Étape 2 - Code de réponse ListKey : " + responseCode2);

                // A 202 reply in step 2 is parsed too, but it usually has no PropertyTable, so
                // extraireNomDepuisPropertyTable returns "Inconnu" for it.
                if (responseCode2 == HttpURLConnection.HTTP_OK || responseCode2 == HttpURLConnection.HTTP_ACCEPTED) {
                    BufferedReader brRes = new BufferedReader(
                            new InputStreamReader(connResultat.getInputStream(), StandardCharsets.UTF_8));
                    JsonObject jsonResultat = JsonParser.parseReader(brRes).getAsJsonObject();
                    System.out.println("[ChemDebug] Étape 2 - JSON ListKey reçu : " + jsonResultat.toString());
                    brRes.close();
                    nomIupac = extraireNomDepuisPropertyTable(jsonResultat);
                } else {
                    System.out.println("[ChemDebug] Étape 2 - Erreur de récupération (Code " + responseCode2 + ")");
                }
                connResultat.disconnect();

            } else {
                System.out.println("[ChemDebug] Traitement immédiat (Code 200).");
                nomIupac = extraireNomDepuisPropertyTable(jsonResponse);
            }

            System.out.println("[ChemDebug] Résultat final : " + nomIupac);
            // Whatever step 2 produced, including "Inconnu" from an unfinished search, is cached
            // here, so that formula will not be queried again while the class is loaded.
            nameCache.put(formuleNettoyeeKey, nomIupac);
            return nomIupac;

        } catch (Exception e) {
            System.err.println("[ChemDebug] Crash dans traduireFormuleEnNom : " + e.getMessage());
            e.printStackTrace();
            return "Erreur";
        }
    }

    /**
     * Parse le code JSON spécifique de PubChem pour en extraire le nom IUPAC.
     * @param json L'objet JSON contenant le champ PropertyTable.
     * @return Le nom IUPAC ou "Inconnu".
     */
    private static String extraireNomDepuisPropertyTable(JsonObject json) {
        try {
            // Each level is checked with has before it is read, so a reply with a Fault object or
            // missing keys returns "Inconnu" instead of throwing.
            if (!json.has("PropertyTable")) return "Inconnu";
            JsonObject table = json.getAsJsonObject("PropertyTable");
            if (!table.has("Properties")) return "Inconnu";

            JsonArray propertiesArray = table.getAsJsonArray("Properties");
            if (propertiesArray.size() > 0) {
                // Only the first compound is used; a formula such as C2H6O matches several
                // isomers, and the name returned depends on the order in which PubChem lists them.
                JsonObject firstProperty = propertiesArray.get(0).getAsJsonObject();
                if (firstProperty.has("IUPACName")) {
                    return firstProperty.get("IUPACName").getAsString();
                }
            }
        } catch (Exception e) {
            System.err.println("[ChemDebug] Erreur parsing extraireNom : " + e.getMessage());
        }
        return "Inconnu";
    }
}
