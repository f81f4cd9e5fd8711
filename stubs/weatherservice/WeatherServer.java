/*
 * WeatherServer: a local stand-in for the remote weather service the app talks to
 * (hosts v0.yiketianqi.com, spot.yiketianqi.com and apia.yikeapi.com).
 *
 * It listens on 127.0.0.1 only. Nothing is canned: every value is computed from the
 * request (city or coordinates, scenic-spot id, date) with a stable hash plus simple
 * climate and astronomy formulas, so the same city and date always give the same
 * answer and different cities give different answers.
 *
 * Endpoints:
 *   GET /api?version=v63|v91|v31&city=..[&province=..]   or  &lng=..&lat=..&point=gaode
 *   GET /aqi/rankcity[?order=asc]
 *   GET /?cityid=..                  (scenic spot, 7 days)
 *   GET /wannianli/?date=yyyy-MM-dd  (almanac yi/ji)
 *
 * Run it alone (default port 8901):
 *   java -cp target/classes:<gson jar> weatherservice.WeatherServer [port]
 *
 * Rules a test can rely on:
 *   - stableHash(parts...): h = 1125899906842597L; for every part, for every char c:
 *     h = 31*h + c, then h = 31*h + '|'; then a murmur-style 64-bit mix; result h & 0x7fffffff.
 *   - Alarms: a city has stableHash(city) % 3 alarms (0, 1 or 2) today, see alarmCount().
 *   - v31's first 7 days equal v91's days (same day() function); rankcity "aqi" equals v63 "air".
 */
package weatherservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeatherServer {

    private static final String[] IMG = {"qing", "yun", "yin", "yu", "lei", "xue", "wu"};
    private static final String[] WEA = {"晴", "多云", "阴", "小雨", "雷阵雨", "小雪", "雾"};
    private static final int[] WEA_WEIGHT = {28, 22, 12, 23, 6, 5, 4}; // percent, sums to 100
    private static final int[] HUMIDITY_BASE = {35, 50, 60, 75, 70, 70, 80};
    private static final int YIN = 2, YU = 3, LEI = 4, XUE = 5, WU = 6;
    private static final String[] WIND = {"东风", "南风", "西风", "北风", "东北风", "东南风", "西南风", "西北风"};
    private static final String[] AIR_LEVEL = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    /** Upper bounds of each pollutant's six levels (pm25, pm10, o3, no2, so2, co), its own concentration breakpoints. */
    private static final int[][] POLLUTANT_LIMITS = {{35, 75, 115, 150, 250, 500}, {50, 150, 250, 350, 420, 600},
        {160, 200, 300, 400, 800, 1200}, {40, 80, 180, 280, 565, 940}, {50, 150, 475, 800, 1600, 2620}, {2, 4, 14, 24, 36, 60}};
    private static final String[] AIR_TIPS = {
        "空气很好，可以外出活动，呼吸新鲜空气。",
        "空气质量可以接受，极少数敏感人群应减少户外活动。",
        "儿童、老人及心脏、呼吸系统疾病患者应减少长时间户外锻炼。",
        "敏感人群应避免户外活动，一般人群适量减少户外运动。",
        "老年人和病人应留在室内，一般人群减少户外活动。",
        "所有人应避免户外活动，关闭门窗。"};
    private static final String[][] ADVICE = { // kouzhao, waichu, yundong, kaichuang, jinghuaqi by tier
        {"无需戴口罩", "适宜外出", "适宜户外运动", "适宜开窗通风", "无需开启净化器"},
        {"建议戴口罩", "减少长时间外出", "减少户外运动", "减少开窗时间", "建议开启净化器"},
        {"外出请佩戴防护口罩", "尽量避免外出", "停止户外运动", "关闭门窗", "请开启净化器"}};
    private static final String[] ALARM_TYPES = {"大风", "寒潮", "大雾", "暴雨", "道路结冰"};
    private static final String[] ALARM_LEVELS = {"蓝色", "黄色", "橙色", "红色"};
    private static final String[] MOON = {"新月", "峨眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "残月"};
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] ALMANAC = {"祭祀", "祈福", "出行", "嫁娶", "入宅", "开市", "交易", "动土", "破土",
        "安葬", "修造", "栽种", "纳财", "会友", "理发", "沐浴", "扫舍", "求医", "装修", "搬家"};
    private static final double SYNODIC = 29.530588;
    private static final long NEW_MOON_2000 = Instant.parse("2000-01-06T18:14:00Z").getEpochSecond();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    record City(String province, String name, double lat, double lng) {}

    /** A resolved location: key feeds the hash, name is what the response shows. */
    record Place(String key, String name, String province, double lat, double lng) {}

    record Day(LocalDate date, int img, int nightImg, int high, int low, int air,
               int windDir, int nightWindDir, int windLo, int windHi, int humidity) {
        String winSpeed() { return windLo == windHi ? windLo + "级" : windLo + "-" + windHi + "级"; }
        boolean wet() { return img == YU || img == LEI || img == XUE; }
    }

    private static final List<City> CITIES = List.of(
        new City("浙江", "杭州", 30.27, 120.16), new City("北京", "北京", 39.90, 116.41),
        new City("广东", "广州", 23.13, 113.26), new City("广东", "深圳", 22.54, 114.06),
        new City("上海", "上海", 31.23, 121.47), new City("江苏", "南京", 32.06, 118.80),
        new City("江苏", "苏州", 31.30, 120.58), new City("四川", "成都", 30.57, 104.07),
        new City("重庆", "重庆", 29.56, 106.55), new City("湖北", "武汉", 30.59, 114.31),
        new City("陕西", "西安", 34.34, 108.94), new City("天津", "天津", 39.13, 117.20),
        new City("辽宁", "沈阳", 41.80, 123.43), new City("黑龙江", "哈尔滨", 45.80, 126.53),
        new City("吉林", "长春", 43.82, 125.32), new City("山东", "济南", 36.65, 117.12),
        new City("山东", "青岛", 36.07, 120.38), new City("河南", "郑州", 34.75, 113.63),
        new City("湖南", "长沙", 28.23, 112.94), new City("江西", "南昌", 28.68, 115.86),
        new City("福建", "福州", 26.07, 119.30), new City("福建", "厦门", 24.48, 118.09),
        new City("云南", "昆明", 25.04, 102.71), new City("贵州", "贵阳", 26.65, 106.63),
        new City("广西", "南宁", 22.82, 108.37), new City("海南", "海口", 20.04, 110.20),
        new City("海南", "三亚", 18.25, 109.51), new City("西藏", "拉萨", 29.65, 91.14),
        new City("新疆", "乌鲁木齐", 43.83, 87.62), new City("甘肃", "兰州", 36.06, 103.83),
        new City("山西", "太原", 37.87, 112.55), new City("安徽", "合肥", 31.82, 117.23),
        new City("内蒙古", "呼和浩特", 40.84, 111.75), new City("河北", "石家庄", 38.04, 114.51),
        new City("宁夏", "银川", 38.49, 106.23), new City("青海", "西宁", 36.62, 101.78));

    private final HttpServer server;
    private final ExecutorService pool;

    private WeatherServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static WeatherServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "weather-stub");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        WeatherServer ws = new WeatherServer(s, pool);
        s.createContext("/", ws::handle);
        s.start();
        return ws;
    }

    public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 8901);
        System.out.println(ws.getUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) throw new ApiError(405, "只支持GET请求");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            body = switch (path) {
                case "/api" -> api(q);
                case "/aqi/rankcity" -> rank(q);
                case "/" -> spot(q);
                case "/wannianli" -> almanac(q);
                default -> throw new ApiError(404, "接口不存在");
            };
        } catch (RuntimeException e) {
            ApiError err = e instanceof ApiError a ? a : e instanceof IllegalArgumentException
                ? new ApiError(400, "参数格式错误") : new ApiError(500, "服务器内部错误: " + e);
            status = err.status;
            body = obj("errcode", status == 400 || status == 405 ? 100 : status, "errmsg", err.getMessage());
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    private static Object api(Map<String, String> q) {
        Place p = locate(q);
        String version = q.getOrDefault("version", "");
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        Map<String, Object> m = obj("cityid", cityId(p), "city", p.name(), "update_time", now.format(TIME));
        switch (version) {
            case "v63" -> now(m, p, now);
            case "v91" -> {
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) days.add(v91Day(p, today.plusDays(i), i == 0 ? now.getHour() : 0));
                m.put("data", days);
            }
            case "v31" -> {
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 40; i++) {
                    Day d = day(p, today.plusDays(i));
                    days.add(obj("date", d.date().toString(), "wea", WEA[d.img()], "wea_img", IMG[d.img()],
                        "tem1", str(d.high()), "tem2", str(d.low()),
                        "win", WIND[d.windDir()] + d.winSpeed(), "air", str(d.air())));
                }
                m.put("data", days);
            }
            default -> throw new ApiError(400, "不支持的版本");
        }
        return m;
    }

    private static void now(Map<String, Object> m, Place p, LocalDateTime now) {
        Day d = day(p, now.toLocalDate());
        String k = p.key() + now.toLocalDate();
        int level = airIndex(d.air());
        double[] sun = sun(p, d.date());
        int vis = d.img() == WU ? 1 + stableHash(k, "vis") % 3 : 10 + stableHash(k, "vis") % 21;
        m.putAll(obj("wea", WEA[d.img()], "wea_img", IMG[d.img()], "tem", str(hourTemp(d, now.getHour())),
            "tem1", str(d.high()), "tem2", str(d.low()), "win", WIND[d.windDir()], "win_speed", d.windLo() + "级",
            "humidity", d.humidity() + "%", "visibility", vis + "km", "pressure", str(1000 + stableHash(k, "hpa") % 30),
            "air", str(d.air()), "air_level", AIR_LEVEL[level], "air_tips", AIR_TIPS[level],
            "sunrise", hm(sun[0]), "sunset", hm(sun[1]), "alarm", alarms(p)));
        m.put("aqi", aqiDetail(d, (String) m.get("update_time")));
        m.put("hours", hours(p, d.date(), now.getHour()));
    }

    private static Map<String, Object> aqiDetail(Day d, String updateTime) {
        int air = d.air(), tier = adviceTier(airIndex(air));
        int pm25 = (int) Math.round(air * 0.7), pm10 = (int) Math.round(air * 1.1);
        int o3 = 20 + air / 3, no2 = 8 + air / 5, so2 = 3 + air / 12, co = 1 + air / 100;
        Map<String, Object> m = obj("update_time", updateTime, "air", str(air),
            "air_level", AIR_LEVEL[airIndex(air)], "air_tips", AIR_TIPS[airIndex(air)]);
        int[] values = {pm25, pm10, o3, no2, so2, co};
        String[] names = {"pm25", "pm10", "o3", "no2", "so2", "co"};
        for (int i = 0; i < names.length; i++) {
            m.put(names[i], str(values[i]));
            int level = 0;
            while (level < 5 && values[i] > POLLUTANT_LIMITS[i][level]) level++;
            m.put(names[i] + "_desc", AIR_LEVEL[level]);
        }
        String[] advice = {"kouzhao", "waichu", "yundong", "kaichuang", "jinghuaqi"};
        for (int i = 0; i < advice.length; i++) m.put(advice[i], ADVICE[tier][i]);
        return m;
    }

    private static Map<String, Object> v91Day(Place p, LocalDate date, int startHour) {
        Day d = day(p, date);
        double[] sun = sun(p, date);
        double age = moonAge(date);
        return obj("date", date.toString(), "week", WEEK[date.getDayOfWeek().getValue() - 1],
            "wea", WEA[d.img()], "wea_img", IMG[d.img()],
            "wea_day", WEA[d.img()], "wea_day_img", IMG[d.img()],
            "wea_night", WEA[d.nightImg()], "wea_night_img", IMG[d.nightImg()],
            "tem1", str(d.high()), "tem2", str(d.low()),
            "win", List.of(WIND[d.windDir()], WIND[d.nightWindDir()]), "win_speed", d.winSpeed(),
            "humidity", str(d.humidity()), "air", str(d.air()), "air_level", AIR_LEVEL[airIndex(d.air())],
            "rain", str(rainChance(p, d)), "uvDescription", uv(d),
            "sunrise", hm(sun[0]), "sunset", hm(sun[1]),
            "moonrise", hm(sun[0] + age * 50), "moonset", hm(sun[1] + age * 50),
            "moonPhrase", MOON[(int) Math.floor(age / SYNODIC * MOON.length + 0.5) % MOON.length],
            "hours", hours(p, date, startHour), "index", indexes(d));
    }

    private static Object rank(Map<String, String> q) {
        LocalDate today = LocalDate.now();
        Map<City, Integer> air = new HashMap<>();
        CITIES.forEach(c -> air.put(c, day(place(c), today).air()));
        List<City> sorted = new ArrayList<>(CITIES);
        sorted.sort(Comparator.comparingInt((City c) -> air.get(c)).thenComparing(City::name));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            City c = sorted.get(i);
            list.add(obj("city", c.name(), "province", c.province(), "aqi", str(air.get(c)), "pm", str(i + 1)));
        }
        if (!"asc".equalsIgnoreCase(q.get("order"))) Collections.reverse(list);
        return obj("update_time", LocalDateTime.now().format(TIME), "list", list);
    }

    private static Object spot(Map<String, String> q) {
        String id = q.get("cityid");
        if (id == null || id.isBlank()) throw new ApiError(400, "缺少cityid参数");
        Place p = new Place(id, "景点" + id, "", 30, 120);
        LocalDateTime now = LocalDateTime.now();
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Day d = day(p, now.toLocalDate().plusDays(i));
            double[] sun = sun(p, d.date());
            days.add(obj("date", d.date().toString(), "wea", WEA[d.img()], "wea_img", IMG[d.img()],
                "wea_day", WEA[d.img()], "wea_day_img", IMG[d.img()],
                "wea_night", WEA[d.nightImg()], "wea_night_img", IMG[d.nightImg()],
                "tem_day", str(d.high()), "tem_night", str(d.low()), "win_speed", d.winSpeed(),
                "sunrise", hm(sun[0]), "sunset", hm(sun[1]),
                "hours", hours(p, d.date(), i == 0 ? now.getHour() : 0)));
        }
        return obj("cityid", id, "city", p.name(), "data", days);
    }

    private static Object almanac(Map<String, String> q) {
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", "").trim());
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "缺少或无效的date参数");
        }
        String ds = date.toString();
        List<String> words = new ArrayList<>(List.of(ALMANAC));
        words.sort(Comparator.comparingInt(w -> stableHash(ds, "yiji", w)));
        int yi = 3 + stableHash(ds, "yi") % 3, ji = 3 + stableHash(ds, "ji") % 3;
        return obj("date", ds, "yi", String.join(" ", words.subList(0, yi)),
            "ji", String.join(" ", words.subList(yi, yi + ji)));
    }

    // ---------------------------------------------------------------- location

    private static Place locate(Map<String, String> q) {
        String city = q.getOrDefault("city", "").trim();
        if (!city.isEmpty()) {
            for (City c : CITIES) {
                if (c.name().equals(city) || (c.name() + "市").equals(city)) return place(c);
            }
            String prov = q.getOrDefault("province", "").trim();
            for (City c : CITIES) {
                if (!prov.isEmpty() && prov.startsWith(c.province())) {
                    return new Place(city, city, c.province(), c.lat(), c.lng());
                }
            }
            return new Place(city, city, prov, 30, 120);
        }
        Double lng = number(q.get("lng")), lat = number(q.get("lat"));
        if (lng == null || lat == null) throw new ApiError(400, "缺少城市或经纬度参数");
        double shrink = Math.cos(Math.toRadians(lat)); // degrees of longitude are shorter away from the equator
        return place(CITIES.stream().min(Comparator.comparingDouble((City c) ->
            Math.pow((c.lng() - lng) * shrink, 2) + Math.pow(c.lat() - lat, 2))).orElseThrow());
    }

    private static Place place(City c) { return new Place(c.name(), c.name(), c.province(), c.lat(), c.lng()); }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String cityId(Place p) { return String.format("101%06d", stableHash(p.key(), "id") % 1_000_000); }

    // ---------------------------------------------------------------- derivation (shared by all endpoints)

    /** Stable hash over the string forms of parts; never negative. See the header comment. */
    public static int stableHash(Object... parts) {
        long h = 1125899906842597L;
        for (Object part : parts) {
            String s = String.valueOf(part);
            for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
            h = 31 * h + '|';
        }
        h = (h ^ (h >>> 33)) * 0xff51afd7ed558ccdL;
        h = (h ^ (h >>> 33)) * 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return (int) (h & 0x7fffffff);
    }

    /** The whole weather of one place on one date. */
    static Day day(Place p, LocalDate date) {
        String k = p.key(), ds = date.toString();
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0);
        double mean = 25 - 0.7 * (p.lat() - 18) + (4 + 0.4 * (p.lat() - 18)) * season
            + stableHash(k, ds, "noise") % 9 - 4;
        int spread = 4 + stableHash(k, ds, "spread") % 9;
        int high = (int) Math.round(mean + spread / 2.0), low = high - spread;
        int img = weather(stableHash(k, ds, "day"), high, low);
        int night = stableHash(k, ds, "turn") % 3 == 0 ? weather(stableHash(k, ds, "night"), high, low) : img;
        double r = stableHash(k, ds, "air") % 1000 / 1000.0;
        int air = 15 + (int) Math.round(305 * r * r);
        int windLo = 1 + stableHash(k, ds, "wind") % 5;
        int windHi = Math.min(5, windLo + stableHash(k, ds, "gust") % 2);
        int humidity = HUMIDITY_BASE[img] + stableHash(k, ds, "hum") % 20;
        return new Day(date, img, night, high, low, air, stableHash(k, ds, "dir") % WIND.length,
            stableHash(k, ds, "dir2") % WIND.length, windLo, windHi, humidity);
    }

    /** Weighted pick; snow needs low <= 2, thunder needs high >= 20, otherwise rain. */
    private static int weather(int h, int high, int low) {
        int r = h % 100, i = 0;
        while (r >= WEA_WEIGHT[i]) r -= WEA_WEIGHT[i++];
        if (i == XUE && low > 2) i = YU;
        if (i == LEI && high < 20) i = YU;
        if (i == YU && low <= -3) i = XUE;
        return i;
    }

    /** Daily curve: low at 05:00, high at 14:00. */
    private static int hourTemp(Day d, int hour) {
        double f = hour >= 5 && hour <= 14
            ? (1 - Math.cos(Math.PI * (hour - 5) / 9.0)) / 2
            : (1 + Math.cos(Math.PI * ((hour + 10) % 24) / 15.0)) / 2;
        return (int) Math.round(d.low() + (d.high() - d.low()) * f);
    }

    /** 24 hourly entries from startHour of date; hours past midnight use the next day. */
    private static List<Object> hours(Place p, LocalDate date, int startHour) {
        List<Object> list = new ArrayList<>();
        Day today = day(p, date), tomorrow = day(p, date.plusDays(1));
        for (int i = 0; i < 24; i++) {
            int h = startHour + i;
            Day d = h < 24 ? today : tomorrow;
            list.add(obj("hours", String.format("%02d:00", h % 24), "wea", WEA[d.img()], "wea_img", IMG[d.img()],
                "tem", str(hourTemp(d, h % 24)), "win", WIND[d.windDir()], "win_speed", d.windLo() + "级",
                "aqi", str(Math.max(5, d.air() + stableHash(p.key(), date, h, "aqi") % 21 - 10))));
        }
        return list;
    }

    /** Index into AIR_LEVEL: <=50 优, <=100 良, <=150 轻度, <=200 中度, <=300 重度, else 严重污染. */
    static int airIndex(int v) { return v <= 50 ? 0 : v <= 100 ? 1 : v <= 150 ? 2 : v <= 200 ? 3 : v <= 300 ? 4 : 5; }

    private static int adviceTier(int level) { return level <= 1 ? 0 : level <= 3 ? 1 : 2; }

    /** Sunrise and sunset in minutes after midnight, Beijing time (UTC+8, meridian 120E). */
    private static double[] sun(Place p, LocalDate date) {
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0);
        double cosH = -Math.tan(Math.toRadians(p.lat())) * Math.tan(decl);
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) * 4;
        double noon = 720 + (120 - p.lng()) * 4;
        return new double[]{noon - half, noon + half};
    }

    /** Moon age in days at noon Beijing time, from the new moon of 2000-01-06 18:14 UTC. */
    private static double moonAge(LocalDate date) {
        long t = date.atTime(12, 0).toInstant(ZoneOffset.ofHours(8)).getEpochSecond();
        double days = (t - NEW_MOON_2000) / 86400.0;
        return ((days % SYNODIC) + SYNODIC) % SYNODIC;
    }

    private static String hm(double minutes) {
        int m = Math.floorMod((int) Math.round(minutes), 1440);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private static int rainChance(Place p, Day d) {
        int h = stableHash(p.key(), d.date(), "rain");
        if (d.wet()) return 60 + h % 36;
        return switch (d.img()) {
            case YIN -> 20 + h % 21;
            case WU -> 5 + h % 11;
            case 1 -> 10 + h % 16;
            default -> h % 11;
        };
    }

    private static String uv(Day d) { return d.img() == 0 ? (d.high() >= 25 ? "强" : "中等") : d.img() == 1 ? "中等" : "弱"; }

    /** Alarm rule: today a city has stableHash(city) % 3 alarms (0, 1 or 2). */
    public static int alarmCount(String city) { return stableHash(city) % 3; }

    private static List<Object> alarms(Place p) {
        List<Object> list = new ArrayList<>();
        int first = stableHash(p.key(), "alarm");
        for (int i = 0; i < alarmCount(p.key()); i++) {
            String type = ALARM_TYPES[(first + i) % ALARM_TYPES.length];
            String level = ALARM_LEVELS[stableHash(p.key(), "level", i) % ALARM_LEVELS.length];
            list.add(obj("alarm_type", type, "alarm_level", level, "alarm_content",
                p.name() + "气象台发布" + type + level + "预警，请相关单位和人员做好防范准备。"));
        }
        return list;
    }

    private static List<Object> indexes(Day d) {
        int mean = (d.high() + d.low()) / 2, spread = d.high() - d.low();
        String temps = "气温" + d.low() + "~" + d.high() + "℃，";
        String uv = uv(d);
        String dress = mean >= 28 ? "炎热" : mean >= 20 ? "舒适" : mean >= 12 ? "较舒适"
            : mean >= 5 ? "较冷" : mean >= -5 ? "冷" : "寒冷";
        String dressTip = mean >= 28 ? "建议穿短衫、短裤等清凉夏季服装。" : mean >= 20 ? "建议穿T恤、衬衫等薄款服装。"
            : mean >= 12 ? "建议穿薄外套或长袖衬衫。" : mean >= 5 ? "建议穿夹克、毛衣等保暖衣物。"
            : "建议穿棉衣、羽绒服等厚实冬装。";
        int coldScore = (spread >= 10 ? 1 : 0) + (d.low() <= 0 ? 1 : 0) + (d.wet() ? 1 : 0);
        String cold = new String[]{"少发", "较易发", "易发", "极易发"}[coldScore];
        boolean badOut = d.wet() || d.img() == WU || d.air() > 150;
        String sport = badOut ? "较不宜" : mean >= 30 || mean <= 0 ? "较适宜" : "适宜";
        String wash = d.wet() ? "不宜" : d.img() == WU || d.img() == YIN ? "较不宜" : "适宜";
        String spreadLevel = d.windHi() >= 4 ? "良" : d.windHi() >= 2 ? "中" : "较差";
        return List.of(
            obj("title", "紫外线指数", "level", uv, "desc", "紫外线强度" + uv + "，"
                + ("强".equals(uv) ? "外出请涂抹防晒霜、戴遮阳帽。" : "外出适当防护即可。")),
            obj("title", "穿衣指数", "level", dress, "desc", temps + dressTip),
            obj("title", "感冒指数", "level", cold, "desc", "少发".equals(cold)
                ? "天气条件适宜，感冒机率较低。" : temps + "请注意增减衣物，预防感冒。"),
            obj("title", "运动指数", "level", sport, "desc", badOut
                ? "天气或空气条件欠佳，建议在室内运动。" : temps + "适合进行户外运动。"),
            obj("title", "洗车指数", "level", wash, "desc", "不宜".equals(wash)
                ? "有降水，洗车后容易再次弄脏。" : "天气条件" + wash + "洗车。"),
            obj("title", "空气污染扩散条件指数", "level", spreadLevel, "desc", "风力" + d.winSpeed() + "，"
                + ("较差".equals(spreadLevel) ? "不利于污染物扩散。" : "有利于污染物扩散。")));
    }

    private static String str(Object o) { return String.valueOf(o); }
}
