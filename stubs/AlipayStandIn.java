/*
 * Stand-in for Alipay's servers, for trying the shop on this machine (Alipay cannot be reached here).
 * Run with the JDK alone, from the project's root; the keys are read from the shop's settings
 * (src/main/resources/runtime-properties/common.properties) and stubs/alipay-app-private-key.pem.
 *
 *   java stubs/AlipayStandIn.java serve [port]
 *       Alipay's WAP gateway for alipay.wap.trade.create.direct (default port 9090): checks the request's MD5
 *       signature with the WAP key and answers res_data with a request token derived from the request, or
 *       res_error when the signature fails.
 *   java stubs/AlipayStandIn.java notify web|wap|app <callback address> <order number> [trade status]
 *       signs a notification as Alipay does (web: MD5 with alipay.key; wap: MD5 with alipay.wap.key over
 *       service, v, sec_id and notify_data; app: RSA with the private key), posts it and prints the answer.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class AlipayStandIn {

    static final Properties SETTINGS = new Properties();

    public static void main(String[] args) throws Exception {
        try (InputStream in = new FileInputStream("src/main/resources/runtime-properties/common.properties")) {
            SETTINGS.load(in);
        }
        if (args.length > 0 && args[0].equals("serve")) {
            serve(args.length > 1 ? Integer.parseInt(args[1]) : 9090);
        } else if (args.length >= 4 && args[0].equals("notify")) {
            notify(args[1], args[2], args[3], args.length > 4 ? args[4] : "TRADE_SUCCESS");
        } else {
            System.err.println("usage: serve [port] | notify web|wap|app <callback address> <order number> [trade status]");
            System.exit(2);
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** the parameters less sign, sign_type and empty values, sorted by name, as k=v&k=v */
    static String signingText(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || e.getKey().equals("sign_type") || e.getValue().isEmpty()) {
                continue;
            }
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }

    static String form(Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    static void serve(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Any path on this port reaches this handler, not only the /service/rest.htm address
        // printed below.
        server.createContext("/", exchange -> {
            try {
                Map<String, String> params = new TreeMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String key = SETTINGS.getProperty("alipay.wap.key");
                String head = "partner=" + params.get("partner") + "&req_id=" + params.get("req_id");
                String tail = "&sec_id=MD5&service=alipay.wap.trade.create.direct&v=2.0";
                String answer;
                if (md5(signingText(params) + key).equals(params.get("sign"))) {
                    String token = md5(params.get("req_id") + params.get("req_data"));
                    answer = head + "&res_data=" + URLEncoder.encode("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                            + "<direct_trade_create_res><request_token>" + token
                            + "</request_token></direct_trade_create_res>", "UTF-8") + tail;
                    System.out.println("request token " + token + " for " + params.get("req_id"));
                } else {
                    answer = head + "&res_error=" + URLEncoder.encode("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                            + "<err><code>0005</code><msg>sign error</msg></err>", "UTF-8") + tail;
                    System.out.println("bad signature for " + params.get("req_id"));
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        System.out.println("Alipay stand-in: WAP gateway on http://localhost:" + port + "/service/rest.htm");
    }

    static void notify(String kind, String address, String orderNumber, String tradeStatus) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        Map<String, String> params = new TreeMap<>();
        if (kind.equals("wap")) {
            String data = "<notify><payment_type>1</payment_type><subject>印品</subject><trade_no>" + tradeNo
                    + "</trade_no><buyer_email>buyer@example.com</buyer_email><gmt_create>" + now + "</gmt_create>"
                    + "<notify_type>trade_status_sync</notify_type><quantity>1</quantity><out_trade_no>" + orderNumber
                    + "</out_trade_no><notify_time>" + now + "</notify_time><seller_id>"
                    + SETTINGS.getProperty("alipay.wap.seller_id") + "</seller_id><trade_status>" + tradeStatus
                    + "</trade_status><is_total_fee_adjust>N</is_total_fee_adjust><total_fee>120.00</total_fee>"
                    + "<gmt_payment>" + now + "</gmt_payment><seller_email>" + SETTINGS.getProperty("alipay.wap.seller_email")
                    + "</seller_email>" + (tradeStatus.matches("TRADE_(FINISHED|CLOSED)") ? "<gmt_close>" + now
                    + "</gmt_close>" : "") + "<price>120.00</price><buyer_id>2088002007018916"
                    + "</buyer_id><notify_id>" + md5(tradeNo) + "</notify_id><use_coupon>N</use_coupon></notify>";
            params.put("service", "alipay.wap.trade.create.direct");
            params.put("v", "1.0");
            params.put("sec_id", "MD5");
            params.put("notify_data", data);
            params.put("sign", md5("service=alipay.wap.trade.create.direct&v=1.0&sec_id=MD5&notify_data=" + data
                    + SETTINGS.getProperty("alipay.wap.key")));
        } else {
            params.put("notify_id", md5(tradeNo));
            params.put("notify_type", "trade_status_sync");
            params.put("notify_time", now);
            params.put("out_trade_no", orderNumber);
            params.put("trade_no", tradeNo);
            params.put("trade_status", tradeStatus);
            params.put("total_fee", "120.00");
            params.put("buyer_id", "2088002007018916");
            params.put("buyer_email", "buyer@example.com");
            params.put("seller_id", SETTINGS.getProperty("alipay.seller_id"));
            params.put("gmt_payment", now);
            if (kind.equals("app")) {
                String pem = new String(Files.readAllBytes(Paths.get("stubs/alipay-app-private-key.pem")), StandardCharsets.UTF_8);
                byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
                Signature rsa = Signature.getInstance("SHA1withRSA");
                rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
                rsa.update(signingText(params).getBytes(StandardCharsets.UTF_8));
                params.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
                params.put("sign_type", "RSA");
            } else {
                params.put("sign", md5(signingText(params) + SETTINGS.getProperty("alipay.key")));
                params.put("sign_type", "MD5");
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form(params).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            in.transferTo(answer);
        }
        System.out.println(connection.getResponseCode() + " " + answer.toString("UTF-8"));
    }
}
