// Stand-in for the app's two outside APIs, which can't be had here: v.juhe.cn's character query
// (/xhzd/query) and route.showapi.com's news (109-34 channels, 109-35 news). The app reaches it as its
// HTTP proxy (http.proxyHost/http.proxyPort). Characters come from Debian's unicode-data and
// rime-data-wubi, news from a JSON file {"channels":[{channelId,name}],"items":[{channelId,...}]};
// any other host's GET gets the file of that name from the image folder. JDK only:
//   java stubs/api/ApiStandIn.java PORT UNIHAN_DIR NEWS_FILE IMAGE_DIR
// UNIHAN_DIR holds Unihan_Readings.txt and Unihan_IRGSources.txt, unpacked from unicode-data.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.*;
import java.util.stream.Collectors;

public class ApiStandIn {
    static final List<String> FIELDS = Arrays.asList("kXHC1983", "kHanyuPinyin", "kMandarin", "kDefinition", "kRSUnicode", "kTotalStrokes");
    static final Map<String, Map<String, String>> unihan = new HashMap<>();
    static final Map<String, String> radicals = new HashMap<>();
    static final Map<String, String> wubi = new HashMap<>();
    static Map<?, ?> news;
    static String src;
    static int at;

    public static void main(String[] args) throws Exception {
        for (String file : new String[]{"Unihan_Readings.txt", "Unihan_IRGSources.txt"}) {
            for (String line : Files.readAllLines(Paths.get(args[1], file))) {
                String[] f = line.split("\t");
                if (f.length == 3 && FIELDS.contains(f[1])) {
                    String zi = new String(Character.toChars(Integer.parseInt(f[0].substring(2), 16)));
                    unihan.computeIfAbsent(zi, k -> new HashMap<>()).put(f[1], f[2]);
                }
            }
        }
        for (String line : Files.readAllLines(Paths.get("/usr/share/unicode/CJKRadicals.txt"))) {
            String[] f = line.split("; ");
            if (f.length == 3) {
                radicals.put(f[0], new String(Character.toChars(Integer.parseInt(f[2], 16))));
            }
        }
        for (String line : Files.readAllLines(Paths.get("/usr/share/rime-data/build/wubi86.table.txt"))) {
            String[] f = line.split("\t");
            if (f.length == 3 && f[0].codePointCount(0, f[0].length()) == 1 && f[1].length() > wubi.getOrDefault(f[0], "").length()) {
                wubi.put(f[0], f[1]);
            }
        }
        src = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
        news = (Map<?, ?>) parse();
        Path images = Paths.get(args[3]);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = new HashMap<>();
            for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
            Object answer = null;
            if ("v.juhe.cn".equals(host) && uri.getPath().equals("/xhzd/query")) {
                answer = character(query.get("key"), query.get("word"));
            } else if ("route.showapi.com".equals(host) && uri.getPath().startsWith("/109-3")) {
                answer = map("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", news(uri.getPath(), query));
            }
            Path file = images.resolve(Paths.get(uri.getPath()).getFileName() + "");
            byte[] body = answer != null ? json(answer).getBytes(StandardCharsets.UTF_8)
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", answer != null ? "application/json;charset=utf-8" : "image/png");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("API stand-in on 127.0.0.1:" + args[0] + ", " + unihan.size() + " characters");
    }

    static Map<String, Object> character(String key, String word) {
        Map<String, String> u = word == null ? null : unihan.get(word);
        // Any non-empty key passes here, while the real character service checks the key against a
        // registered account and refuses other keys with this same error.
        if (key == null || key.isEmpty()) {
            return map("reason", "错误的请求KEY", "result", null, "error_code", 10001);
        } else if (u == null || !u.containsKey("kMandarin") || !u.containsKey("kRSUnicode")) {
            return map("reason", "查询不到结果", "result", null, "error_code", 215301);
        }
        Set<String> readings = new LinkedHashSet<>();
        for (String field : FIELDS.subList(0, 3)) {
            if (readings.isEmpty() && u.containsKey(field)) {
                readings.addAll(Arrays.asList(u.get(field).replaceAll("[\\d.*,]+:", "").split("[ ,]+")));
            }
        }
        Set<String> toneless = new LinkedHashSet<>();
        for (String reading : readings) {
            String marks = Normalizer.normalize(reading, Normalizer.Form.NFD).replaceAll("[\u0300\u0301\u0304\u030c]", "");
            toneless.add(Normalizer.normalize(marks, Normalizer.Form.NFC));
        }
        String pinyin = String.join(",", readings);
        String definition = u.getOrDefault("kDefinition", "");
        List<String> xiangjie = new ArrayList<>(readings);
        for (String sense : definition.split(";")) {
            xiangjie.add(sense.trim());
        }
        return map("reason", "返回成功", "error_code", 0, "result", map("zi", word, "py", String.join(",", toneless),
                "pinyin", pinyin, "bushou", radicals.get(u.get("kRSUnicode").split("[. ]")[0]),
                "bihua", u.getOrDefault("kTotalStrokes", "").split(" ")[0], "wubi", wubi.getOrDefault(word, ""),
                "jijie", Arrays.asList(word + " " + pinyin, definition), "xiangjie", xiangjie));
    }

    static Map<String, Object> news(String path, Map<String, String> query) {
        if (path.equals("/109-34")) {
            List<?> channels = (List<?>) news.get("channels");
            return map("ret_code", 0, "totalNum", channels.size(), "channelList", channels);
        }
        List<Object> items = new ArrayList<>();
        for (Object item : (List<?>) news.get("items")) {
            if (((Map<?, ?>) item).get("channelId").equals(query.get("channelId"))) {
                items.add(item);
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int max = Integer.parseInt(query.getOrDefault("maxResult", "20"));
        int from = Math.min(items.size(), (page - 1) * max);
        return map("ret_code", 0, "pagebean", map("allPages", (items.size() + max - 1) / max, "currentPage", page,
                "allNum", items.size(), "maxResult", max, "contentlist", items.subList(from, Math.min(items.size(), from + max))));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String json(Object value) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        } else if (value instanceof List) {
            return ((List<?>) value).stream().map(ApiStandIn::json).collect(Collectors.joining(",", "[", "]"));
        } else if (value instanceof String) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }

    /** Reads the JSON value at src[at]: objects, arrays, strings, numbers, true, false, null. */
    static Object parse() {
        while (Character.isWhitespace(src.charAt(at))) {
            at++;
        }
        char c = src.charAt(at);
        if (c == '{' || c == '[') {
            Map<String, Object> object = new LinkedHashMap<>();
            List<Object> array = new ArrayList<>();
            at++;
            while (true) {
                while (Character.isWhitespace(src.charAt(at))) {
                    at++;
                }
                if (src.charAt(at) == '}' || src.charAt(at) == ']') {
                    at++;
                    return c == '{' ? object : array;
                } else if (src.charAt(at) == ',') {
                    at++;
                } else if (c == '{') {
                    String key = (String) parse();
                    at = src.indexOf(':', at) + 1;
                    object.put(key, parse());
                } else {
                    array.add(parse());
                }
            }
        } else if (c == '"') {
            StringBuilder out = new StringBuilder();
            for (at++; (c = src.charAt(at++)) != '"'; out.append(c)) {
                if (c == '\\') {
                    c = src.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(src.substring(at, at += 4), 16);
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
            }
            return out.toString();
        }
        int start = at;
        while (at < src.length() && ",}] \t\r\n".indexOf(src.charAt(at)) < 0) {
            at++;
        }
        String token = src.substring(start, at);
        return token.equals("null") ? null : token.equals("true") || token.equals("false") ? (Object) Boolean.valueOf(token)
                : token.matches("-?\\d+") ? (Object) Long.valueOf(token) : Double.valueOf(token);
    }
}
