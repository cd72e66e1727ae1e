/*
 * Stands in for the organisation's dispatch server (which can't be had here): device enabling, sessions,
 * version, log upload, user data, the cache and the status of the stand-in server.
 */
package br.com.welvitor.dispatch.server;

import static br.com.welvitor.dispatch.server.DispatchServer.json;
import static br.com.welvitor.dispatch.server.DispatchServer.strings;

import br.com.welvitor.dispatch.server.DispatchServer.Access;
import br.com.welvitor.dispatch.server.DispatchServer.Fail;
import br.com.welvitor.dispatch.server.DispatchServer.Part;
import br.com.welvitor.dispatch.server.DispatchServer.Reply;
import br.com.welvitor.dispatch.server.DispatchServer.Req;
import br.com.welvitor.dispatch.server.ServerState.Device;
import br.com.welvitor.dispatch.server.ServerState.Dispatch;
import br.com.welvitor.dispatch.server.ServerState.EnableCode;
import br.com.welvitor.dispatch.server.ServerState.Garrison;
import br.com.welvitor.dispatch.server.ServerState.Occurrence;
import br.com.welvitor.dispatch.server.ServerState.ReceivedLog;
import br.com.welvitor.dispatch.server.ServerState.Session;
import br.com.welvitor.dispatch.server.ServerState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

final class SessionApi {

    static final String GARRISON = "sentry.dispatch.garrison";
    static final String GARRISON_LEADER = "sentry.dispatch.garrison_leader";
    static final String VISUALIZE_ALL = "sentry.dispatch.bo.visualization";
    static final String EVALUATE_ALL = "sentry.dispatch.bo.evaluation";
    static final String EVALUATE_SUBORDINATES = "sentry.dispatch.bo.evaluation.subordinates";
    static final List<String> NOT_SENT = Arrays.asList("NUMBER_GENERATED", "STARTED_IN_APP", "NOT_SENT");
    private static final SecureRandom RANDOM = new SecureRandom();

    private SessionApi() {
    }

    static void register(DispatchServer s) {
        ServerState st = s.st;
        String k = "keeper/app/", w = "despacho-web/";

        s.route("POST", "mobile-devices/device/enable", Access.OPEN, r -> enable(s, r));
        s.route("POST", k + "login", Access.OPEN, r -> login(s, r));
        s.post(k + "keep-session", r -> {
            r.session.expires = System.currentTimeMillis() + st.sessionTimeoutMillis;
            return Reply.text(200, DispatchServer.iso(r.session.expires)).header("Set-Cookie", cookie(r.session.token));
        });
        s.get(k + "logout", r -> {
            st.sessions.remove(r.session.token);
            return null;
        });
        s.route("GET", k + "version/despacho", Access.OPEN, r -> st.currentVersion);
        s.route("POST", k + "logs/send", Access.OPEN, r -> {
            Part file = r.part("logs");
            if (file == null) throw Fail.dto(400, "missing.logs");
            ReceivedLog log = new ReceivedLog();
            log.id = st.newId();
            log.date = System.currentTimeMillis();
            for (String f : new String[]{"appName", "message", "packageName", "versionCode", "sdkInt", "release", "firebaseToken"})
                if (r.f(f) != null) log.fields.put(f, r.f(f));
            log.fileName = file.filename;
            log.data = file.data;
            st.receivedLogs.add(log);
            return json("id", log.id, "size", log.data.length);
        });

        s.get(w + "device/getPhone/{token}", r -> {
            Device d = st.device(r.path("token"));
            if (d == null) throw Fail.dto(404, "device.not.found");
            return d.phone;
        });
        s.post(w + "user/change_password", r -> {
            if (!r.user.password.equals(r.f("oldPassword"))) throw Fail.text(400, "wrong.old.password");
            String password = r.req("password");
            if (!password.equals(r.f("passwordConfirm"))) throw Fail.text(400, "passwords.do.not.match");
            r.user.password = password;
            return null;
        });
        s.get(w + "user/image", r -> {
            User u = st.user(DispatchServer.parseLong(r.q("id"), "id"));
            if (u == null) throw Fail.dto(404, "user.not.found");
            int rgb = Long.hashCode(u.id * 2654435761L) & 0x7F7F7F;
            return new Reply(200, "image/png", DispatchServer.png(64, rgb));
        });
        s.get(w + "cache/all", r -> cache(s, r.user));
        s.get(w + "status", r -> status(s, r.user));
        s.post(w + "markDispatchMessageReceived/{dispatchId}", r -> {
            Dispatch d = ownDispatch(s, r);
            if (d.dtReceive == null) d.dtReceive = System.currentTimeMillis();
            return null;
        });
        s.post(w + "markDispatchMessageRead/{dispatchId}", r -> {
            Dispatch d = ownDispatch(s, r);
            long now = System.currentTimeMillis();
            if (d.dtReceive == null) d.dtReceive = now;
            if (d.dtRead == null) d.dtRead = now;
            return null;
        });
    }

    private static String cookie(String token) {
        return "access_token=" + token + "; Path=/";
    }

    private static Object enable(DispatchServer s, Req r) {
        ServerState st = s.st;
        String hash = r.f("qrCodeHash");
        EnableCode code = null;
        for (EnableCode c : st.enableCodes) if (c.qrCodeHash.equals(hash)) code = c;
        if (code == null) throw Fail.text(404, "Código de habilitação inválido.");
        if (code.used) throw Fail.text(409, "Este código de habilitação já foi utilizado.");
        String deviceId = r.req("deviceId"), token = r.req("firebaseToken");
        st.devices.removeIf(d -> d.deviceId.equals(deviceId) || d.firebaseToken.equals(token));
        Device d = new Device();
        d.deviceId = deviceId;
        d.firebaseToken = token;
        d.qrCodeHash = hash;
        d.phone = code.phone;
        d.application = r.f("application");
        d.enabledAt = System.currentTimeMillis();
        st.devices.add(d);
        code.used = true;
        // The base URL of the city the device is now enabled for.
        return s.baseUrl();
    }

    private static Object login(DispatchServer s, Req r) {
        ServerState st = s.st;
        if (!"MOBILEDESPACHO".equals(r.f("client_id"))) throw Fail.text(400, "invalid_client");
        if (!"password".equals(r.f("grant_type"))) throw Fail.text(400, "unsupported_grant_type");
        User u = r.f("username") == null ? null : st.userByLogin(r.f("username"));
        if (u == null || !u.password.equals(r.f("password"))) throw Fail.text(400, "Usuário ou senha inválidos.");
        Device d = r.f("firebase_token") == null ? null : st.device(r.f("firebase_token"));
        if (d == null) throw Fail.text(400, "mobiledespacho.app.not.enabled");
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        Session session = new Session();
        session.token = HexFormat.of().formatHex(bytes);
        session.userId = u.id;
        session.firebaseToken = d.firebaseToken;
        session.created = System.currentTimeMillis();
        session.expires = session.created + st.sessionTimeoutMillis;
        st.sessions.put(session.token, session);
        d.lastUserId = u.id;
        JsonObject body = json("access_token", session.token, "token_type", "bearer",
                "expires_in", st.sessionTimeoutMillis / 1000);
        return Reply.text(200, body.toString()).header("Set-Cookie", cookie(session.token));
    }

    private static Dispatch ownDispatch(DispatchServer s, Req r) {
        Dispatch d = s.st.dispatch(r.pathLong("dispatchId"));
        Garrison g = s.st.garrisonOf(r.user.id);
        if (d == null || g == null || d.garrisonId != g.id) throw Fail.dto(404, "dispatch.not.found");
        return d;
    }

    static JsonObject userModel(User u) {
        return json("id", u.id, "namewar", u.nameWar, "cnhWarning", u.cnhWarning, "cnhWarningText", u.cnhWarningText);
    }

    private static JsonObject cache(DispatchServer s, User user) {
        ServerState st = s.st;
        JsonObject seed = st.seed;
        JsonObject o = new JsonObject();
        JsonArray users = new JsonArray(), leaders = new JsonArray();
        for (User u : st.users) {
            if (u.permissions.contains(GARRISON)) users.add(userModel(u));
            if (u.permissions.contains(GARRISON_LEADER)) leaders.add(userModel(u));
        }
        o.add("userList", users);
        o.add("leaderList", leaders);
        o.add("teamList", named(seed.getAsJsonArray("teams")));
        o.add("sectorList", named(seed.getAsJsonArray("sectors")));
        o.add("placeList", seed.get("places"));
        o.add("providenceList", seed.get("providences"));
        o.add("reasonList", seed.get("reasons"));
        o.add("cityList", named(seed.getAsJsonArray("cities")));
        o.add("streetList", named(seed.getAsJsonArray("streets")));
        o.add("neighborhoodList", named(seed.getAsJsonArray("neighborhoods")));
        o.add("individualColorList", named(seed.getAsJsonArray("individualColors")));
        o.add("educationDegreeList", named(seed.getAsJsonArray("educationDegrees")));
        o.add("countryList", named(seed.getAsJsonArray("countries")));
        o.add("brandModelList", named(seed.getAsJsonArray("brandModels")));
        o.add("vehicleColorList", named(seed.getAsJsonArray("vehicleColors")));
        o.add("vehicleTypeList", named(seed.getAsJsonArray("vehicleTypes")));
        o.add("objectTypeList", seed.get("objectTypes"));
        o.add("objectSubtypeList", seed.get("objectSubtypes"));
        o.add("attendanceStatusList", seed.get("attendanceStatuses"));
        JsonObject c = st.conf();
        o.add("configuration", json("configuration_internalboname", c.get("boName"),
                "configuration_panicphone", c.get("panicPhone"),
                "configuration_natureactivity", c.get("activityDefaultReasonId"),
                "configuration_suggestkm", c.get("suggestKm")));
        o.add("inspectionItemList", seed.get("inspectionItems"));
        o.add("maintenanceItems", seed.get("maintenanceItems"));
        o.add("isAuthorizationCodeRefuelling", seed.get("isAuthorizationCodeRefuelling"));
        o.add("maxFileSizeUpload", seed.get("maxFileSizeUpload"));
        o.add("allowUnregisteredAddress", seed.get("allowUnregisteredAddress"));
        o.add("ibge", seed.get("ibge"));
        JsonObject logged = userModel(user);
        logged.addProperty("isAdmin", user.isAdmin);
        logged.add("permissions", strings(user.permissions));
        o.add("loggedUser", logged);
        return o;
    }

    private static JsonArray named(JsonArray names) {
        JsonArray a = new JsonArray();
        for (JsonElement n : names) a.add(json("name", n.getAsString()));
        return a;
    }

    /** Whether the user may evaluate the occurrence: all of them, or those of garrisons the user leads. */
    static boolean canEvaluate(ServerState st, User u, Occurrence o) {
        if (u.has(EVALUATE_ALL)) return true;
        if (!u.has(EVALUATE_SUBORDINATES) || o.garrisonId == null) return false;
        Garrison g = st.garrison(o.garrisonId);
        return g != null && g.leaderId != null && g.leaderId == u.id && (o.userId == null || o.userId != u.id);
    }

    private static JsonObject status(DispatchServer s, User user) {
        ServerState st = s.st;
        JsonObject o = new JsonObject();
        int pending = 0, approved = 0, rejected = 0, toEvaluate = 0;
        JsonArray notSent = new JsonArray();
        for (Occurrence oc : st.occurrences) {
            boolean mine = oc.userId != null && oc.userId == user.id;
            if (mine && "PENDING".equals(oc.status)) pending++;
            if (mine && "APPROVED".equals(oc.status)) approved++;
            if (mine && "REJECTED".equals(oc.status)) rejected++;
            if (mine && NOT_SENT.contains(oc.status)) notSent.add(oc.id);
            if ("PENDING".equals(oc.status) && canEvaluate(st, user, oc)) toEvaluate++;
        }
        o.add("occurrenceStatus", json("pending", pending, "approved", approved, "rejected", rejected));
        o.addProperty("pendingOccurrences", toEvaluate);
        o.add("notSentOccurrences", notSent);
        Garrison g = st.garrisonOf(user.id);
        if (g != null) {
            o.add("garrison", GarrisonApi.garrisonModel(s, g));
            Dispatch d = st.currentDispatch(g.id);
            JsonArray compositions = new JsonArray(), simplified = new JsonArray();
            if (d != null) {
                o.add("dispatch", DispatchApi.dispatchModel(s, d));
                Dispatch main = d.supportForDispatchId == null ? null : st.dispatch(d.supportForDispatchId);
                if (main != null)
                    o.add("supportedGarrison", GarrisonApi.simplified(st.garrison(main.garrisonId)));
                for (Dispatch support : st.dispatches)
                    if (!support.finalized && support.supportForDispatchId != null && support.supportForDispatchId == d.id) {
                        Garrison sg = st.garrison(support.garrisonId);
                        compositions.add(GarrisonApi.supporterCompositions(s, sg));
                        simplified.add(GarrisonApi.simplified(sg));
                    }
            }
            o.add("garrisonSupporters", json("garrisonComposition", compositions, "simplifiedGarrison", simplified));
        }
        return o;
    }
}
