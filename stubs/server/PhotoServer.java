/*
 * Answers every request in one synchronized handler, with all state held in memory. The query
 * string and the form or multipart body merge into one parameter map, and the token is dropped on
 * plain http. The path then picks a stored upload file, an order's download, the HTML order list
 * at /index.php, or a JSON call named by its last segment. The first login for an account fixes
 * its password, and each login gets a fresh token. Order ids are list positions plus one, and an
 * e-photo download gives the watermarked copy until pay_notify sets payStatus to 1; keys starting
 * with "_" never reach the JSON.
 */
package com.zallavia.fastphoto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers www.photo-api.example, www.orders.example and www.photoapp.example:
 * one in-memory server on 127.0.0.1, http on port 80 and https on 443, every call on each host;
 * a token counts only over https.
 * Run alone, as root from the project's root: java stubs/server/PhotoServer.java
 * Two calls stand for what happens outside the app, made only by tests and runs:
 * /Api/Photo/pay_notify?id=N (the payment provider's notice) and
 * /Api/Photo/ship?id=N&shipping_name=..&shipping_code=.. (the shop shipping a print order).
 */
public class PhotoServer implements HttpHandler {

    /** Per spec id (1-based): width and height in pixels, and the e-photo's price. */
    private static final int[][] SPECS = {{295, 413, 5}, {260, 378, 5}, {390, 567, 6}, {413, 579, 8},
            {358, 441, 10}, {390, 567, 10}};
    private static final double PRINT_PRICE = 10, URGENT_FEE = 15, RESUME_PRICE = 20;

    private static boolean started;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("PhotoServer on 127.0.0.1:80 and :443");
    }

    /** Starts the server once; where another holds the ports, goes on with that one. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        PhotoServer handler = new PhotoServer();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream("stubs/server/server.p12"), "changeit".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", handler);
            server.start();
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, Object> params = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            if (!(exchange instanceof HttpsExchange)) {
                params.remove("token");
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/Uploads/") || path.startsWith("/download/")) {
                byte[] file = path.startsWith("/Uploads/") ? files.get(path.substring(9)) : download(path);
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.equals("/index.php")) {
                send(exchange, 200, "text/html; charset=utf-8", orderList(params).getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer = api(path.substring(path.lastIndexOf('/') + 1), params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of an API call, or null for an HTTP 404. */
    private Object api(String call, Map<String, Object> params) throws IOException {
        String account = accounts.get(String.valueOf(params.get("token")));
        Map<String, Object> order = findOrder(params.get("id"));
        switch (call) {
            case "login":
                return login(String.valueOf(params.getOrDefault("account", "")), String.valueOf(params.getOrDefault("password", "")));
            case "make_photo":
                return makePhoto(params);
            case "create_order":
                return account == null ? answer(0, "请先登录", null) : createOrder(account, params);
            case "get_order_info":
                return order == null || Boolean.TRUE.equals(order.get("_cancelled")) ? answer(0, "订单不存在", null) : answer(1, "", order);
            case "cancel_order":
                if (order == null || !order.get("_account").equals(account) || order.get("payStatus").equals(1)) {
                    return answer(0, "该订单无法取消", null);
                }
                order.put("_cancelled", true);
                return answer(1, "已取消", null);
            case "pay_notify":
                order.put("payStatus", 1);
                return answer(1, "", order);
            case "ship":
                order.put("shippingName", params.get("shipping_name"));
                order.put("shippingCode", params.get("shipping_code"));
                return answer(1, "", order);
            default:
                return null;
        }
    }

    private Object login(String account, String password) {
        if (account.isEmpty() || password.isEmpty()) {
            return answer(0, "请输入账号和密码", null);
        }
        if (!passwords.computeIfAbsent(account, a -> password).equals(password)) {
            return answer(0, "密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        accounts.put(token, account);
        return answer(1, "", Map.of("token", token));
    }

    /** Makes the ID photo at the spec's size, its print sheet, and watermarked copies of both. */
    private Object makePhoto(Map<String, Object> params) throws IOException {
        int[] spec = spec(params.get("spec"));
        Object picture = params.get("file");
        BufferedImage source = picture instanceof byte[] ? ImageIO.read(new ByteArrayInputStream((byte[]) picture)) : null;
        if (spec == null || source == null) {
            return answer(0, "无法制作该照片", null);
        }
        BufferedImage photo = new BufferedImage(spec[0], spec[1], BufferedImage.TYPE_INT_RGB);
        photo.createGraphics().drawImage(source, 0, 0, spec[0], spec[1], null);
        BufferedImage print = new BufferedImage(1800, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D sheet = print.createGraphics();
        sheet.setColor(Color.WHITE);
        sheet.fillRect(0, 0, 1800, 1200);
        for (int x = 30; x + spec[0] <= 1800; x += spec[0] + 30) {
            for (int y = 30; y + spec[1] <= 1200; y += spec[1] + 30) {
                sheet.drawImage(photo, x, y, null);
            }
        }
        String name = UUID.randomUUID().toString();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("file_name", List.of(save(name + ".jpg", photo)));
        result.put("file_name_print", List.of(save(name + "_print.jpg", print)));
        result.put("file_name_wm", List.of(save(name + "_wm.jpg", watermark(photo))));
        result.put("file_name_print_wm", List.of(save(name + "_print_wm.jpg", watermark(print))));
        return answer(1, "", result);
    }

    private static BufferedImage watermark(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.setColor(new Color(255, 255, 255, 160));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, image.getWidth() / 6));
        g.rotate(Math.PI / 6);
        for (int y = 0; y < image.getHeight() * 2; y += image.getWidth() / 3) {
            g.drawString("SAMPLE SAMPLE SAMPLE", 0, y - image.getHeight() / 2);
        }
        return copy;
    }

    private String save(String name, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        files.put(name, out.toByteArray());
        return name;
    }

    private Object createOrder(String account, Map<String, Object> params) {
        String type = String.valueOf(params.get("type"));
        Map<String, Object> order = new LinkedHashMap<>();
        if (type.equals("1")) {
            int[] spec = spec(params.get("spec"));
            if (spec == null || !files.containsKey(params.get("photo_name")) || !files.containsKey(params.get("photo_name_wm"))) {
                return answer(0, "照片不存在", null);
            }
            order.put("amount", (double) spec[2]);
            order.put("_photo", params.get("photo_name"));
            order.put("_photo_wm", params.get("photo_name_wm"));
        } else if (type.equals("2")) {
            int quantity;
            try {
                quantity = Integer.parseInt(String.valueOf(params.get("quantity")));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (!files.containsKey(params.get("print_name"))) {
                return answer(0, "照片不存在", null);
            }
            for (String field : new String[]{"receiver", "phone", "address"}) {
                if (String.valueOf(params.get(field)).isBlank()) {
                    return answer(0, "请填写收件人、手机号和地址", null);
                }
            }
            if (quantity < 1) {
                return answer(0, "数量至少为1", null);
            }
            boolean urgent = "1".equals(params.get("urgent"));
            order.put("amount", quantity * PRINT_PRICE + (urgent ? URGENT_FEE : 0));
            order.put("quantity", quantity);
            order.put("urgent", urgent);
            order.put("receiver", params.get("receiver"));
            order.put("linkPhone", params.get("phone"));
            order.put("address", params.get("address"));
        } else if (type.equals("3")) {
            if (String.valueOf(params.get("title")).isBlank() || params.get("content") == null) {
                return answer(0, "简历不能为空", null);
            }
            order.put("amount", RESUME_PRICE);
            order.put("title", params.get("title"));
            order.put("_file", String.valueOf(params.get("content")).getBytes(StandardCharsets.UTF_8));
        } else {
            return answer(0, "订单类型错误", null);
        }
        long id = orders.size() + 1;
        order.put("id", id);
        order.put("type", Integer.parseInt(type));
        order.put("orderSn", "FP" + (100000 + id));
        order.put("payStatus", 0);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("downloadUrl", "http://www.orders.example/download/" + id + "/FP" + (100000 + id) + (type.equals("3") ? ".txt" : ".jpg"));
        order.put("_account", account);
        orders.add(order);
        return answer(1, "", order);
    }

    /** The file behind an order's download URL: the résumé, or the e-photo, clean once paid. */
    private byte[] download(String path) {
        Map<String, Object> order = findOrder(path.split("/")[2]);
        if (order == null) {
            return null;
        }
        if (order.containsKey("_file")) {
            return (byte[]) order.get("_file");
        }
        return files.get(order.get(order.get("payStatus").equals(1) ? "_photo" : "_photo_wm"));
    }

    /** The order list page of job 9: the user's orders of that type, each a link to its details. */
    private String orderList(Map<String, Object> params) {
        String account = accounts.get(String.valueOf(params.get("token")));
        StringBuilder page = new StringBuilder("<html><body>");
        if (!"order_list".equals(params.get("a")) || account == null) {
            return page.append("请先登录</body></html>").toString();
        }
        for (Map<String, Object> order : orders) {
            if (order.get("_account").equals(account) && String.valueOf(order.get("type")).equals(params.get("type"))
                    && order.get("_cancelled") == null) {
                page.append("<p><a href=\"http://www.photoapp.example/index.php?a=order_details&id=").append(order.get("id"))
                        .append("\">").append(order.get("orderSn")).append(' ').append(order.get("createTime")).append("</a></p>");
            }
        }
        return page.append("</body></html>").toString();
    }

    private Map<String, Object> findOrder(Object id) {
        try {
            return orders.get(Integer.parseInt(String.valueOf(id)) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int[] spec(Object id) {
        try {
            return SPECS[Integer.parseInt(String.valueOf(id)) - 1];
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    /** JSON of maps, lists, strings, numbers and booleans; keys that start with "_" stay inside. */
    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!entry.getKey().toString().startsWith("_")) {
                    json.append(json.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
                }
            }
            return json.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder json = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                json.append(json.length() > 1 ? "," : "").append(toJson(item));
            }
            return json.append(']').toString();
        }
        if (value instanceof String) {
            return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        }
        return String.valueOf(value);
    }

    private static void parseQuery(String query, Map<String, Object> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Parts with a file name become byte arrays, the others text. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            boolean isFile = part.substring(0, headerEnd).contains("filename=");
            params.put(name, isFile ? content : new String(content, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
