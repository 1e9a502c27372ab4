/*
 * Stand-in for the company's server behind unLockFence, which can't be had here (see README).
 * It takes the app's FenceBody at POST /fence/unlock, refuses with a message what the forms must
 * not send, prints what it accepts, and answers in the envelope {"code": 200 or 400, "msg": ...}.
 * Run: java stubs/server/FenceServer.java [port]   (the port of the app's setting server_b)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FenceServer {
    /** A field of the flat JSON object that the app sends: a string or a bare value. */
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}]+))");
    private static final DateTimeFormatter END_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final AtomicInteger accepted = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fence/unlock", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher m = FIELD.matcher(body);
            while (m.find()) {
                fields.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3).trim());
            }
            String refusal = check(fields);
            String answer;
            if (refusal == null) {
                System.out.println("accepted #" + accepted.incrementAndGet() + ": " + fields);
                answer = "{\"code\":200,\"msg\":\"ok\"}";
            } else {
                System.out.println("refused (" + refusal + "): " + body);
                answer = "{\"code\":400,\"msg\":\"" + refusal + "\"}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port + "/");
    }

    /** Why the request is refused, or null to accept it. */
    private static String check(Map<String, String> fields) {
        if (!fields.getOrDefault("carId", "").matches("[1-9]\\d*")) {
            return "请选择车辆";
        }
        try {
            if (!LocalDateTime.parse(fields.getOrDefault("unlockEndTime", ""), END_TIME).isAfter(LocalDateTime.now())) {
                return "结束时间须晚于当前时间";
            }
        } catch (DateTimeParseException e) {
            return "结束时间须为 yyyy-MM-dd HH:mm:ss";
        }
        if ("1".equals(fields.get("applType")) && fields.getOrDefault("region", "").isEmpty()) {
            return "请选择目的地";
        }
        return null;
    }
}
