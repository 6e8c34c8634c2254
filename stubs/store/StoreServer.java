package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the store web service, which can't be had here: a small working replacement on loopback.
 * Usage: StoreServer PORT PLANS_FILE PAY_LOG_FILE
 * GET /SERVERURL2.TXT answers its own base URL. POST /storeA_ProductPriceDetail answers the plans of the form
 * field ED's productId and type from the plans file ('|'-separated, a header line naming the columns), with the
 * GST lines, grand totals and expiry date computed. POST /storeA_PayLogInfo appends ED to the pay log file,
 * one line a log, and answers Result 1.
 */
public class StoreServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    public static HttpServer start(int port, String plansFile, String payLogFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/SERVERURL2.TXT", exchange -> answer(exchange, base));
        server.createContext("/storeA_ProductPriceDetail",
                exchange -> answer(exchange, priceDetail(Files.readAllLines(Path.of(plansFile)), ed(exchange))));
        server.createContext("/storeA_PayLogInfo", exchange -> {
            Files.writeString(Path.of(payLogFile), ed(exchange) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, "{\"ECOUNT\":[{\"Result\":\"1\"}]}");
        });
        server.start();
        return server;
    }

    static String priceDetail(List<String> lines, String data) {
        String[] names = lines.get(0).split("\\|");
        String productId = field(data, "productId"), type = field(data, "type");
        List<Map<String, String>> plans = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\\|", -1);
            Map<String, String> plan = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                plan.put(names[i], values[i]);
            }
            if (productId.equals(plan.get("ProductId")) && type.equals(plan.get("ProductType"))) {
                plans.add(plan);
            }
        }
        plans.sort(Comparator.comparingInt(plan -> Integer.parseInt(plan.get("P_Order"))));
        StringJoiner ecount = new StringJoiner(",", "{\"ECOUNT\":[", "]}");
        for (Map<String, String> plan : plans) {
            BigDecimal price = new BigDecimal(plan.get("Price"));
            for (String tax : new String[]{"IGST", "CGST", "SGST"}) {
                String rate = plan.remove(tax + "Rate");
                plan.put(tax, tax + " " + rate + "%");
                plan.put("Tot" + tax, plain(price.multiply(new BigDecimal(rate)).divide(BigDecimal.valueOf(100))));
            }
            plan.put("TotalIGST", plain(price.add(new BigDecimal(plan.get("TotIGST")))));
            plan.put("TotalSCGST", plain(price.add(new BigDecimal(plan.get("TotCGST"))).add(new BigDecimal(plan.get("TotSGST")))));
            plan.put("ExpiryDate", LocalDate.now().plusDays(Long.parseLong(plan.get("GraceDays")))
                    .format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            StringJoiner fields = new StringJoiner(",", "{", "}");
            plan.forEach((name, value) -> fields.add(quote(name) + ":" + quote(value)));
            ecount.add(fields.toString());
        }
        return ecount.toString();
    }

    private static String plain(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /* the value of a string field in the JSON text data, "" when it has none */
    private static String field(String data, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(data);
        return matcher.find() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    /* the form field ED of the request's body */
    private static String ed(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("ED=")) {
                return URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
