// Stand-in of PubChem's PUG REST service for this project's tests and tries (the requests ChemicalTranslator makes).
package pubchem;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PubChemServer {

    public static void main(String[] args) throws IOException {
        System.out.println("PubChem stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        List<String[]> rows = new ArrayList<>(); // name, formula, IUPAC name; the CID is the row number
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                PubChemServer.class.getResourceAsStream("compounds.tsv"), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) if (!l.isBlank()) rows.add(l.split("\t"));
        }
        Map<String, String> keys = new HashMap<>(); // ListKey -> formula (one handler thread: no executor set)
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rest/pug/compound/", ex -> {
            // "", rest, pug, compound, name|formula|listkey, value, property, property name, format
            String[] p = ex.getRequestURI().getRawPath().split("/");
            String v = p.length == 9 ? URLDecoder.decode(p[5], StandardCharsets.UTF_8) : "";
            String q = p.length == 9 ? p[4] + "/" + p[6] + "/" + p[7] + "/" + p[8] : "";
            int code = 404;
            String type = "application/json";
            String body = "{\"Fault\":{\"Code\":\"PUGREST.NotFound\",\"Message\":\"No CID found\"}}";
            if (q.equals("name/property/MolecularFormula/TXT")) {
                type = "text/plain";
                body = "Status: 404\nCode: PUGREST.NotFound\nMessage: No CID found\n";
                // Only the first matching row is returned, where real TXT output can list one
                // formula per matching CID.
                for (String[] r : rows) if (r[0].equalsIgnoreCase(v)) { code = 200; body = r[1] + "\n"; break; }
            } else if (q.equals("formula/property/IUPACName/JSON")) {
                String k = String.valueOf(100000 + keys.size());
                keys.put(k, v);
                code = 202;
                body = "{\"Waiting\":{\"ListKey\":\"" + k + "\",\"Message\":\"Your request is running\"}}";
            } else if (q.equals("listkey/property/IUPACName/JSON")) {
                StringJoiner j = new StringJoiner(",");
                // A listkey poll is answered in full at once; the real service may answer Waiting
                // again while the search runs.
                for (int i = 0; i < rows.size(); i++) if (rows.get(i)[1].equals(keys.get(v)))
                    j.add("{\"CID\":" + (i + 1) + ",\"IUPACName\":\"" + rows.get(i)[2].replace("\"", "\\\"") + "\"}");
                if (j.length() > 0) { code = 200; body = "{\"PropertyTable\":{\"Properties\":[" + j + "]}}"; }
            } else {
                code = 400;
                body = "{\"Fault\":{\"Code\":\"PUGREST.BadRequest\",\"Message\":\"Not handled by the stand-in\"}}";
            }
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        server.start();
        return server;
    }
}
