// A stand-in for the game's server, which can't be had here; not the real server.
// GET /tadbc/tadb answers the items feed, a JSON array of {DaiktoID, Kurdeti, Pavadinimas, ImageURL},
// read from stubs/daiktai.tsv; each ImageURL points at a picture that this stand-in serves from
// stubs/paveiksleliai/. POST /pasiek/zmogus takes a score registration (multipart/form-data),
// keeps and prints it, and answers with lines that echo what it received.
// Alone: `java stubs/Serveris.java PORT` from the project's root; the tests start it in-process.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class Serveris {

    static final Path KATALOGAS = Paths.get("stubs");
    final HttpServer server;
    /** The registrations received, each its fields by name. */
    public final List<Map<String, String>> registracijos = new CopyOnWriteArrayList<>();

    public Serveris(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tadbc/tadb", this::daiktai);
        server.createContext("/paveiksleliai/", this::paveikslelis);
        server.createContext("/pasiek/zmogus", this::registracija);
        server.start();
    }

    public String adresas() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void sustabdyti() {
        server.stop(0);
    }

    void daiktai(HttpExchange ex) throws IOException {
        String pradzia = "http://" + ex.getRequestHeaders().getFirst("Host") + "/paveiksleliai/";
        StringBuilder json = new StringBuilder("[");
        List<String> eilutes = Files.readAllLines(KATALOGAS.resolve("daiktai.tsv"), StandardCharsets.UTF_8);
        for (String eilute : eilutes.subList(1, eilutes.size())) {
            String[] l = eilute.split("\t");
            if (json.length() > 1) json.append(',');
            json.append("{\"DaiktoID\":").append(Integer.parseInt(l[0]))
                    .append(",\"Kurdeti\":").append(Integer.parseInt(l[1]))
                    .append(",\"Pavadinimas\":\"").append(l[2].replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"ImageURL\":\"").append(pradzia).append(l[3]).append("\"}");
        }
        atsakyti(ex, 200, "application/json; charset=UTF-8", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    void paveikslelis(HttpExchange ex) throws IOException {
        Path failas = KATALOGAS.resolve("paveiksleliai").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(failas)) atsakyti(ex, 200, "image/png", Files.readAllBytes(failas));
        else atsakyti(ex, 404, "text/plain", "Nerasta".getBytes(StandardCharsets.UTF_8));
    }

    void registracija(HttpExchange ex) throws IOException {
        String tipas = ex.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(ex.getRequestMethod()) || tipas == null || !tipas.contains("boundary=")) {
            atsakyti(ex, 400, "text/plain", "Laukiama multipart/form-data POST".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String riba = tipas.substring(tipas.indexOf("boundary=") + 9);
        String kunas = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> laukai = new LinkedHashMap<>();
        for (String dalis : kunas.split(Pattern.quote("--" + riba))) {
            int vardas = dalis.indexOf("name=\"");
            int turinys = dalis.indexOf("\r\n\r\n");
            if (vardas < 0 || turinys < 0) continue;
            laukai.put(dalis.substring(vardas + 6, dalis.indexOf('"', vardas + 6)),
                    dalis.substring(turinys + 4, dalis.lastIndexOf("\r\n")));
        }
        registracijos.add(laukai);
        System.out.println("Registracija: " + laukai);
        StringBuilder atsakymas = new StringBuilder();
        laukai.forEach((k, v) -> atsakymas.append(k).append(": ").append(v).append('\n'));
        atsakyti(ex, 200, "text/plain; charset=UTF-8", atsakymas.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void atsakyti(HttpExchange ex, int kodas, String tipas, byte[] turinys) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipas);
        ex.sendResponseHeaders(kodas, turinys.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(turinys);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serveris: " + new Serveris(Integer.parseInt(args[0])).adresas());
    }
}
