package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The endpoints of the API stand-in: answers built from the catalogue (stubs/server/catalogue.json)
 * and from the state that earlier calls made (users, favourites, records, coupons, coins, ...).
 * Billing answers unpaid unless a test sets a pay state with {@link #setPaid}; the licence
 * holder's and the player partner's verification always refuse.
 */
public class Api {
    /** Paths answered as plain JSON although they are not under api/ (request type 0 in the app). */
    static final Set<String> PLAIN = new HashSet<>(Arrays.asList("v2/base/info"));

    /**
     * Thrown by handlers to end a call with the carried status and message instead of an answer;
     * the codes used here are 204 when nothing is offered, 402, 403 and 404.
     */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /**
     * Supplies the port for every URL handed out and the key and iv of the xkl answer.
     */
    private final StandInServer server;
    /**
     * The parsed catalogue. Handlers that add fields to one of its records do so on a deepCopy or
     * on a fresh object built from it, so the catalogue keeps its values across calls.
     */
    final JsonObject cat;
    /** Everything the app reported (path + parameters/body), in arrival order. */
    public final List<String> reported = new CopyOnWriteArrayList<>();
    /** Login codes sent "by SMS": phone -> code. Also printed to the log. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /**
     * Tokens issued by newToken. Logout removes one, and so does a refresh; because access and
     * refresh token are the same string, a token stops working once it has been refreshed.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();           // token -> phone
    /**
     * Open QR logins by code. Slot 0 holds the confirming phone and slot 1 its token, both null
     * until standin/qrlogin is opened. Slot 2 holds the MAC to bind, null for codes made through
     * api/. Only the partner's qrcode-status removes an entry, after reporting it confirmed.
     */
    private final Map<String, String[]> qrLogins = new ConcurrentHashMap<>();       // qrcode -> {phone, token, box}
    /**
     * A bound box counts as signed in for who and signedIn without any token. Bindings come from a
     * confirmed QR login and from api/sdk/login-info, and logout drops them.
     */
    private final Map<String, String> devices = new ConcurrentHashMap<>();          // box (MAC) -> signed-in phone
    /**
     * Per caller: item id to item, kept by sync in insertion order so that the item touched last
     * is listed first.
     */
    private final Map<String, Map<String, JsonObject>> favs = new ConcurrentHashMap<>(), records = new ConcurrentHashMap<>(),
            subjectFavs = new ConcurrentHashMap<>();
    /**
     * Keyed by endpoint and caller, e.g. "upfav:anonymous"; only action "replace" writes here.
     */
    private final Map<String, JsonArray> legacy = new ConcurrentHashMap<>();         // upfav/uprecord/upsubject
    /**
     * Claimed coupon ids per caller; a set, so a second claim of one id shows as add returning
     * false.
     */
    private final Map<String, Set<Integer>> coupons = new ConcurrentHashMap<>();     // user -> coupon ids claimed
    /**
     * Coin balance per caller. It changes only through addCoins, so each change also lands in
     * coinLog; vipInfo shows it divided by 100.
     */
    private final Map<String, Long> coins = new ConcurrentHashMap<>();
    /**
     * Completions per caller and task id, counted by task_complete; sign tasks are judged from
     * signed instead.
     */
    private final Map<String, Map<Integer, Integer>> taskDone = new ConcurrentHashMap<>();
    /**
     * Lottery prizes of a non-zero prizeType, found again by their recId when they are redeemed or
     * exchanged.
     */
    private final Map<String, List<JsonObject>> prizesWon = new ConcurrentHashMap<>();
    /**
     * Pay states by key, shared by all callers rather than kept per user; a key never set reads as
     * unpaid.
     */
    private final Map<String, Boolean> paid = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> coinLog = new ConcurrentHashMap<>();
    /**
     * Holds today() strings, so a fresh sign-in is allowed once the day string changes.
     */
    private final Map<String, String> signed = new ConcurrentHashMap<>();            // user -> day of the last sign-in
    /**
     * Draw counts keyed by the caller followed by the today() day string, so each day starts again
     * from zero.
     */
    private final Map<String, Integer> draws = new ConcurrentHashMap<>();             // user + day -> draws
    private final Map<String, JsonArray> guideTags = new ConcurrentHashMap<>();
    /**
     * Lottery wins of every caller with masked nicknames, listed by lottery_msg.
     */
    private final List<JsonObject> winners = new CopyOnWriteArrayList<>();
    /**
     * Cash-activity gold per caller. Having an entry at all marks a caller as taking part:
     * cashactivity_check answers 1014, and only a caller without an entry gets firstGold.
     */
    private final Map<String, Long> cashGold = new ConcurrentHashMap<>();
    /**
     * Keys "epId:rewardType" already paid per caller, so each episode and reward type pays once.
     */
    private final Map<String, Set<String>> rewarded = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> cashLog = new ConcurrentHashMap<>();         // user -> rewards granted (CashActivityRecordBean)
    /**
     * A caller's withdrawal answer, kept to answer a repeated exchange and for the coupon and
     * message lists.
     */
    private final Map<String, JsonObject> withdrawn = new ConcurrentHashMap<>();
    /**
     * One counter for QR codes, tokens, order ids, prize recIds, withdrawal coupon ids and
     * activation codes. The first value issued is 1001, e.g. QR code "q1001".
     */
    private final AtomicLong seq = new AtomicLong(1000);

    Api(StandInServer server) throws Exception {
        this.server = server;
        // Throws when the catalogue can't be read, isn't valid JSON, or has a top level that is
        // not an object, so no Api exists without a catalogue.
        cat = loadCatalogue();
    }

    /** The catalogue: the file of the setting video.stub.catalogue, by default stubs/server/catalogue.json. */
    private static JsonObject loadCatalogue() throws Exception {
        // A relative path is resolved against the process's working directory.
        File f = new File(System.getProperty("video.stub.catalogue", "stubs/server/catalogue.json"));
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Volatile because offerUpdate and offerPatch write these fields while request handling reads
     * them, possibly on other threads.
     */
    private volatile JsonObject update, patch;

    /** Offers an app update (AppVInfo fields) to the version check; null withdraws it. */
    public void offerUpdate(JsonObject appVInfo) {
        update = appVInfo;
    }

    /** Offers a hot patch (HotPatchRsp fields) to the patch check; null withdraws it. */
    public void offerPatch(JsonObject hotPatchRsp) {
        patch = hotPatchRsp;
    }

    /** Sets a pay state: "vip" (pay status / vip info), "renew" (auto renewal), "program:<id>" (single programme). */
    public void setPaid(String what, boolean isPaid) {
        // api/pay/contract-cancel also clears "renew". tvod_check tests its qrcodeId directly as a
        // key, e.g. "program:42".
        paid.put(what, isPaid);
    }

    /**
     * Boolean.TRUE.equals reads an absent key as false without unboxing a null.
     */
    private boolean paid(String what) {
        return Boolean.TRUE.equals(paid.get(what));
    }

    // ---------------------------------------------------------------- dispatch

    Object answer(StandInServer.Call c) {
        // name is the part after the last slash, e.g. "v2/update/app" gives "app". A path without
        // a slash gives itself, since lastIndexOf returns -1.
        String p = c.path, name = p.substring(p.lastIndexOf('/') + 1);
        // Reports are tested first, so api/sync/... is logged here rather than reaching partner.
        // matches needs the whole path to fit, so "v2/events" is not a report.
        if (p.matches("v3/report/.*|api/sync/.*|v2/event|useraction|videoplay|playquality|log")) return report(c);
        if (p.equals("video/playinfo")) return playInfo(c);
        // Any path under film/ or snm/ is refused with 403 before the name switch could answer it.
        if (p.matches("(film|snm)/.*")) throw new Refused(403, "not authorised");   // player partner: refuses
        if (p.equals(StandInServer.XKL_API)) return xkl();
        if (p.startsWith("standin/")) return standIn(c, name);
        if (p.startsWith("api/")) return partner(c, name);
        // Exact full paths; every case here returns or throws.
        switch (p) {
            case "v2/base/info":
                return obj("baseVersion", 0, "forceVersion", 0, "isShowDialog", false, "desc", new JsonArray(), "appBlackList", new JsonArray());
            case "v2/testenv/sec":
                throw new Refused(403, "not a test environment");
            case "v3/update/patch":
                // Answers 204 while no patch is offered; offerPatch sets one.
                if (patch == null) throw new Refused(204, "");
                return patch;
            case "v2/report_control":
                // The catalogue's reportControl record as it stands, or null when it is absent.
                return cat.get("reportControl");
        }
        // Matched on the last segment only, so these cases answer under any prefix. Cases that
        // break fall through to the handler chain below.
        switch (name) {
            case "c_verify":                                   // licence holder: always refuses
                return obj("code", "998", "msg", "licence refused");
            case "pauth":                                      // player partner's authorisation: always refuses
                throw new Refused(403, "not authorised");
            case "c_api.json":                                 // partner client configuration
                return cat.get("partnerConfig");
            case "app":                                        // v2/update/app: an update only when one is offered
                if (update == null) throw new Refused(204, "");
                return update;
            case "source":                                     // v2/p2p/source: no peers
                return obj("interval", 60, "list", new JsonArray());
            case "mabl":                                       // v2/dsk/mabl: black and white lists
                return config("blackwhite");
            case "bg":                                         // v3/videotv/bg: the picture with the words of its type (img/rule_<type>.png: rules, descriptions, pay tips, contact), else the one background
                // Looks for the picture under stubs/server/img relative to the working directory.
                // When it is missing, the break leaves the switch and the chain ends at
                // config("bg"), the catalogue's background record if it has one.
                if (new java.io.File("stubs/server/img/rule_" + c.str("type") + ".png").isFile()) return obj("picUrl", "{base}/img/rule_" + c.str("type") + ".png", "tagText", "");
                break;
            case "download": {                                 // v3/videotv/download: the catalogue's app of that package
                // The first catalogue app with that packageName; an empty object when none matches
                // or the parameter is missing.
                for (JsonObject a : all("apps")) if (str(a, "packageName").equals(c.str("packageName"))) return obj("app", a);
                return obj();
            }
            case "advert": {                                   // v3/videotv/advert: the catalogue's advert on its page type (2: category page), opening its video's detail; none elsewhere (no content: the app shows an advert for any answer it reads)
                JsonObject ad = cat.getAsJsonObject("config").getAsJsonObject("advert"), v = video(ad.get("video").getAsLong());
                // The advert shows only on its configured pageType (the parameter defaults to 0)
                // and only while its video exists; otherwise the call gets 204.
                if (c.num("pageType", 0) != ad.get("pageType").getAsLong() || v == null) throw new Refused(204, "");
                JsonArray extra = new JsonArray();
                // The detail page's extras, as key, value and value-type entries with the values
                // as text.
                extra.add(obj("key", "PROGRAM_ID", "value", v.get("id").getAsString(), "valtype", "long"));
                extra.add(obj("key", "VIDEO_TYPE_ID", "value", v.get("typeId").getAsString(), "valtype", "int"));
                return obj("version", ad.get("version"), "name", ad.get("name"), "pic", ad.get("pic"), "appInfo", obj("packageName", cat.get("package")),
                        "common", obj("type", "intent", "skipSelf", false, "intent", obj("packageName", cat.get("package"),
                                "className", "com.lordara.video.search.business.detail.DetailActivity", "extra", extra)));
            }
        }
        // The first non-null answer wins, so a name a handler knows hides any config record of the
        // same name. The result is null when no handler knows the name.
        Object r = videos(c, name);
        if (r == null) r = layout(c, name);
        if (r == null) r = user(c, name);
        if (r == null) r = activity(c, name);
        if (r == null) r = config(name);
        return r;
    }

    private JsonObject xkl() {
        // A single key entry: the fixed id plus the server's key and iv.
        JsonObject k = obj("a", StandInServer.XKL_ID, "b", server.xklKey, "c", server.xklIv);
        JsonArray list = new JsonArray();
        list.add(k);
        return obj("list", list);
    }

    private Object report(StandInServer.Call c) {
        // Keeps path, query parameters, form and body of each report as one line, in arrival
        // order.
        reported.add(c.path + " " + c.param + " " + c.form + " " + c.body);
        // api/ reports get the partner envelope with empty data. Others get code 0, the loopback
        // address and the current time in ms.
        return c.path.startsWith("api/") ? env(new JsonObject()) : obj("code", 0, "ip", "127.0.0.1", "time", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- catalogue look-ups

    JsonArray arr(String k) {
        JsonElement e = cat.get(k);
        // Missing or non-array entries read as empty, so loops over absent lists do nothing.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject video(long id) {
        // Linear scan returning the first record with the id, or null when none has it.
        for (JsonElement e : arr("videos")) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String list, long id) {
        for (JsonElement e : arr(list)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** A video as a list item (SearchItem, SubjectItem, FavoriteBean, ...): without episodes and clips. */
    static JsonObject item(JsonObject v) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.entrySet())
            if (!e.getKey().matches("eplist|clips|actors|filter|pinyin")) o.add(e.getKey(), e.getValue());
        o.addProperty("programId", v.get("id").getAsLong());
        // Sets the first episode's epId only when the video has an episode.
        if (v.getAsJsonArray("eplist").size() > 0) o.add("epId", v.getAsJsonArray("eplist").get(0).getAsJsonObject().get("epId"));
        // Keeps a skipType the catalogue sets, else uses 0.
        if (!o.has("skipType")) o.addProperty("skipType", 0);          // 2: the item opens the full-screen player
        return o;
    }

    private static JsonArray items(List<JsonObject> vs) {
        JsonArray a = new JsonArray();
        for (JsonObject v : vs) a.add(item(v));
        return a;
    }

    private List<JsonObject> all(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Page of a list: page counts from 1, size from the call's count (default 30). */
    static <T> List<T> page(List<T> l, long page, long count) {
        // A non-positive count falls back to 30 and a non-positive page to 1. With 45 items and
        // count 30, page 2 runs from 30 to 45 (15 items), and page 3 runs from 45 to 45, an empty
        // list. The result is a subList view of l.
        if (count <= 0) count = 30;
        if (page <= 0) page = 1;
        int from = (int) Math.min(l.size(), (page - 1) * count), to = (int) Math.min(l.size(), from + count);
        return l.subList(from, to);
    }

    /**
     * Phone keypad digit for each letter a..z: abc 2, def 3, ghi 4, jkl 5, mno 6, pqrs 7, tuv 8,
     * wxyz 9.
     */
    private static final String T9 = "22233344455566677778889999";

    /** Keyword match on name, pinyin initials, or T9 digits of the initials. */
    static boolean matches(JsonObject o, String kw) {
        // A null or empty keyword matches every record.
        if (kw == null || kw.isEmpty()) return true;
        String k = kw.trim().toLowerCase();
        String name = str(o, "name").toLowerCase(), py = str(o, "pinyin").toLowerCase();
        // Matches when the keyword is a case-insensitive substring of the name or the pinyin.
        if (name.contains(k) || py.contains(k)) return true;
        // Only all-digit keywords get the keypad match.
        if (!k.matches("[0-9]+")) return false;
        StringBuilder t9 = new StringBuilder();
        // Letters become keypad digits and other characters stay: pinyin "xyj" becomes "995", so
        // keyword "99" matches.
        for (char ch : py.toCharArray()) t9.append(ch >= 'a' && ch <= 'z' ? T9.charAt(ch - 'a') : ch);
        return t9.toString().contains(k);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Never returns null: absent, JsonNull or a null object give "", primitives give their
        // text, and objects and arrays give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private List<JsonObject> search(String kw, long typeId) {
        List<JsonObject> out = new ArrayList<>();
        // typeId <= 0 admits every type.
        for (JsonObject v : all("videos"))
            if (matches(v, kw) && (typeId <= 0 || v.get("typeId").getAsLong() == typeId)) out.add(v);
        // Most popular first. List.sort is stable, so videos with equal hot keep catalogue order.
        out.sort((a, b) -> Long.compare(b.get("hot").getAsLong(), a.get("hot").getAsLong()));
        return out;
    }

    // ---------------------------------------------------------------- videos, search, ranks, filters

    private Object videos(StandInServer.Call c, String name) {
        // Parameters with their defaults; v is null for an unknown or missing id.
        long id = c.num("id", 0), typeId = c.num("typeId", 0), page = c.num("page", 1), count = c.num("count", 30);
        JsonObject v = video(id);
        switch (name) {
            case "videodetail": {
                if (v == null) return obj();
                JsonObject o = item(v);
                o.add("eplist", v.get("eplist"));
                // currCount is the number of episodes listed, and epId is the first episode's id
                // or 0 when there is none.
                o.addProperty("currCount", v.getAsJsonArray("eplist").size());
                o.addProperty("epId", v.getAsJsonArray("eplist").size() > 0 ? v.getAsJsonArray("eplist").get(0).getAsJsonObject().get("epId").getAsLong() : 0);
                return o;
            }
            case "videoinfo": {
                if (v == null) return obj();
                long epId = c.num("epId", 0);
                JsonObject ep = null;
                // Keeps the first episode unless a later one matches epId; when several match, the
                // last match wins. An unknown epId such as 0 yields the first episode.
                for (JsonElement e : v.getAsJsonArray("eplist"))
                    if (ep == null || e.getAsJsonObject().get("epId").getAsLong() == epId) ep = e.getAsJsonObject();
                JsonObject o = obj("id", id, "typeId", v.get("typeId"), "typeName", v.get("typeName"), "contentType", 0,
                        "contentName", v.get("name"), "drm", 0);
                // Episode fields are added after the base fields and replace any with the same
                // name.
                if (ep != null) for (Map.Entry<String, JsonElement> e : ep.entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            }
            case "actors": {
                JsonArray a = new JsonArray();
                if (v != null) for (JsonElement e : v.getAsJsonArray("actors")) {
                    // Resolves actor ids against the catalogue and skips unknown ones.
                    JsonObject ac = byId("actors", e.getAsLong());
                    if (ac != null) a.add(ac);
                }
                return obj("actors", a);
            }
            case "videoround":
            case "videofocus": {
                JsonArray a = new JsonArray();
                // videoround lists the clips of kind blooper, and videofocus those of kind
                // highlight.
                String kind = name.equals("videoround") ? "blooper" : "highlight";
                if (v != null) for (JsonElement e : v.getAsJsonArray("clips")) {
                    JsonObject cl = e.getAsJsonObject();
                    if (!str(cl, "kind").equals(kind)) continue;
                    // Works on a deepCopy so the added type and name fields stay out of the
                    // catalogue.
                    JsonObject o = cl.deepCopy();
                    o.add("typeId", v.get("typeId"));
                    o.add("typeName", v.get("typeName"));
                    o.add("contentName", v.get("name"));
                    a.add(o);
                }
                return obj("list", a);
            }
            case "video_prevue": {                                       // the episode at epOrder
                if (v == null) return obj();
                for (JsonElement e : v.getAsJsonArray("eplist")) {
                    JsonObject ep = e.getAsJsonObject();
                    // Answers the first episode whose epOrder equals the parameter (default 1); no
                    // match gives an empty object.
                    if (ep.get("epOrder").getAsLong() == c.num("epOrder", 1))
                        return obj("epId", ep.get("epId"), "epName", ep.get("epName"), "epDrm", ep.get("epDrm"), "typeId", v.get("typeId"),
                                "isVip", ep.get("epIsVip"), "isTvod", ep.get("epIsTvod"));
                }
                return obj();
            }
            case "videorcmd":
            case "editorrcmd":
            case "guide_rcmd":
            case "navi_rcmd":
            case "cashactivity_rcmd": {
                List<JsonObject> l = new ArrayList<>();
                // Tags come from the video, or from the tags parameter when the id is unknown.
                // They are split on ASCII or full-width commas and on whitespace.
                Set<String> tags = new HashSet<>(Arrays.asList((v == null ? c.str("tags") + "" : str(v, "tags")).split("[,，\\s]+")));
                for (JsonObject o : all("videos")) {
                    if (o.get("id").getAsLong() == id) continue;
                    boolean shared = !Collections.disjoint(tags, Arrays.asList(str(o, "tags").split("[,，\\s]+")));
                    // With a known video, other videos sharing a tag or its type are listed; with
                    // an unknown id every video is.
                    if (v == null || shared || o.get("typeId").getAsLong() == v.get("typeId").getAsLong()) l.add(o);
                }
                List<JsonObject> shown = page(l, page, count);
                JsonArray list = items(shown);
                // Each listed video needs at least one episode, whose id and name fill the play
                // fields.
                for (int i = 0; i < shown.size(); i++) {   // what the guide's window plays: the item's first episode
                    JsonObject it = list.get(i).getAsJsonObject(), ep = shown.get(i).getAsJsonArray("eplist").get(0).getAsJsonObject();
                    it.add("playProgramId", shown.get(i).get("id"));
                    it.add("videoId", ep.get("epId"));
                    it.add("videoName", ep.get("epName"));
                    it.add("playName", shown.get(i).get("name"));
                    it.add("focusName", shown.get(i).get("name"));
                    it.addProperty("videoType", "1");
                    it.addProperty("videoDrm", 0);
                }
                // title is the catalogue title keyed by endpoint name, and tagTotal is the number
                // of types. With 45 matches and count 30, page 1 answers page 2, and page 2
                // answers 1 because page 3 would be empty.
                JsonObject o = obj("total", l.size(), "list", list, "title", cat.getAsJsonObject("titles").get(name),
                        "methodType", c.num("methodType", 0), "customTag", c.num("customTag", 0), "tagTotal", arr("types").size(),
                        "page", page(l, page + 1, count).isEmpty() ? 1 : page + 1);   // the page to ask next (换一批 sends back NaviRcmdResp.page), the first after the last
                return o;
            }
            case "suggest": {
                JsonArray a = new JsonArray();
                String kw = c.str("keyword");
                // Lists video names by popularity, then actor names, all matched by the same
                // keyword rules.
                for (JsonObject o : search(kw, 0)) a.add(obj("word", o.get("name")));
                for (JsonObject o : all("actors")) if (matches(o, kw)) a.add(obj("word", o.get("name")));
                return obj("list", a);
            }
            case "actorsearch": {
                String kw = c.str("kw");
                // Looks up by id first, else takes the first actor the keyword matches; a missing
                // kw matches the first actor.
                JsonObject actor = byId("actors", id);
                if (actor == null) for (JsonObject a : all("actors")) if (actor == null && matches(a, kw)) actor = a;
                List<JsonObject> l = new ArrayList<>();
                if (actor != null) for (JsonObject o : all("videos"))
                    for (JsonElement e : o.getAsJsonArray("actors")) if (e.getAsLong() == actor.get("id").getAsLong()) l.add(o);
                // actorName and actorUrl repeat name and picUrl on a copy. An unknown actor gives
                // only total 0 and an empty list.
                JsonObject o = actor == null ? obj() : actor.deepCopy();
                if (actor != null) {
                    o.add("actorName", actor.get("name"));
                    o.add("actorUrl", actor.get("picUrl"));
                }
                o.addProperty("total", l.size());
                o.add("list", items(page(l, page, count)));
                return o;
            }
            case "actorrank": {
                List<JsonObject> l = all("actors");
                JsonArray a = new JsonArray();
                // Catalogue order, paged, with the picture under the key pic.
                for (JsonObject o : page(l, page, count)) a.add(obj("id", o.get("id"), "name", o.get("name"), "pic", o.get("picUrl")));
                return obj("total", l.size(), "list", a);
            }
            case "search": {                                             // keyword (letters, T9 digits or text), type, page
                String kw = c.str("kw");
                // The list is filtered by the type parameter, where 0 means all types.
                List<JsonObject> l = search(kw, c.num("type", 0));
                JsonArray types = new JsonArray();
                // Per-type counts use the same keyword but ignore the type parameter; types with
                // no match are left out.
                for (JsonObject t : all("types")) {
                    int n = search(kw, t.get("typeId").getAsLong()).size();
                    if (n > 0) types.add(obj("id", t.get("typeId"), "name", t.get("typeName"), "num", n));
                }
                return obj("total", l.size(), "list", items(page(l, page, count)), "types", types);
            }
            case "quicksearch": {                                        // quick picks: keyword plus category, actor, year, tag, region
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : search(c.str("kw"), c.num("category", 0))) {
                    // The filters combine. Each one given must be a substring of its field.
                    String actor = c.str("actor"), tag = c.str("tag"), region = c.str("region"), director = c.str("director");
                    long y = o.get("year").getAsLong();
                    if (actor != null && !actor.isEmpty() && !str(o, "mainActor").contains(actor)) continue;
                    if (director != null && !director.isEmpty() && !str(o, "director").contains(director)) continue;
                    if (tag != null && !tag.isEmpty() && !str(o, "tags").contains(tag)) continue;
                    if (region != null && !region.isEmpty() && !str(o, "area").contains(region)) continue;
                    // A positive year must match exactly. startyear is a lower bound (0 means
                    // none), and endyear, when positive, is an upper bound.
                    if (c.num("year", 0) > 0 && y != c.num("year", 0)) continue;
                    if (y < c.num("startyear", 0) || c.num("endyear", 0) > 0 && y > c.num("endyear", 0)) continue;
                    l.add(o);
                }
                return obj("total", l.size(), "list", items(page(l, page, count)));
            }
            case "sublist": {
                JsonArray a = new JsonArray();
                for (JsonObject t : all("types")) {
                    JsonArray subs = new JsonArray();
                    // Collects the tags of every sub of the type, keeping positive tag ids only.
                    for (JsonElement sub : t.getAsJsonArray("subs"))
                        for (JsonElement tg : sub.getAsJsonObject().getAsJsonArray("tags")) {
                            JsonObject tag = tg.getAsJsonObject();
                            if (tag.get("tagId").getAsLong() > 0) subs.add(obj("id", tag.get("tagId"), "name", tag.get("tagName")));
                        }
                    a.add(obj("typeId", t.get("typeId"), "typeName", t.get("typeName"), "items", subs));
                }
                return obj("list", a);
            }
            case "subclassify": {                                        // a category, narrowed by one of its tags (subId)
                List<JsonObject> l = new ArrayList<>();
                long sub = c.num("subId", 0);
                // A subId <= 0 keeps the whole category; otherwise the video's filter array must
                // hold the tag id.
                for (JsonObject o : search("", typeId)) if (sub <= 0 || o.getAsJsonArray("filter").contains(new JsonPrimitive(sub))) l.add(o);
                // Pages are fixed at 30 whatever count says. offset is the number of items shown
                // through this page: with 45 matches, page 1 gives 30 and page 2 gives 45.
                return obj("total", l.size(), "offset", Math.min(l.size(), page * 30), "list", items(page(l, page, 30)));
            }
            case "related": {
                List<JsonObject> l = new ArrayList<>();
                String actor = c.str("actor");
                // Without an actor parameter, the programme's mainActor is used.
                if ((actor == null || actor.isEmpty()) && video(c.num("programId", 0)) != null) actor = str(video(c.num("programId", 0)), "mainActor");
                // Only the first comma-separated name is compared, as a substring of each other
                // video's mainActor. The programme itself is left out, and the list is not paged.
                for (JsonObject o : all("videos"))
                    if (o.get("id").getAsLong() != c.num("programId", 0) && actor != null && !actor.isEmpty() && str(o, "mainActor").contains(actor.split(",")[0])) l.add(o);
                return obj("title", cat.getAsJsonObject("titles").get("related"), "list", items(l));
            }
            case "rcmd_content": {
                JsonArray a = new JsonArray();
                String tag = c.str("tag");
                for (JsonObject o : all("videos")) {
                    // A missing or empty tag lists every video; otherwise the video's tags text
                    // must contain it.
                    if (tag != null && !tag.isEmpty() && !str(o, "tags").contains(tag)) continue;
                    JsonObject ep = o.getAsJsonArray("eplist").get(0).getAsJsonObject();
                    a.add(obj("programId", o.get("id"), "typeId", o.get("typeId"), "typeName", o.get("typeName"), "name", o.get("name"),
                            "focusName", o.get("name"), "picUrl", o.get("picUrl"), "epId", ep.get("epId"), "epName", ep.get("epName"),
                            "videoId", ep.get("epId"), "videoName", ep.get("epName"), "videoType", "1", "videoDrm", 0, "playName", o.get("name"),
                            "playProgramId", o.get("id")));
                }
                return obj("list", a);
            }
            case "childstar": {
                JsonArray list = new JsonArray(), slots = new JsonArray();
                // Videos of the type with id 15, by popularity, each as a detail slot.
                for (JsonObject o : search("", 15)) slots.add(obj("id", o.get("id"), "slotType", "video", "pure", obj("url", o.get("picUrl"),
                        "title", o.get("name"), "showTitle", true), "actionType", "detail", "detail", obj("videoid", o.get("id"), "typeid", o.get("typeId"), "name", o.get("name"))));
                list.add(obj("id", 1, "name", typeOf(15).get("typeName"), "slots", slots));
                return obj("bg", "", "list", list);
            }
            case "zhuiju": {                                             // catch-up: the week's days, each with the series airing
                JsonArray days = new JsonArray();
                long now = System.currentTimeMillis(), day = 86_400_000L;
                List<JsonObject> series = search("", 2);
                // Seven days, from three before now to three after, in steps of 24 hours.
                for (int d = -3; d <= 3; d++) {
                    long t = now + d * day;
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTimeInMillis(t);
                    JsonArray its = new JsonArray();
                    for (int i = 0; i < series.size(); i++) {
                        JsonObject o = series.get(i);
                        // A series shows on a day when its index plus DAY_OF_WEEK is even. On
                        // Sunday (1) that is indexes 1, 3, 5; on Monday (2) it is 0, 2, 4.
                        // Neighbouring days therefore show alternate halves.
                        if ((i + cal.get(java.util.Calendar.DAY_OF_WEEK)) % 2 == 0) its.add(obj("id", o.get("id"), "name", o.get("name"),
                                "thumb", o.get("thumb"), "typeId", o.get("typeId"), "itemType", 0, "begin", 1, "end", o.get("total")));
                    }
                    // format is month-day in the default time zone, freshTime is the day's instant
                    // in ms, and today marks the middle day.
                    days.add(obj("format", new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(t)), "freshTime", t, "today", d == 0, "items", its));
                }
                return obj("list", days);
            }
            case "viprights":
                return obj("list", cat.get("vipRights"));
            case "probend":
                // Both pictures are fixed, and the QR code targets the vip pay page.
                return obj("fullScreen", "{base}/img/probend_full.png", "smallScreen", "{base}/img/probend_small.png", "qrcode", payUrl(c, "vip"));
            case "guide_tag": {
                JsonArray a = new JsonArray();
                for (JsonObject t : all("types")) {
                    JsonArray tags = new JsonArray();
                    // Offers only the first sub of each type, with its positive tag ids.
                    for (JsonElement tg : t.getAsJsonArray("subs").get(0).getAsJsonObject().getAsJsonArray("tags"))
                        if (tg.getAsJsonObject().get("tagId").getAsLong() > 0) tags.add(tg);
                    a.add(obj("typeId", t.get("typeId"), "typeName", t.get("typeName"), "tagName", t.getAsJsonArray("subs").get(0).getAsJsonObject().get("subName"), "tags", tags));
                }
                return obj("list", a);
            }
            case "upload_tag":
                // Stores the first array of the posted body for the caller. guide_info reports the
                // guide open (1) before any upload and closed (0) after one.
                guideTags.put(who(c), listIn(c.body));
                return obj("resCode", 0);
            case "guide_info":
                return obj("isOpen", guideTags.containsKey(who(c)) ? 0 : 1);
            case "hotlist": {                                            // per category, by popularity
                JsonArray screens = new JsonArray();
                for (JsonObject t : all("types")) {
                    // The top ten per type; types without videos are left out.
                    List<JsonObject> l = search("", t.get("typeId").getAsLong());
                    if (!l.isEmpty()) screens.add(obj("typeName", t.get("typeName"), "items", items(page(l, 1, 10))));
                }
                return obj("list", screens);
            }
            case "hotsearch": {                                          // the most watched, and key groups of their names
                JsonArray keyList = new JsonArray(), keys = new JsonArray();
                // The ten most popular videos, with their names grouped by fives. For example, 7
                // videos give groups of 5 and 2, and none gives no group.
                List<JsonObject> hot = page(search("", 0), 1, 10);
                for (int i = 0; i < hot.size(); i++) {
                    keys.add(hot.get(i).get("name"));
                    if (keys.size() == 5 || i == hot.size() - 1) {
                        keyList.add(obj("keys", keys));
                        keys = new JsonArray();
                    }
                }
                return obj("list", items(hot), "keyList", keyList);
            }
            case "filtertags": {
                JsonObject t = typeOf(typeId);
                // An unknown type answers an empty name and no subs.
                return obj("typeId", typeId, "typeName", t == null ? "" : t.get("typeName"), "subs", t == null ? new JsonArray() : t.get("subs"));
            }
            case "filtervideo": {
                List<JsonObject> l = new ArrayList<>();
                // tags is a JSON array inside the parameters, each element holding a tagId.
                JsonArray tags = c.param.has("tags") ? c.param.getAsJsonArray("tags") : new JsonArray();
                for (JsonObject o : search("", typeId)) {
                    boolean ok = true;
                    for (JsonElement te : tags) {
                        long tagId = te.getAsJsonObject().get("tagId").getAsLong();
                        // A video must hold every positive tagId in its filter; non-positive ids
                        // are ignored.
                        if (tagId > 0 && !o.getAsJsonArray("filter").contains(new JsonPrimitive(tagId))) ok = false;
                    }
                    if (ok) l.add(o);
                }
                return obj("total", l.size(), "list", items(page(l, page, count)));
            }
            case "subject": {
                JsonObject s = byId("subjects", id);
                if (s == null) return obj();
                // On a copy, the video id list "videos" becomes the item list "lists"; unknown ids
                // are skipped.
                JsonObject o = s.deepCopy();
                JsonArray lists = new JsonArray();
                for (JsonElement e : s.getAsJsonArray("videos")) {
                    JsonObject vv = video(e.getAsLong());
                    if (vv != null) lists.add(item(vv));
                }
                o.remove("videos");
                o.add("lists", lists);
                return o;
            }
            case "chnepg": {
                JsonArray a = new JsonArray();
                // The eight most popular videos, each with its first episode.
                for (JsonObject o : page(search("", 0), 1, 8)) {
                    JsonObject ep = o.getAsJsonArray("eplist").get(0).getAsJsonObject();
                    a.add(obj("name", o.get("name"), "programId", o.get("id"), "typeName", o.get("typeName"), "epId", ep.get("epId"),
                            "epName", ep.get("epName"), "contentName", o.get("name")));
                }
                return obj("version", 1, "list", a);
            }
        }
        // Not a video endpoint, so answer tries the next handler.
        return null;
    }

    private JsonObject typeOf(long typeId) {
        for (JsonObject t : all("types")) if (t.get("typeId").getAsLong() == typeId) return t;
        return null;
    }

    // ---------------------------------------------------------------- home: navigation and layouts

    private Object layout(StandInServer.Call c, String name) {
        switch (name) {
            case "dynamic_navi":
                // naviMd5 is Integer.toHexString of the navi JSON text's String.hashCode, so it
                // normally changes when the navi changes. A negative hash such as -1 gives
                // "ffffffff".
                return obj("version", 1, "naviMd5", Integer.toHexString(cat.get("navi").toString().hashCode()), "navi", cat.get("navi"));
            case "dynamic_head": {
                // Layouts are keyed by nid as text; an unknown nid gives no clusters.
                JsonObject l = layoutOf(c.num("nid", 0));
                return obj("version", 1, "headId", c.num("nid", 0), "clusters", l == null ? new JsonArray() : clusters(l.getAsJsonArray("head")));
            }
            case "dynamic_layout": {
                JsonObject l = layoutOf(c.num("nid", 0));
                JsonArray pages = l == null ? new JsonArray() : l.getAsJsonArray("pages");
                int page = (int) c.num("page", 0);                   // counted from 0; an empty page ends the list
                // Outside 0..pages-1 the answer has no clusters, and total tells how many pages
                // exist.
                return obj("total", pages.size(), "clusters", page >= 0 && page < pages.size() ? clusters(pages.get(page).getAsJsonArray()) : new JsonArray());
            }
            case "dynamic_top":
            case "dynamic_member": {
                // Clusters from the catalogue's clusters record under the endpoint name. cluster
                // repeats the first one, or is an empty object when there is none.
                JsonArray cl = clusters(cat.getAsJsonObject("clusters").getAsJsonArray(name));
                return obj("version", 1, "headId", 0, "cluster", cl.size() > 0 ? cl.get(0) : obj(), "clusters", cl);
            }
            case "dynamic_headpre": {
                JsonArray a = new JsonArray();
                a.add(obj("preVer", 1, "time", "2026-01-01 00:00:00"));
                return obj("list", a);
            }
        }
        return null;
    }

    private JsonObject layoutOf(long nid) {
        // Looks up the nid's decimal text, e.g. 3 looks up "3".
        JsonElement e = cat.getAsJsonObject("layouts").get(String.valueOf(nid));
        return e == null ? null : e.getAsJsonObject();
    }

    /**
     * Clusters from the catalogue; a slot naming "video": id gets the video's picture, title and
     * an action that opens its detail.
     */
    private JsonArray clusters(JsonArray src) {
        JsonArray out = new JsonArray();
        // A null source gives no clusters.
        if (src == null) return out;
        for (JsonElement ce : src) {
            // Rewrites a deepCopy of each cluster, so the slot changes below leave the catalogue
            // as read.
            JsonObject cl = ce.getAsJsonObject().deepCopy();
            for (JsonElement se : cl.getAsJsonArray("slots")) {
                JsonObject s = se.getAsJsonObject();
                // Named data is filled in first, so a slot may carry both that data and a video.
                slotData(s);
                if (!s.has("video")) continue;
                // The video key is removed even when it names no video; such a slot keeps only
                // what slotData gave it.
                JsonObject v = video(s.remove("video").getAsLong());
                if (v == null) continue;
                JsonObject ep = v.getAsJsonArray("eplist").get(0).getAsJsonObject();
                s.add("contentData", obj("img", v.get("picUrl"), "title", v.get("name"), "desc", v.get("intro"), "tip", v.get("score"),
                        "name", v.get("name"), "url", v.get("picUrl")));
                // Ids are sent as text with type prefixes, e.g. id 42 as "L#42" and typeId 2 as
                // "I#2"; drm is always "I#0".
                s.add("extraData", obj("name", v.get("name"), "programId", "L#" + v.get("id").getAsString(), "programType", v.get("typeName"),
                        "epId", "L#" + ep.get("epId").getAsString(), "epName", ep.get("epName"), "epType", "0", "drm", "I#0"));
                // Opening the slot starts the detail page with the video's id, type and name as
                // extras.
                s.add("action", obj("actionType", "detail", "component", 1, "intent", obj("packageName", cat.get("package"),
                        "className", "com.lordara.video.search.business.detail.DetailActivity",
                        "extras", obj("PROGRAM_ID", "L#" + v.get("id").getAsString(), "VIDEO_TYPE_ID", "I#" + v.get("typeId").getAsString(),
                                "PROGRAM_NAME", v.get("name")))));
            }
            out.add(cl);
        }
        return out;
    }

    /**
     * Slot data the catalogue names rather than spells out: "linkage" (videos and subjects of a
     * linkage slot), "covers" (videos of a cover-story slot), "recommend" (a recommendation group,
     * counted and pictured from the videos of its tag), "app" and "apps" (apps of the catalogue).
     * Lists and objects reach the app as the JSON text that it parses ("jsonData").
     */
    private void slotData(JsonObject s) {
        // Fills the slot's existing contentData, or a new object that is added only if it gains
        // fields.
        JsonObject content = s.has("contentData") ? s.getAsJsonObject("contentData") : new JsonObject();
        // If a slot names several of linkage, covers, recommend and apps, they are handled in that
        // order and the last one's jsonData wins.
        if (s.has("linkage")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.remove("linkage").getAsJsonArray()) {
                JsonObject ref = e.getAsJsonObject(), v = ref.has("video") ? video(ref.get("video").getAsLong()) : null;
                JsonObject sub = ref.has("subject") ? byId("subjects", ref.get("subject").getAsLong()) : null;
                // A video whose isVip is "1" gets focusType 2; any other gets 0.
                if (v != null) items.add(obj("title", v.get("name"), "subTitle", v.get("tags"), "url", v.get("picUrl"), "infoTip", v.get("score"),
                        "infoType", 1, "focusType", "1".equals(str(v, "isVip")) ? 2 : 0, "actionType", "detail", "detail", obj("videoid", v.get("id"),
                                "typeid", v.get("typeId"), "name", v.get("name"), "thumb", v.get("thumb"))));
                if (sub != null) items.add(obj("title", sub.get("name"), "url", sub.get("background"),
                        "actionType", "subject", "subject", obj("id", sub.get("id"))));
            }
            content.add("jsonData", items);
        }
        if (s.has("covers")) {
            JsonArray covers = new JsonArray();
            for (JsonElement e : s.remove("covers").getAsJsonArray()) {
                JsonObject v = video(e.getAsLong());
                // Each cover video needs at least one episode, whose id becomes epId.
                if (v != null) covers.add(obj("programId", v.get("id"), "epId", v.getAsJsonArray("eplist").get(0).getAsJsonObject().get("epId"),
                        "typeId", v.get("typeId"), "name", v.get("name"), "intro", v.get("intro"), "picUrl", v.get("picUrl"),
                        "score", v.get("score"), "isVip", v.get("isVip"), "excl", v.get("excl"), "isTvod", v.get("isTvod")));
            }
            content.add("jsonData", covers);
        }
        if (s.has("recommend")) {                                  // the group's videos are those rcmd_content answers for its tag
            JsonObject r = s.remove("recommend").getAsJsonObject();
            JsonArray pics = new JsonArray();
            int n = 0;
            for (JsonObject v : all("videos"))
                if (str(v, "tags").contains(str(r, "tag")) && n++ < 4) pics.add(v.get("picUrl"));
            // r belongs to the slot's copy, so the added fields don't reach the catalogue.
            r.addProperty("contentCount", n);
            r.add("picUrls", pics);
            content.add("jsonData", r);
        }
        if (s.has("app")) {
            // Every app with the named package writes extraData, img and title, so with duplicate
            // packages the last one wins.
            for (JsonObject a : all("apps"))
                if (str(a, "packageName").equals(s.get("app").getAsString())) {
                    s.add("extraData", obj("name", a.get("name"), "packageName", a.get("packageName"), "url", a.get("url"), "version", "I#" + str(a, "version")));
                    content.add("img", a.get("icon"));
                    content.add("title", a.get("name"));
                }
            s.remove("app");
        }
        if (s.has("apps")) {
            JsonArray list = new JsonArray();
            // Apps come in the slot's order; names the catalogue lacks are skipped.
            for (JsonElement p : s.remove("apps").getAsJsonArray())
                for (JsonObject a : all("apps"))
                    if (str(a, "packageName").equals(p.getAsString())) list.add(obj("type", 1, "name", a.get("name"), "packageName", a.get("packageName"),
                            "url", a.get("url"), "icon", a.get("icon"), "version", a.get("version"), "isPreDownload", false));
            content.add("jsonData", obj("title", s.get("name"), "appList", list));
        }
        // Iterates over a copy because addProperty replaces entries. Each non-primitive value
        // becomes "S#" followed by its JSON text, e.g. [1,2] becomes "S#[1,2]".
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(content.entrySet()))
            if (!e.getValue().isJsonPrimitive()) content.addProperty(e.getKey(), "S#" + e.getValue());
        if (content.size() > 0) s.add("contentData", content);
    }

    // ---------------------------------------------------------------- user: sign-in, favourites, records, billing

    /**
     * The caller: the signed-in phone (token, userId parameter, or the phone signed in on this box),
     * else the box uuid. A box is known by its MAC ("device" when it sends none).
     */
    private String who(StandInServer.Call c) {
        // Order matters: a known token wins over a userId parameter, which wins over a box
        // binding. The uuid fallback, or "anonymous" without one, is not signed in.
        if (c.token != null && tokens.containsKey(c.token)) return tokens.get(c.token);
        String u = c.str("userId");
        if (u != null && !u.isEmpty()) return u;
        // str gives "" for a missing box or mac, which device turns into "device", so all boxes
        // without a MAC share one binding.
        if (devices.containsKey(device(str(c.box, "mac")))) return devices.get(device(str(c.box, "mac")));
        String box = str(c.box, "uuid");
        return box.isEmpty() ? "anonymous" : box;
    }

    private boolean signedIn(StandInServer.Call c) {
        // The same three tests as who, without the uuid fallback.
        return c.token != null && tokens.containsKey(c.token) || c.str("userId") != null && !c.str("userId").isEmpty()
                || devices.containsKey(device(str(c.box, "mac")));
    }

    private static String device(String mac) {
        // An absent, empty or literal "null" MAC becomes "device".
        return mac == null || mac.isEmpty() || mac.equals("null") ? "device" : mac;
    }

    private Object user(StandInServer.Call c, String name) {
        String u = who(c);
        boolean signedIn = signedIn(c);
        switch (name) {
            case "favorite":
                // The id field passed to sync is programId for favourites and records, and id for
                // subject favourites.
                return obj("list", sync(favs, u, c, "programId"));
            case "playrecord":
                return obj("list", sync(records, u, c, "programId"));
            case "subjectfv":
                return obj("list", sync(subjectFavs, u, c, "id"));
            case "upfav":
            case "uprecord":
            case "upsubject": {                                          // the old lists, kept until replaced
                String key = name + ":" + u;
                // Only action "replace" writes; any other call reads the stored list, which is
                // empty at first.
                if ("replace".equals(c.str("action"))) legacy.put(key, fromLegacy(listIn(c.body), name.equals("upsubject")));
                return obj("list", legacy.getOrDefault(key, new JsonArray()));
            }
            case "vipinfo":
            case "lottery_vip":
                if (name.equals("lottery_vip")) {
                    // Needs a prize the caller won with this recId. The default -1 is never issued
                    // by seq, so a missing recId gives 1003.
                    JsonObject p = prize(u, c.num("recId", -1));
                    if (p == null) return obj("resCode", 1003);
                    // A type 2 prize needs the renew state. Redeeming sets isUse on the kept prize
                    // object, which lottery_prize then lists.
                    if (p.get("prizeType").getAsInt() == 2 && !paid("renew")) return obj("resCode", 1004);   // a VIP card (type 2) needs auto-renewal
                    p.addProperty("isUse", 1);
                } else if (!signedIn) throw new Refused(403, "not signed in");   // VipInfoRequester: a 403 is signed out
                return vipInfo(u, signedIn);
            case "vip_check":
            case "renew_check":
                // status turns 1 once setPaid has set the matching state; interval is fixed at 3.
                return obj("status", paid(name.equals("vip_check") ? "vip" : "renew") ? 1 : 0, "interval", 3);
            case "vipcards": {
                JsonArray a = new JsonArray();
                for (JsonObject card : all("vipcards")) {
                    JsonObject o = card.deepCopy();
                    // Each card gets its own pay target "card:<id>"; the copy leaves the catalogue
                    // card unchanged.
                    o.addProperty("qrcode", payUrl(c, "card:" + str(card, "id")));
                    a.add(o);
                }
                return obj("list", a);
            }
            case "monthcard":
                return obj("name", c.str("name"), "price", "15", "qrcode", payUrl(c, "month"));
            case "renew":
                return obj("diffDay", 0, "sumDay", 0, "qrcode", payUrl(c, "renew"));
            case "tvod_info": {
                long pid = c.num("programId", 0);
                JsonObject v = video(pid);
                // For an unknown programme, the name comes from the parameter and the picture is
                // empty. Prices are fixed, and status follows setPaid("program:<id>", ...).
                return obj("status", paid("program:" + pid) ? 1 : 0, "isDiscount", 0, "programId", pid, "name", v == null ? c.str("name") : v.get("name"),
                        "picUrl", v == null ? "" : v.get("picUrl"), "vipPrice", 300, "normalPrice", 500, "vipDiscountPrice", 3, "normalDiscountPrice", 5,
                        "validTime", 48, "validTimeUnit", "h", "qrcodeUrl", payUrl(c, "program:" + pid), "qrcodeId", "program:" + pid,
                        "discountQrcodeUrl", payUrl(c, "program:" + pid));
            }
            case "tvod_check": {
                String q = String.valueOf(c.str("qrcodeId"));
                // A qrcodeId "program:42" yields 42 and any other yields 0; a non-numeric tail
                // throws NumberFormatException.
                long pid = q.startsWith("program:") ? Long.parseLong(q.substring(8)) : 0;
                // bought uses the qrcodeId itself as the pay key, so setPaid("program:42", true)
                // marks it.
                return obj("programId", pid, "qrcodeId", q, "interval", 3, "bought", paid(q) ? 1 : 0);
            }
            case "tvod_state": {
                long pid = c.num("programId", 0);
                return obj("programId", pid, "bought", paid("program:" + pid) ? 1 : 0);
            }
            case "goldvip":
                return obj("status", 0, "background", "", "expire", 0, "monthNum", 0, "records", new JsonArray());
            case "goldvip_receive":
                return obj("qrcode", payUrl(c, "goldvip"));
            case "login":
            case "fanspopup":
            case "bind_phone":
            case "alter_phone": {                                        // a QR code that a phone confirms on the stand-in
                // The QR entry is bound to this box's MAC, so confirming it signs the box in as
                // well. qr and qrcode carry the same picture URL.
                String qr = qrUrl(c, newQr(c));
                return obj("qr", qr, "qrcode", qr, "background", "{base}/img/login_bg.png", "firstSignBg", "{base}/img/first_sign_bg.png", "desc", cat.getAsJsonObject("titles").get("login"),
                        "interval", 3, "isClearUser", false, "popTime", c.num("popTime", 0), "name", name);
            }
            case "logout":
                // Drops the token and the box binding; a userId parameter on later calls still
                // counts as signed in.
                if (c.token != null) tokens.remove(c.token);
                devices.remove(device(str(c.box, "mac")));
                return obj("status", true, "desc", "");
            case "couponlist": {
                JsonArray a = new JsonArray();
                for (JsonObject cp : all("coupons"))
                    if (coupons.getOrDefault(u, Collections.emptySet()).contains(cp.get("couponId").getAsInt())) {
                        JsonObject o = withEnd(cp);
                        o.addProperty("status", 0);                       // 0 unused (Coupon.status): no payment completes here, so none is in use or used
                        a.add(o);
                    }
                return obj("list", a);
            }
            case "getcoupon": {
                int id = (int) c.num("couponId", 0);
                boolean known = false;
                for (JsonObject cp : all("coupons")) known |= cp.get("couponId").getAsInt() == id;
                // 6001 for an id the catalogue lacks.
                if (!known) return obj("couponId", id, "code", 6001);
                // Set.add returns false for a repeated claim, giving 6005; the first claim gives
                // 0.
                boolean fresh = coupons.computeIfAbsent(u, k -> ConcurrentHashMap.newKeySet()).add(id);
                return obj("couponId", id, "code", fresh ? 0 : 6005);
            }
            case "coupon_hint": {
                for (JsonObject cp : all("coupons"))
                    if (!coupons.getOrDefault(u, Collections.emptySet()).contains(cp.get("couponId").getAsInt())) return withEnd(cp);
                return obj();
            }
            case "salesinfo": {
                JsonArray a = new JsonArray();
                for (JsonObject cp : all("coupons")) {
                    JsonObject o = withEnd(cp);
                    o.addProperty("status", coupons.getOrDefault(u, Collections.emptySet()).contains(cp.get("couponId").getAsInt()) ? 2 : 1);   // 1 can be claimed, 2 claimed
                    a.add(o);
                }
                return obj("signPic", "", "list", a);
            }
            case "task": {
                JsonArray a = new JsonArray();
                for (JsonObject t : all("tasks")) {
                    JsonObject o = t.deepCopy();
                    // A sign task counts 1 only if the caller signed in today; other tasks read
                    // taskDone.
                    int done = str(t, "actionType").equals("sign") ? (today().equals(signed.get(u)) ? 1 : 0)
                            : taskDone.getOrDefault(u, Collections.emptyMap()).getOrDefault(t.get("taskId").getAsInt(), 0);
                    o.addProperty("completeTimes", done);
                    // taskStatus turns 1 once completeTimes reaches totalTimes.
                    o.addProperty("taskStatus", done >= t.get("totalTimes").getAsInt() ? 1 : 0);
                    a.add(o);
                }
                return obj("tasks", a);
            }
            case "task_complete": {                                      // timed tasks the duration reaches; event tasks whose condition holds
                JsonArray a = new JsonArray();
                long duration = c.num("duration", 0);
                Map<Integer, Integer> m = taskDone.computeIfAbsent(u, k -> new ConcurrentHashMap<>());
                for (JsonObject t : all("tasks")) {
                    int id = t.get("taskId").getAsInt(), n = m.getOrDefault(id, 0);
                    long need = t.get("duration").getAsLong();
                    String action = str(t, "actionType");
                    // Timed tasks (duration > 0) are reached when the reported duration is at
                    // least theirs. Untimed ones are reached only on a call with duration 0: login
                    // when signed in, renew when the renew state is paid, and no other kind.
                    boolean reached = need > 0 ? duration >= need
                            : duration == 0 && (action.equals("login") ? signedIn : action.equals("renew") && paid("renew"));
                    // Each reached task credits at most once per call, up to totalTimes. For a
                    // task needing 600 with totalTimes 2, two calls reporting 900 credit twice and
                    // a third credits nothing. Signed-out callers get nothing.
                    if (!signedIn || !reached || n >= t.get("totalTimes").getAsInt()) continue;
                    m.put(id, n + 1);
                    addCoins(u, t.get("wacoin").getAsLong(), str(t, "taskName"));
                    a.add(obj("taskId", id, "taskName", t.get("taskName"), "wacoin", t.get("wacoin")));
                }
                return obj("tasks", a);
            }
            case "sign": {                                               // once a day, signed in
                // A signed-out caller stores nothing and gets status false.
                if (!signedIn) return obj("status", false, "firstSign", false, "number", 0, "signTipUrl", "", "vipInfo", vipInfo(u, false));
                // put returns the previous day, so fresh is true unless the caller already signed
                // today; first is true only for a caller sign has never seen.
                boolean first = !signed.containsKey(u), fresh = !today().equals(signed.put(u, today()));
                // Ten coins, once a day.
                if (fresh) addCoins(u, 10, "sign");
                return obj("status", fresh, "firstSign", first, "number", fresh ? 10 : 0, "signTipUrl", "", "vipInfo", vipInfo(u, signedIn));
            }
            case "exchange":
                return obj("list", new JsonArray());
            case "shop": {
                JsonArray a = new JsonArray();
                for (JsonObject g : all("goods")) {
                    JsonObject o = g.deepCopy();
                    o.addProperty("qrcode", payUrl(c, "goods:" + str(g, "id")));
                    a.add(o);
                }
                return obj("shopQrcode", payUrl(c, "shop"), "list", a);
            }
            case "wacoin": {
                // The coin log is appended in order and then reversed, so it is newest first, 30
                // per page.
                List<JsonObject> l = new ArrayList<>(coinLog.getOrDefault(u, Collections.emptyList()));
                Collections.reverse(l);
                JsonArray a = new JsonArray();
                for (JsonObject o : page(l, c.num("page", 1), 30)) a.add(o);
                return obj("list", a);
            }
            case "orders": {
                JsonArray a = new JsonArray();
                // Orders made through api/pay/qrcode, stored under the phone; all are shown
                // unpaid.
                for (JsonObject o : orders.getOrDefault(u, Collections.emptyList()))
                    a.add(obj("vipName", o.get("sdkPackageTitle"), "price", o.get("payAmount"), "payDate", "", "expireDate", "", "payStatusStr", "unpaid"));
                return obj("orderList", a);
            }
            case "agreement":
                return obj("version", "1", "list", cat.get("agreements"));
        }
        return null;
    }

    private static String today() {
        // Day in the default time zone, so day-keyed state turns over at local midnight.
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    private void addCoins(String u, long n, String desc) {
        // n is negative for spending; the log records the time in seconds.
        coins.merge(u, n, Long::sum);
        coinLog.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>()).add(obj("desc", desc, "timestamp", System.currentTimeMillis() / 1000, "wacoin", n));
    }

    private JsonObject prize(String u, long recId) {
        // null when the caller won no kept prize with that recId.
        for (JsonObject p : prizesWon.getOrDefault(u, Collections.emptyList())) if (p.get("recId").getAsLong() == recId) return p;
        return null;
    }

    /** Favourites and records: add/del/clean/merge/query on the caller's list, which is returned. */
    private JsonArray sync(Map<String, Map<String, JsonObject>> store, String u, StandInServer.Call c, String key) {
        // Per-caller map, synchronized and in insertion order. Locking m below makes a whole call
        // atomic for that caller.
        Map<String, JsonObject> m = store.computeIfAbsent(u, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
        String action = c.str("action");
        JsonArray posted = listIn(c.body);
        synchronized (m) {
            // clean empties the list. The posted items then change nothing, as only del and the
            // add kinds use them.
            if ("clean".equals(action)) m.clear();
            for (JsonElement e : posted) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                // Items without the key field all share the key "".
                String id = str(o, key);
                if ("del".equals(action)) m.remove(id);
                else if ("add".equals(action) || "merge".equals(action) || "update".equals(action)) {
                    JsonObject old = m.get(id);
                    long t = o.has("updateTime") ? o.get("updateTime").getAsLong() : 0;
                    // Keeps the newer item: an incoming one replaces the stored one unless the
                    // stored one has a larger updateTime, and a missing updateTime counts as 0. A
                    // stored 200 stays against an incoming 150; an incoming 200 replaces it.
                    if (old == null || !old.has("updateTime") || old.get("updateTime").getAsLong() <= t) {
                        // Removing first moves the item to the end of the insertion order, so it
                        // is listed first.
                        m.remove(id);
                        m.put(id, o);
                    }
                }
            }
            List<JsonObject> l = new ArrayList<>(m.values());
            // Newest insertion first; a call with any other action, such as a query, just returns
            // this.
            Collections.reverse(l);
            JsonArray a = new JsonArray();
            for (JsonObject o : l) a.add(o);
            return a;
        }
    }

    /** The old app's items (SearchItem) as the new lists hold them: records and favourites by programId, subjects by id. */
    private static JsonArray fromLegacy(JsonArray items, boolean subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            // updateTime is set to now in seconds. thumb goes to picUrl, or to thumb for subjects.
            out.add(obj(subject ? "id" : "programId", i.get("id"), "name", i.get("name"), subject ? "thumb" : "picUrl", i.get("thumb"),
                    "typeId", i.get("typeId"), "updateTime", System.currentTimeMillis() / 1000));
        }
        return out;
    }

    /** The first array in a posted body (FavoritePostData, UpPostData, ...), or the body itself. */
    private static JsonArray listIn(JsonElement body) {
        if (body == null) return new JsonArray();
        if (body.isJsonArray()) return body.getAsJsonArray();
        // Returns the first array-valued field in the object's entry order, e.g. {"list":[...]}
        // gives that list.
        if (body.isJsonObject()) for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
            if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        return new JsonArray();
    }

    private JsonObject vipInfo(String u, boolean signedIn) {
        boolean vip = paid("vip");
        // Name and phone are filled only when signed in. balance is coins / 100, e.g. 250 coins
        // show 2.5. isNew is set for a signed-in caller who never signed. drawTimes is drawsPerDay
        // minus today's draws, not below 0, e.g. 3 per day after 5 draws gives 0.
        return obj("name", signedIn ? u : "", "phone", signedIn ? u : "", "pic", "", "isVip", vip ? 1 : 0, "overdue", 0,
                "vipExpire", vip ? 4070908800000L : 0, "autoRenew", paid("renew") ? 1 : 0, "isNew", signedIn && !signed.containsKey(u) ? 1 : 0,
                "balance", coins.getOrDefault(u, 0L) / 100.0, "signMoney", 10, "sign", signed.containsKey(u) ? 1 : 0,
                "drawTimes", signedIn ? Math.max(0, cat.getAsJsonObject("lottery").get("drawsPerDay").getAsInt() - draws.getOrDefault(u + today(), 0)) : 0);
    }

    /** The player partner's play info: an address on the stand-in for an episode of the catalogue; other videos are unknown. */
    private Object playInfo(StandInServer.Call c) {
        // vid is matched against every episode id of every video.
        long vid = c.num("vid", 0);
        for (JsonObject o : all("videos"))
            for (JsonElement e : o.getAsJsonArray("eplist"))
                if (e.getAsJsonObject().get("epId").getAsLong() == vid) {
                    JsonArray urls = new JsonArray();
                    urls.add(obj("versionId", 1, "url", base(c) + "/media/" + vid + ".m3u8"));
                    return obj("status", 200, "data", obj("playInfo", urls));
                }
        // Unknown episode ids get 404.
        throw new Refused(404, "no such video");
    }

    private String base(StandInServer.Call c) {
        // Always the loopback address with the server's current port.
        return "http://127.0.0.1:" + server.port();
    }

    /**
     * A target URL on the stand-in as the caller shows it: the partner API (api/...) hands out the URL
     * itself (the app draws the QR code); the others hand out a picture, standin/qr.png, which
     * carries the URL in its parameter "url" (a phone would scan it; a test reads it from there).
     */
    private String shown(StandInServer.Call c, String url) {
        // api/ callers get the URL itself.
        if (c.path.startsWith("api/")) return url;
        try {
            // URLEncoder escapes the target so its own ? and = survive inside the url parameter,
            // e.g. "...pay?what=vip" becomes "...pay%3Fwhat%3Dvip".
            return base(c) + "/standin/qr.png?url=" + java.net.URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a catalogue coupon whose "expires" (days) is its end (s). */
    private static JsonObject withEnd(JsonObject cp) {
        JsonObject o = cp.deepCopy();
        // Turns expires from days into an end in epoch seconds: 7 gives now + 604800.
        o.addProperty("expires", System.currentTimeMillis() / 1000 + cp.get("expires").getAsLong() * 86400);
        return o;
    }

    private String payUrl(StandInServer.Call c, String what) {
        // standin/pay refuses with 402, so opening these targets pays nothing. Pay states change
        // only through setPaid and contract-cancel.
        return shown(c, base(c) + "/standin/pay?what=" + what);
    }

    private String newQr(StandInServer.Call c) {
        // E.g. "q1001".
        String qr = "q" + seq.incrementAndGet();
        // api/ callers bind no box; other callers bind their MAC when the code is confirmed.
        qrLogins.put(qr, new String[]{null, null, c.path.startsWith("api/") ? null : device(str(c.box, "mac"))});
        return qr;
    }

    private String qrUrl(StandInServer.Call c, String qr) {
        return shown(c, base(c) + "/standin/qrlogin?qrcode=" + qr);
    }

    private String newToken(String phone) {
        // Unique through seq, followed by 12 characters from StandInServer.random.
        String t = "t" + seq.incrementAndGet() + StandInServer.random(12);
        tokens.put(t, phone);
        return t;
    }

    /** The login a QR code carries is confirmed when a phone opens its URL (phone=... optional). */
    private Object standIn(StandInServer.Call c, String name) {
        if (name.equals("qrlogin")) {
            String[] st = qrLogins.get(c.str("qrcode"));
            // Unknown codes get 404.
            if (st == null) throw new Refused(404, "unknown qrcode");
            // A phone parameter picks the account, else a fixed default number is used.
            String phone = c.str("phone") == null ? "13800000000" : c.str("phone");
            st[0] = phone;
            // Opening the URL again issues a new token and overwrites both slots.
            st[1] = newToken(phone);
            // Binds the box that asked for the code.
            if (st[2] != null) devices.put(st[2], phone);
            return "login confirmed for " + phone;
        }
        if (name.equals("pay")) throw new Refused(402, "payment is not available on the stand-in");
        // Other standin/ paths answer null at once, without reaching the handler chain.
        return null;
    }

    // ---------------------------------------------------------------- partner: sign-in and billing (plain JSON)

    private static JsonObject env(Object data) {
        // The partner envelope: code "0000", msg "ok" and the data.
        return obj("code", "0000", "msg", "ok", "data", data);
    }

    private Object partner(StandInServer.Call c, String name) {
        // The caller's phone comes from the token only; userId and box bindings don't count here.
        String phone = c.token == null ? null : tokens.get(c.token);
        JsonObject notSignedIn = obj("code", "4001", "msg", "not signed in", "data", obj());
        // Matched on the full path.
        switch (c.path) {
            case "api/wxmp/qrcode": {                                    // login QR: a URL on the stand-in
                String qr = newQr(c);
                return env(obj("qrcode", qrUrl(c, qr)));
            }
            case "api/wxmp/qrcode-status": {                             // polled until a phone opened the URL
                String[] st = qrLogins.get(String.valueOf(c.str("qrcodeKey")));
                // Status "2" for an unknown or already used code, "1" while unconfirmed, and "3"
                // with a new session once confirmed.
                if (st == null) return env(obj("status", "2"));
                if (st[1] == null) return env(obj("status", "1"));
                // The entry is removed so the session is handed out once; a later poll gets "2".
                qrLogins.remove(c.str("qrcodeKey"));
                JsonObject s = session(st[0]);
                s.addProperty("status", "3");
                return env(s);
            }
            case "api/wxmp/ticket":
                return env(obj("sdkTicket", StandInServer.random(16)));
            case "api/wxmp/login":                                       // codes come from the messenger's servers only
                // Always refused with 4003.
                return obj("code", "4003", "msg", "invalid code", "data", obj());
            case "api/code/sms": {                                       // the code is logged, not sent
                String mobile = c.str("mobile");
                // Six digits, zero-padded, e.g. 42 gives "000042"; a new request replaces the
                // earlier code for that mobile.
                String code = String.format("%06d", (int) (Math.random() * 1_000_000));
                smsCodes.put(mobile, code);
                System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
                return obj("code", "0000", "msg", "sent");
            }
            case "api/sdk/login": {
                String mobile = c.str("mobile");
                // String.valueOf turns a missing code into "null", which matches no stored code.
                if (mobile == null || !String.valueOf(c.str("code")).equals(smsCodes.get(mobile)))
                    return obj("code", "4002", "msg", "wrong code", "data", obj());
                // Removing the code lets it log in only once.
                smsCodes.remove(mobile);
                return env(session(mobile));
            }
            case "api/sdk/refresh-token": {
                // Removes the refresh token. Access and refresh token are the same string, so the
                // old access token stops working too.
                String old = c.str("refresh_token"), p = old == null ? null : tokens.remove(old);
                return p == null ? obj("code", "4001", "msg", "invalid token", "data", obj()) : env(session(p));
            }
            case "api/sdk/login-info":                                   // binds the box (by MAC) to the account
                // Binds the MAC taken from the parameters, not from the box record, to the
                // signed-in phone.
                if (phone != null) devices.put(device(c.str("mac")), phone);
                return phone == null ? notSignedIn : env(obj());
            case "api/sdk/single-login":
                return phone == null ? notSignedIn : env(obj());
            case "api/sdk/user-info":
                // The VIP fields follow the shared vip and renew states.
                return phone == null ? notSignedIn : env(obj("username", phone, "nickname", phone, "mobile", phone, "avatar", "",
                        "userType", paid("vip") ? 1 : 0, "expiresAt", paid("vip") ? "2099-01-01" : "", "autoRenewal", paid("renew") ? 1 : 0,
                        "packageTitle", paid("vip") ? "VIP" : ""));
            case "api/sdk/benefit":
                return phone == null ? notSignedIn : env(new JsonArray());
            case "api/sdk/package-list":
                return env(cat.get("packages"));
            case "api/sdk/orders": {
                JsonArray a = new JsonArray();
                // ConcurrentHashMap rejects null keys, so a signed-out caller looks up "null"; the
                // answer is notSignedIn anyway.
                for (JsonObject o : orders.getOrDefault(String.valueOf(phone), Collections.emptyList())) a.add(o);
                return phone == null ? notSignedIn : env(a);
            }
            case "api/pay/qrcode": {                                     // an order that stays unpaid
                if (phone == null) return notSignedIn;
                String id = "o" + seq.incrementAndGet();
                JsonObject pkg = null;
                // The last package with the id wins. An unknown id leaves pkg null, so title and
                // price become "".
                for (JsonElement e : arr("packages")) if (str(e.getAsJsonObject(), "id").equals(c.str("packageId"))) pkg = e.getAsJsonObject();
                orders.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>()).add(obj("orderId", id, "sdkPackageTitle", str(pkg, "title"),
                        "payAmount", str(pkg, "price"), "payTime", "", "payType", 0, "payStatus", 0));
                // The order's pay target is its id; its payStatus stays 0.
                return env(obj("orderId", id, "qrCode", payUrl(c, id)));
            }
            case "api/pay/order-status":
                // Reflects the shared vip state, not this order.
                return env(obj("orderStatus", paid("vip") ? 1 : 0, "payStatus", paid("vip") ? 1 : 0));
            case "api/pay/contract":
                // Without the renew state, data is the empty string.
                return paid("renew") ? env(obj("renewalContractId", "c1", "nextChargeTime", "2099-01-01")) : env("");   // no contract: data is no object
            case "api/pay/contract-cancel":
                // Clears renew for every caller, since pay states are shared.
                paid.put("renew", false);
                return env(obj());
            case "api/sdk/activation_qrcode":
                // The code expires 600 s from now; its status poll always answers "0", and any
                // activation code is refused.
                return env(obj("qrcode", payUrl(c, "activation&qrcode=a" + seq.incrementAndGet()), "expiresAt", System.currentTimeMillis() / 1000 + 600));
            case "api/sdk/activation_qrcode_status":
                return env(obj("status", "0"));
            case "api/sdk/use_activation_code":
                return obj("code", "4004", "msg", "invalid activation code", "data", obj());
        }
        return null;
    }

    private JsonObject session(String mobile) {
        String t = newToken(mobile);
        // Access and refresh token are one string; expires_in is only reported, not checked here.
        return obj("access_token", t, "refresh_token", t, "expires_in", 7200, "mobile", mobile, "status", "3");
    }

    // ---------------------------------------------------------------- activities: lottery and cash withdrawal

    private Object activity(StandInServer.Call c, String name) {
        String u = who(c);
        boolean signedIn = signedIn(c);
        // The catalogue's cash-activity record: thresholds, gold amounts and exchange rate.
        JsonObject ca = cat.getAsJsonObject("cashActivity");
        switch (name) {
            case "lottery_entry":
                return obj("activityId", 1, "activityName", cat.getAsJsonObject("lottery").get("name"), "wacoin", cat.getAsJsonObject("lottery").get("wacoin"),
                        "loginImg", "", "entryImg", "", "prizes", cat.get("prizes"));
            case "lottery_draw": {
                // Signed-out callers get 1000.
                if (!signedIn) return obj("resCode", 1000);
                int used = draws.getOrDefault(u + today(), 0);
                long price = cat.getAsJsonObject("lottery").get("wacoin").getAsLong();
                // The first drawsPerDay draws of a day are free, and later ones cost
                // lottery.wacoin each. With 3 free draws and a price of 50, a fourth draw with 30
                // coins gives 1002, and with 80 coins it leaves 30.
                if (used >= cat.getAsJsonObject("lottery").get("drawsPerDay").getAsInt()) {        // the day's free draws used up: a draw costs coins
                    if (coins.getOrDefault(u, 0L) < price) return obj("resCode", 1002);             // the app checks the balance first; a stale one is refreshed
                    addCoins(u, -price, cat.getAsJsonObject("lottery").get("name").getAsString());
                }
                // Counts free and paid draws alike.
                draws.put(u + today(), used + 1);
                JsonArray prizes = arr("prizes");
                // Picks a prize uniformly at random and works on a copy, so recId and times don't
                // reach the catalogue.
                JsonObject prize = prizes.get((int) (Math.random() * prizes.size())).getAsJsonObject().deepCopy();
                prize.addProperty("recId", seq.incrementAndGet());
                prize.addProperty("startTime", System.currentTimeMillis() / 1000);                 // the app reads seconds
                // Valid for seven days, in seconds.
                prize.addProperty("endTime", System.currentTimeMillis() / 1000 + 7 * 86_400L);
                // Type 0 prizes are not kept; the others can later be redeemed or exchanged by
                // recId.
                if (prize.get("prizeType").getAsInt() != 0) prizesWon.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>()).add(prize);
                // Type 4 credits its coins at once.
                if (prize.get("prizeType").getAsInt() == 4) addCoins(u, prize.get("wacoin").getAsLong(), str(prize, "prizeName"));
                // Names longer than 7 characters keep the first three, then "****", then
                // everything from the eighth character on; an 11-digit phone shows its first 3 and
                // last 4 digits.
                winners.add(obj("nickname", u.length() > 7 ? u.substring(0, 3) + "****" + u.substring(7) : u, "prizeName", prize.get("prizeName")));
                return obj("resCode", 0, "prizeId", prize.get("prizeId"));
            }
            case "lottery_prize": {
                JsonArray a = new JsonArray();
                for (JsonObject p : prizesWon.getOrDefault(u, Collections.emptyList())) a.add(p);
                // The caller's prizes are listed even when signed out, with resCode 1000.
                return obj("resCode", signedIn ? 0 : 1000, "list", a);
            }
            case "lottery_msg": {
                JsonArray a = new JsonArray();
                for (JsonObject w : winners) a.add(w);
                return obj("list", a);
            }
            case "lottery_exchange": {
                JsonObject p = prize(u, c.num("recId", -1));
                // An unknown recId gives 1003.
                if (p == null) return obj("resCode", 1003);
                // Marks the prize used and offers a pay-page target keyed by its recId for the
                // address.
                p.addProperty("isUse", 1);
                return obj("resCode", 0, "isUse", 1, "qrcode", payUrl(c, "address:" + p.get("recId")), "consignee", "", "phone", "", "address", "",
                        "expressName", "", "expressNo", "");
            }
            case "lucky":
                return obj("list", cat.get("prizes"));
            case "cashactivity_entry":
                // The catalogue record itself.
                return ca;
            case "cashactivity": {
                JsonObject o = ca.deepCopy();
                long gold = cashGold.getOrDefault(u, 0L);
                o.addProperty("resCode", 0);
                o.addProperty("gold", gold);
                // goldSum is the activity's withdrawGold.
                o.addProperty("goldSum", ca.get("withdrawGold").getAsLong());          // the gold a withdrawal needs
                o.addProperty("withdrawalStatus", withdrawn.containsKey(u) ? 1 : 0);
                return o;
            }
            case "cashactivity_reward": {                                // gold for watching, once per episode
                if (!signedIn) return obj("resCode", 1000);
                JsonObject b = c.body != null && c.body.isJsonObject() ? c.body.getAsJsonObject() : obj();
                // The key is "epId:rewardType", with epId from the body and rewardType from the
                // parameters, e.g. "e5:2". A new key pays firstGold to a caller with no gold entry
                // yet and rewardGold after that; a repeated key pays 0.
                long gold = rewarded.computeIfAbsent(u, k -> ConcurrentHashMap.newKeySet()).add(str(b, "epId") + ":" + c.str("rewardType"))
                        ? (cashGold.containsKey(u) ? ca.get("rewardGold").getAsLong() : ca.get("firstGold").getAsLong()) : 0;
                // merge creates the caller's entry, which marks the caller as taking part.
                cashGold.merge(u, gold, Long::sum);
                JsonObject rv = video(b.has("programId") ? b.get("programId").getAsLong() : 0), rep = null;
                // Finds the episode by comparing epId as text.
                if (rv != null) for (JsonElement e : rv.getAsJsonArray("eplist")) if (str(e.getAsJsonObject(), "epId").equals(str(b, "epId"))) rep = e.getAsJsonObject();
                // Only paid rewards are logged, each inserted at the front so the log stays newest
                // first.
                if (gold > 0) cashLog.computeIfAbsent(u, k -> new CopyOnWriteArrayList<>()).add(0, obj("programId", rv == null ? 0 : rv.get("id"),
                        "epId", rep == null ? 0 : rep.get("epId"), "typeId", rv == null ? 0 : rv.get("typeId"), "name", rv == null ? ca.get("activityName") : rv.get("name"),
                        "epName", str(rep, "epName"), "picUrl", str(rv, "picUrl"), "gold", gold, "rewardType", c.num("rewardType", 2),
                        "createTime", System.currentTimeMillis() / 1000));
                return obj("resCode", 0, "exchangeRate", ca.get("exchangeRate"), "rewardGold", gold, "condition", ca.get("condition"));
            }
            case "cashactivity_exchange": {                              // needs the activity's threshold of gold
                long gold = cashGold.getOrDefault(u, 0L), need = ca.get("withdrawGold").getAsLong();
                if (!signedIn) return obj("resCode", 1000);
                // A second exchange returns the stored answer and takes no more gold.
                if (withdrawn.containsKey(u)) return withdrawn.get(u);                  // the application stands
                // Short of the threshold, the answer is 1002 with the amount to reach, need /
                // exchangeRate; e.g. 3000 gold at rate 100 gives 30.0.
                if (gold < need) return obj("resCode", 1002, "nickname", u, "withdrawalAmount", need / ca.get("exchangeRate").getAsDouble());   // the amount to reach (累计到), as the app's own check before exchange opens
                // Deducts exactly the threshold and leaves the rest.
                cashGold.put(u, gold - need);
                JsonObject w = obj("resCode", 1005, "couponId", seq.incrementAndGet(), "exchangeBeginTime", ca.get("exchangeBeginTime"),
                        "exchangeTime", System.currentTimeMillis() / 1000, "nickname", u, "couponValue", need / ca.get("exchangeRate").getAsDouble(),
                        "withdrawalAmount", need / ca.get("exchangeRate").getAsDouble());
                withdrawn.put(u, w);
                return w;
            }
            case "cashactivity_check":                                  // 0: a first visit, 1014: taking part already
                // 1014 once the caller has any gold entry.
                return obj("resCode", cashGold.containsKey(u) ? 1014 : 0, "activityId", ca.get("activityId"), "endTime", ca.get("endTime"), "nickname", u);
            case "cashactivity_coupon": {
                JsonObject w = withdrawn.get(u);
                // 1001 with status 0 until the caller has withdrawn.
                return obj("resCode", w == null ? 1001 : 0, "status", w == null ? 0 : 1, "exchangeTime", w == null ? 0 : w.get("exchangeTime"), "nickname", u);
            }
            case "cashactivity_record": {                               // the rewards granted, newest first; total: the videos rewarded; defeatRank: % of the other users with less gold
                JsonArray a = new JsonArray();
                Set<String> watched = new HashSet<>();
                for (JsonObject r : cashLog.getOrDefault(u, Collections.emptyList())) {
                    a.add(r);
                    // Counts each programme with a positive id once for total.
                    if (r.get("programId").getAsLong() > 0) watched.add(str(r, "programId"));
                }
                long mine = cashGold.getOrDefault(u, 0L), others = 0, beaten = 0;
                // defeatRank is the integer percentage of other callers with strictly less gold: 4
                // others with 1 below give 25, and no others give 0.
                for (Map.Entry<String, Long> g : cashGold.entrySet()) if (!g.getKey().equals(u)) {
                    others++;
                    if (g.getValue() < mine) beaten++;
                }
                return obj("resCode", 0, "list", a, "defeatRank", others == 0 ? 0 : beaten * 100 / others, "total", watched.size());
            }
            case "cashactivity_msg":
            {
                JsonArray a = new JsonArray();
                // Every withdrawal made so far, by any caller.
                for (JsonObject w : withdrawn.values()) a.add(obj("nickname", w.get("nickname"), "money", w.get("withdrawalAmount"), "cash", true));
                return obj("list", a);
            }
        }
        return null;
    }

    /** Configuration records of the catalogue (advert, background, boot pictures, ...), by endpoint name. */
    private Object config(String name) {
        JsonObject conf = cat.getAsJsonObject("config");
        // The catalogue's config record named like the endpoint, or null so that answer returns
        // null.
        return conf.has(name) ? conf.get(name) : null;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads key, value pairs. A trailing key without a value is ignored, and a non-String key
        // throws ClassCastException.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            // null is stored as JsonNull and JSON elements as they are; numbers and booleans
            // become primitives, and anything else becomes its String.valueOf text.
            if (v == null) o.add(k, null);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }
}
