/*
 * Replacement for the web servers that the app fetches from, which these machines cannot reach:
 * the KMA pages and frame images, the radar-maps JSON and tiles, the rain timeline JSON and
 * OpenWeatherMap's current weather. One proxy on 127.0.0.1 that the JVM's http and https proxy
 * settings point at; https comes as CONNECT and is answered over TLS with the key store that the
 * build makes (the JVM's trust store, target/web.p12). Every answer is made from the request and
 * the clock; the weather comes from the nearest place in stations.csv beside this file.
 */
package com.example.mapdemo.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each connection runs on its own daemon thread, and the proxy answers exactly one request on it.
 * serve reads the request head; for CONNECT it reads the second head inside TLS. answer then picks
 * a reply from the host and path. The pages, JSON lists and frame URLs are all anchored on
 * newestAt(now). past, ahead and kept return 404 for a time that is off the ten-minute grid or
 * outside its window. png draws each frame as a disc whose colour comes from the frame's time.
 * start must run before the app makes its first fetch, because the proxy settings it sets are what
 * route that traffic here. A second call returns at once, because web.replacement.port is already
 * set.
 */
public final class WebReplacement {
    static final ZoneId KST = ZoneId.of("Asia/Seoul");
    static final ZoneId UTC = ZoneOffset.UTC;
    static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /** How far back each source keeps its frames. */
    static final long KEPT_MINUTES = 3 * 24 * 60;
    static final String SAT_KO = "/repositary/image/sat/gk2a/KO/gk2a_ami_le1b_rgb-daynight_ko020lc_";
    static final String SAT_EA = "/repositary/image/sat/gk2a/EA/gk2a_ami_le1b_rgb-daynight_ea020lc_";
    static final String QPF = "/cgi-bin/rdr_new/nph-qpf_web_img?tm=0&ef=";

    /** Starts the one replacement of this JVM and points the http and https proxy settings at it. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("web.replacement.port") != null) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> serve(socket, tls));
                    worker.setDaemon(true);
                    worker.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "web-replacement");
        acceptor.setDaemon(true);
        acceptor.start();
        String port = Integer.toString(server.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("web.replacement.port", port);
    }

    private static void serve(Socket socket, SSLContext tls) {
        try (Socket plain = socket) {
            InputStream in = plain.getInputStream();
            OutputStream out = plain.getOutputStream();
            String[] request = readHead(in);
            String host, target;
            if (request[0].equals("CONNECT")) {
                host = request[1].split(":")[0];
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, 443, true);
                secure.setUseClientMode(false);
                in = secure.getInputStream();
                out = secure.getOutputStream();
                target = readHead(in)[1];
            } else {
                URI uri = URI.create(request[1]);
                host = uri.getHost();
                target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            }
            Object[] answer = answer(host, target, Instant.now());
            byte[] body = answer[2] instanceof String ? ((String) answer[2]).getBytes(StandardCharsets.UTF_8) : (byte[]) answer[2];
            out.write(("HTTP/1.1 " + answer[0] + (answer[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + answer[1]
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    private static String[] readHead(InputStream in) throws Exception {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
        }
        return head.toString().split("\r\n")[0].split(" ");
    }

    /** The answer to one request: status, content type and body. */
    static Object[] answer(String host, String target, Instant now) {
        Instant newest = newestAt(now);
        String path = target.split("\\?")[0];
        Matcher m;
        // Unlike the real OpenWeatherMap service, which turns away a request without a valid appid
        // key, this stub never reads appid or units. It answers any request whose latitude and
        // longitude are in range. The temperature is the nearest station's CSV value plus a daily
        // swing of two degrees.
        if (host.equals("api.openweathermap.org") && path.equals("/data/2.5/weather")) return weather(target, now);
        if (host.equals("api.rainviewer.com") && path.endsWith("/weather-maps.json")) return json(radarMaps(newest));
        if (host.equals("vapi.kma.go.kr") && path.equals("/capi/url/vs_10minutes_rain_timeline.php")) return timeline(param(target, "tm"), newest);
        if (path.equals("/weather/images/rader.jsp"))
            return page("<img src=\"/cgi-bin/rdr_new/nph-rdr_cmp_img?img=LN&tm=" + key(newest, KST) + "&disp=X\">");
        if (path.equals("/weather/images/rader_sat_lgt.jsp"))
            return page("<img src=\"/cgi-bin/rdr_new/nph-rdr_sat_lgt_img_v3?tm=" + key(newest, KST) + "&sat=ir1&rdr=lng&map=HC&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000&fog=0\">");
        if (path.equals("/eng/weather/images/lightning.jsp"))
            return page(frames("<img src=\"/repositary/image/lgt/img/lgt_kma_%s.png\">", newest, KST, true));
        if (path.equals("/weather/images/rader_qpf.jsp"))
            return page("<img src=\"" + QPF + "10&option=0&size=640&zoom_level=0&zoom_x=0000000&zoom_y=0000000\" alt=\"QPF analysis: "
                    + DateTimeFormatter.ofPattern("yyyy. MM. dd. HH:mm").format(newest.atZone(KST)) + " KST\">");
        if (path.equals("/weather/images/satellite_gk2a.jsp"))
            return page(frames("<img src=\"" + (target.endsWith("?area=ea020lc") ? SAT_EA : SAT_KO) + "%s.thn.png\">", newest, UTC, false));
        if (host.equals("m.kma.go.kr") && path.equals("/"))
            return page(frames("<img src=\"/repositary/image/sat/gk2a/KO/thumbnails/gk2a_%s.thn.png\">", newest, UTC, false));
        // frame images: each source has its frames every ten minutes back to KEPT_MINUTES, and no later ones
        if ((m = Pattern.compile("(?:/RDR_CMP_LNG_|/lgt_kma_|/rdr_sfc_pty_img_|nph-rdr_sat_lgt_img_v3\\?tm=)(\\d{12})[._&]").matcher(target)).find())
            return past(instant(m.group(1), KST), newest);
        if ((m = Pattern.compile("_(?:ko|ea)020lc_(\\d{12})\\.thn\\.png").matcher(path)).find()) return past(instant(m.group(1), UTC), newest);
        if ((m = Pattern.compile("nph-qpf_web_img\\?tm=0&ef=(\\d+)&").matcher(target)).find())
            return ahead(newest, Integer.parseInt(m.group(1)), 350);
        if ((m = Pattern.compile("/qpf_ana_img_(\\d{12})_m(\\d{3})_1453\\.png").matcher(path)).find())
            return kept(instant(m.group(1), KST), newest) ? ahead(instant(m.group(1), KST), Integer.parseInt(m.group(2)), 120) : notFound();
        if (host.equals("tilecache.rainviewer.com")) {
            if (path.startsWith("/v2/coverage/0/") && path.endsWith(".png")) return png(0x80808080);
            if ((m = Pattern.compile("^/v2/(radar|satellite)/(nowcast_)?(\\d+)/512/.*\\.png$").matcher(path)).find()) {
                long seconds = Long.parseLong(m.group(3));
                long minutesAhead = (seconds - newest.getEpochSecond()) / 60;
                boolean nowcast = m.group(2) != null;
                if (seconds % 600 != 0 || nowcast != minutesAhead > 0 || (nowcast && m.group(1).equals("satellite"))) return notFound();
                return nowcast ? ahead(newest, (int) minutesAhead, 60) : past(Instant.ofEpochSecond(seconds), newest);
            }
        }
        return notFound();
    }

    /** The newest frame of every source at a time: its last whole ten minutes, less ten for processing. */
    static Instant newestAt(Instant time) {
        return time.truncatedTo(ChronoUnit.HOURS).plus(time.atZone(UTC).getMinute() / 10 * 10 - 10, ChronoUnit.MINUTES);
    }

    private static String frames(String tag, Instant newest, ZoneId zone, boolean oldestFirst) {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Instant frame = newest.minus(oldestFirst ? 50 - i * 10 : i * 10, ChronoUnit.MINUTES);
            html.append(String.format(tag, key(frame, zone)));
        }
        return html.toString();
    }

    /** Whether the sources still keep a frame of that time: ten-minute steps back to KEPT_MINUTES. */
    private static boolean kept(Instant frame, Instant newest) {
        long minutesBack = ChronoUnit.MINUTES.between(frame, newest);
        return frame.atZone(UTC).getMinute() % 10 == 0 && minutesBack >= 0 && minutesBack <= KEPT_MINUTES;
    }

    /** A past frame that the source keeps, or 404. */
    private static Object[] past(Instant frame, Instant newest) {
        return kept(frame, newest) ? png(colour(frame)) : notFound();
    }

    static Instant instant(String key, ZoneId zone) {
        return LocalDateTime.parse(key, KEY).atZone(zone).toInstant();
    }

    /** A forecast frame, 10 to limit minutes after its base in ten-minute steps, or 404. */
    private static Object[] ahead(Instant base, int minutes, int limit) {
        if (minutes < 10 || minutes > limit || minutes % 10 != 0) return notFound();
        return png(colour(base.plus(minutes, ChronoUnit.MINUTES)));
    }

    private static String radarMaps(Instant newest) {
        long base = newest.getEpochSecond();
        StringBuilder past = new StringBuilder(), nowcast = new StringBuilder(), infrared = new StringBuilder();
        for (int i = 12; i >= 0; i--) frame(past, base - i * 600L, "/v2/radar/");
        for (int i = 1; i <= 6; i++) frame(nowcast, base + i * 600L, "/v2/radar/nowcast_");
        for (int i = 2; i >= 0; i--) frame(infrared, base - i * 600L, "/v2/satellite/");
        return "{\"version\":\"2.0\",\"generated\":" + newest.getEpochSecond() + ",\"host\":\"https://tilecache.rainviewer.com\",\"radar\":{\"past\":["
                + past + "],\"nowcast\":[" + nowcast + "]},\"satellite\":{\"infrared\":[" + infrared + "]}}";
    }

    private static void frame(StringBuilder list, long time, String path) {
        list.append(list.length() == 0 ? "" : ",").append("{\"time\":").append(time).append(",\"path\":\"").append(path).append(time).append("\"}");
    }

    /** The rain timeline for the request time tm (UTC): its analysis time and the forecast minutes, "1" where an image exists. */
    private static Object[] timeline(String tm, Instant newest) {
        Instant asked;
        try {
            asked = instant(tm, UTC);
        } catch (Exception e) {
            return json("{\"result\":\"fail\",\"message\":\"tm\"}");
        }
        Instant init = asked.isBefore(newest) ? newestAt(asked) : newest;
        StringBuilder times = new StringBuilder();
        for (int minutes = 0; minutes <= 180; minutes += 10)
            times.append(minutes == 0 ? "" : ",").append("[").append(minutes / 10).append(",\"").append(key(init.plus(minutes, ChronoUnit.MINUTES), UTC))
                    .append("\",\"").append(minutes).append("\",\"").append(minutes <= 120 ? 1 : 0).append("\"]");
        String at = key(init, UTC);
        return json("{\"result\":\"success\",\"data\":{\"initDate\":\"" + at.substring(0, 8) + "\",\"initTime\":\"" + at.substring(8) + "\",\"times\":[" + times + "]}}");
    }

    /** Current weather of the station nearest to lat/lon, its temperature following the local hour. */
    private static Object[] weather(String target, Instant now) {
        double lat, lon;
        try {
            lat = Double.parseDouble(param(target, "lat"));
            lon = Double.parseDouble(param(target, "lon"));
        } catch (Exception e) {
            lat = Double.NaN;
            lon = 0;
        }
        if (!(lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180))
            return new Object[] {400, "application/json", "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}"};
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations()) {
            double dLat = Double.parseDouble(station[2]) - lat;
            double dLon = (Double.parseDouble(station[3]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = station;
            }
        }
        double localHour = now.atZone(UTC).getHour() + now.atZone(UTC).getMinute() / 60.0 + Double.parseDouble(nearest[3]) / 15;
        double temp = Double.parseDouble(nearest[4]) + 2 * Math.sin(2 * Math.PI * (localHour - 9) / 24);
        return json(String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"main\":{\"temp\":%.2f,\"humidity\":%s,\"pressure\":%s},"
                + "\"sys\":{\"country\":\"%s\"},\"name\":\"%s\",\"cod\":200}", nearest[3], nearest[2], temp, nearest[5], nearest[6], nearest[1], nearest[0]));
    }

    static List<String[]> stations() {
        List<String[]> stations = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(WebReplacement.class.getResourceAsStream("stations.csv"), StandardCharsets.UTF_8))) {
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) if (!line.isEmpty()) stations.add(line.split(","));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return stations;
    }

    private static String param(String target, String name) {
        for (String pair : target.substring(target.indexOf('?') + 1).split("&"))
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        return "";
    }

    static String key(Instant time, ZoneId zone) {
        return KEY.format(time.atZone(zone));
    }

    private static int colour(Instant frame) {
        long step = frame.getEpochSecond() / 600;
        return 0xC0000000 | (int) (step * 0x2F1B37 & 0xFFFFFF);
    }

    private static Object[] page(String body) {
        return new Object[] {200, "text/html; charset=UTF-8", "<html><body>" + body + "</body></html>"};
    }

    private static Object[] json(String body) {
        return new Object[] {200, "application/json", body};
    }

    private static Object[] notFound() {
        return new Object[] {404, "text/plain", "Not Found"};
    }

    /** A 64 x 64 PNG: a disc of the frame's colour on a clear ground. */
    static Object[] png(int argb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 64; y++) {
                raw.write(0);
                for (int x = 0; x < 64; x++) {
                    boolean in = (x - 31.5) * (x - 31.5) + (y - 31.5) * (y - 31.5) <= 31 * 31;
                    raw.write(new byte[] {(byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (in ? argb >>> 24 : 0)});
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
                raw.writeTo(deflate);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 6).array());
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return new Object[] {200, "image/png", png.toByteArray()};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
