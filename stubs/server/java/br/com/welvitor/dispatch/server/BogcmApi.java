/*
 * Stands in for the organisation's dispatch server (which can't be had here): occurrence reports (BOGCM):
 * numbers, sending, updating, approval, removal, the offline sync sessions, the occurrence lists, the GED
 * attachments and the reference people and vehicles.
 */
package br.com.welvitor.dispatch.server;

import static br.com.welvitor.dispatch.server.DispatchServer.json;
import static br.com.welvitor.dispatch.server.DispatchServer.lng;
import static br.com.welvitor.dispatch.server.DispatchServer.obj;
import static br.com.welvitor.dispatch.server.DispatchServer.objs;
import static br.com.welvitor.dispatch.server.DispatchServer.str;
import static br.com.welvitor.dispatch.server.DispatchServer.strings;

import br.com.welvitor.dispatch.server.DispatchServer.Access;
import br.com.welvitor.dispatch.server.DispatchServer.Fail;
import br.com.welvitor.dispatch.server.DispatchServer.Part;
import br.com.welvitor.dispatch.server.DispatchServer.Reply;
import br.com.welvitor.dispatch.server.DispatchServer.Req;
import br.com.welvitor.dispatch.server.ServerState.Blob;
import br.com.welvitor.dispatch.server.ServerState.Device;
import br.com.welvitor.dispatch.server.ServerState.Dispatch;
import br.com.welvitor.dispatch.server.ServerState.Garrison;
import br.com.welvitor.dispatch.server.ServerState.History;
import br.com.welvitor.dispatch.server.ServerState.Occurrence;
import br.com.welvitor.dispatch.server.ServerState.Sync;
import br.com.welvitor.dispatch.server.ServerState.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class BogcmApi {

    private static final Map<String, String> LABELS = Map.of("NUMBER_GENERATED", "Número gerado",
            "STARTED_IN_APP", "Iniciado no aplicativo", "APP_DELETED", "Excluído no aplicativo",
            "SYSTEM_DELETED", "Excluído pelo sistema", "FILE_SENT", "Arquivo enviado", "PENDING", "Aguardando aprovação",
            "REJECTED", "Rejeitado", "APPROVED", "Aprovado", "INVALIDATED", "Invalidado", "NOT_SENT", "Não enviado");
    private static final List<String> SENT = List.of("PENDING", "APPROVED", "REJECTED");
    private static final List<String> GONE = List.of("INVALIDATED", "APP_DELETED", "SYSTEM_DELETED");
    private static final String[] LISTS = {"individualList", "apprehensionList", "vehicleList", "otherDocumentsList"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private BogcmApi() {
    }

    static void register(DispatchServer s) {
        ServerState st = s.st;
        String a = "despacho/app/", w = "despacho-web/";

        s.post(a + "dispatch/generateNumberBo", r -> {
            Dispatch d = st.dispatch(r.reqLong("dispatchId"));
            Garrison g = d == null ? null : st.garrison(d.garrisonId);
            if (g == null || !g.hasMember(r.user.id)) throw Fail.text(404, "Despacho não encontrado para a sua guarnição.");
            Occurrence o = st.occurrence(d.occurrenceId);
            if (o == null) {
                o = new Occurrence();
                o.id = st.newBogcmNumber();
                o.code = newCode(st);
                o.dispatchId = d.id;
                o.garrisonId = g.id;
                o.userId = r.user.id;
                setStatus(o, "NUMBER_GENERATED", r.user.id, null);
                st.occurrences.add(o);
                d.occurrenceId = o.id;
            }
            return json("id", o.id, "code", o.code);
        });
        s.get(a + "bogcm/getIdByDispatchId", r -> {
            Dispatch d = st.dispatch(DispatchServer.parseLong(r.q("dispatchId"), "dispatchId"));
            if (d == null || d.occurrenceId == null) throw Fail.dto(404, "no.bogcm.for.dispatch");
            return d.occurrenceId;
        });
        s.get(a + "bogcm/get", r -> load(s, r, o -> r.user.has(SessionApi.VISUALIZE_ALL) || r.user.has(SessionApi.EVALUATE_ALL)
                || SessionApi.canEvaluate(st, r.user, o) || mine(o, r.user)));
        s.get(a + "bogcm/getWithoutPermission", r -> load(s, r, o -> {
            Garrison g = o.garrisonId == null ? null : st.garrison(o.garrisonId);
            return mine(o, r.user) || g != null && (g.hasMember(r.user.id) || g.leaderId != null && g.leaderId == r.user.id);
        }));
        s.post(a + "bogcm/send", r -> {
            JsonObject bogcm = r.partJson("bogcm").getAsJsonObject();
            Occurrence o = st.occurrence(str(bogcm, "id"));
            if (o == null) throw Fail.text(404, "bogcm.not.found");
            refuseSent(o, Fail::text);
            storeParts(st, bogcm, r);
            receive(st, o, bogcm, "PENDING", r.user.id, "Enviado pelo aplicativo.");
            return json("status", o.status);
        });
        s.post(a + "bogcm/update", r -> {
            JsonObject bogcm = r.partJson("bogcm").getAsJsonObject();
            Occurrence o = st.occurrence(str(bogcm, "id"));
            if (o == null) throw Fail.text(404, "bogcm.not.found");
            if (!mine(o, r.user)) throw Fail.text(403, "bogcm.forbidden");
            if ("APPROVED".equals(o.status)) throw Fail.text(400, "bogcm.already.approved");
            if (!SENT.contains(o.status)) refuseSent(o, Fail::text);
            storeParts(st, bogcm, r);
            String now = DispatchServer.shown(System.currentTimeMillis());
            for (JsonObject c : objs(obj(bogcm, "data"), "gcmReportComplementList"))
                if (str(c, "date") == null) c.addProperty("date", now);
            String note = "REJECTED".equals(o.status) ? "Ajustado pelo aplicativo." : "Complemento enviado.";
            o.rejectionObservation = null;
            receive(st, o, bogcm, "PENDING", r.user.id, note);
            return json("status", o.status);
        });
        s.post(a + "bogcm/approval", r -> {
            JsonObject body = r.json().getAsJsonObject();
            Occurrence o = st.occurrence(str(body, "bogcmId"));
            if (o == null) throw Fail.dto(404, "bogcm.not.found");
            if (!SessionApi.canEvaluate(st, r.user, o)) throw Fail.dto(403, "bogcm.evaluation.forbidden");
            if ("APPROVED".equals(o.status)) throw Fail.dto(400, "bogcm.already.approved");
            if ("REJECTED".equals(o.status)) throw Fail.dto(400, "bogcm.already.rejected");
            if (!"PENDING".equals(o.status)) throw Fail.dto(400, "bogcm.not.pending");
            String observation = str(body, "observation");
            if ("REJECT".equalsIgnoreCase(str(body, "action"))) {
                if (observation == null || observation.isBlank()) throw Fail.dto(400, "bogcm.rejection.observation.required");
                o.rejectionObservation = observation;
                setStatus(o, "REJECTED", r.user.id, observation);
            } else if ("APPROVE".equalsIgnoreCase(str(body, "action"))) {
                setStatus(o, "APPROVED", r.user.id, observation);
            } else throw Fail.dto(400, "invalid.action");
            o.bogcm.addProperty("status", o.status);
            return null;
        });
        s.post(a + "bogcm/setDeleted", r -> {
            Occurrence o = st.occurrence(r.req("id"));
            if (o == null) throw Fail.text(404, "bogcm.not.found");
            if (!mine(o, r.user)) throw Fail.text(403, "bogcm.forbidden");
            if (SENT.contains(o.status)) throw Fail.text(400, "bogcm.already.sent");
            if ("FILE_SENT".equals(o.status)) throw Fail.text(400, "bogcm.file.already.sent");
            if (GONE.contains(o.status)) throw Fail.text(400, "bogcm.already.invalidated");
            setStatus(o, "APP_DELETED", r.user.id, r.req("justification"));
            Dispatch d = o.dispatchId == null ? null : st.dispatch(o.dispatchId);
            if (d != null && o.id.equals(d.occurrenceId)) d.occurrenceId = null;
            return null;
        });

        s.route("POST", a + "open/bogcm/sync/start", Access.SYNC, r -> {
            Device device = st.device(r.req("firebaseToken"));
            if (device == null) throw Fail.dto(403, "mobiledespacho.app.not.enabled");
            String code = r.req("code").toUpperCase();
            if (!validCode(code)) throw Fail.dto(400, "bogcm.code.invalid");
            Occurrence o = st.occurrenceByCode(code);
            if (o != null) {
                refuseSent(o, Fail::dto);
                if ("NUMBER_GENERATED".equals(o.status)) setStatus(o, "STARTED_IN_APP", device.lastUserId, null);
            }
            Sync sync = newSync(st, code, o == null ? null : o.id, device);
            return json("id", sync.id);
        });
        s.get(a + "bogcm/sync/getNewest", r -> {
            String id = r.q("bogcmId");
            Occurrence o = st.occurrence(id);
            if (o != null) refuseSent(o, Fail::dto);
            Sync newest = null;
            for (Sync x : st.syncs) if (id != null && id.equals(x.occurrenceId) && x.bogcm != null) newest = x;
            return newest == null ? json("fullySynced", false)
                    : json("newestSyncId", newest.id, "phone", newest.phone, "fullySynced", newest.fullySynced);
        });
        s.post(a + "bogcm/sync/startBasedOnExisting", r -> {
            Sync base = st.sync(r.reqLong("existing"));
            if (base == null || base.bogcm == null) throw Fail.dto(404, "bogcm.sync.not.found");
            Occurrence o = st.occurrence(base.occurrenceId);
            if (o != null) refuseSent(o, Fail::dto);
            Device device = st.device(r.req("firebaseToken"));
            if (device == null) throw Fail.dto(403, "mobiledespacho.app.not.enabled");
            Sync sync = newSync(st, base.code, base.occurrenceId, device);
            sync.basedOn = base.id;
            sync.bogcm = base.bogcm.deepCopy();
            sync.attaches.putAll(base.attaches);
            sync.lastDataSync = System.currentTimeMillis();
            int removed = removeAttaches(sync.bogcm, id -> !sync.attaches.containsKey(id) && !st.ged.containsKey(id));
            return json("bogcm", sync.bogcm, "syncId", sync.id, "removedAttaches", removed);
        });
        s.route("POST", a + "open/bogcm/sync/syncData", Access.SYNC, r -> {
            Sync sync = openSync(st, r);
            JsonObject bogcm = r.partJson("bogcm").getAsJsonObject();
            if (sync.occurrenceId == null && st.occurrence(str(bogcm, "id")) != null) sync.occurrenceId = str(bogcm, "id");
            Occurrence o = st.occurrence(sync.occurrenceId);
            if (o != null) refuseSent(o, Fail::dto);
            sync.bogcm = bogcm;
            sync.lastDataSync = System.currentTimeMillis();
            sync.fullySynced = false;
            return null;
        });
        s.route("POST", a + "open/bogcm/sync/syncAttach", Access.SYNC, r -> {
            Sync sync = openSync(st, r);
            Part file = r.part("file");
            if (file == null) throw Fail.dto(400, "missing.file");
            sync.attaches.put(r.req("attachId"), new Blob(file.filename, DispatchServer.mime(file.filename, file.contentType), file.data));
            return null;
        });
        s.route("POST", a + "open/bogcm/sync/setFullySynced", Access.SYNC, r -> {
            Sync sync = openSync(st, r);
            sync.fullySynced = true;
            sync.lastFullSync = System.currentTimeMillis();
            return null;
        });
        s.route("POST", a + "open/bogcm/sync/persist", Access.SYNC, r -> {
            Sync sync = openSync(st, r);
            if (sync.bogcm == null) throw Fail.dto(400, "bogcm.sync.empty");
            Occurrence o = st.occurrence(sync.occurrenceId);
            Device device = st.device(sync.firebaseToken);
            Long userId = lng(sync.bogcm, "user_id") != null ? lng(sync.bogcm, "user_id") : device == null ? null : device.lastUserId;
            if (o == null) {
                o = new Occurrence();
                o.id = st.newBogcmNumber();
                o.code = sync.code;
                o.userId = userId;
                JsonObject garrison = obj(obj(sync.bogcm, "data"), "garrison");
                o.garrisonId = lng(garrison, "id");
                st.occurrences.add(o);
                sync.occurrenceId = o.id;
            } else refuseSent(o, Fail::dto);
            st.ged.putAll(sync.attaches);
            receive(st, o, sync.bogcm, "PENDING", userId, "Enviado pela sincronização " + sync.id + ".");
            sync.persisted = true;
            return null;
        });
        s.get(a + "bogcm/sync/attach/{syncId}/{attachId}", r -> {
            Sync sync = st.sync(r.pathLong("syncId"));
            Blob b = sync == null ? null : sync.attaches.get(r.path("attachId"));
            if (b == null) throw Fail.dto(404, "attach.not.found");
            return new Reply(200, b.contentType, b.data);
        });
        s.get("keeper/app/ged/attach/{attachId}", r -> {
            Blob b = st.ged.get(r.path("attachId"));
            if (b == null) throw Fail.dto(404, "attach.not.found");
            return new Reply(200, b.contentType, b.data);
        });

        s.get(w + "occurrence/list", r -> {
            Long leader = r.q("garrisonLeaderId") == null ? null : DispatchServer.parseLong(r.q("garrisonLeaderId"), "garrisonLeaderId");
            boolean all = r.user.has(SessionApi.VISUALIZE_ALL) || r.user.has(SessionApi.EVALUATE_ALL);
            return list(s, o -> {
                Garrison g = o.garrisonId == null ? null : st.garrison(o.garrisonId);
                boolean led = g != null && g.leaderId != null;
                if (leader != null) return led && g.leaderId.equals(leader);
                return all || mine(o, r.user) || led && g.leaderId == r.user.id;
            }, o -> null);
        });
        s.get(w + "occurrence/listByUserId", r -> {
            long id = DispatchServer.parseLong(r.q("userId"), "userId");
            return list(s, o -> o.userId != null && o.userId == id, o -> null);
        });
        s.get(w + "occurrence/notSent", r -> {
            long id = DispatchServer.parseLong(r.q("userId"), "userId");
            return list(s, o -> o.userId != null && o.userId == id && SessionApi.NOT_SENT.contains(o.status), o -> null);
        });
        s.get(w + "occurrence/get_individual_related_occurrences", r -> {
            String cpf = ServerState.digits(r.q("cpf"));
            Function<Occurrence, JsonObject> person = o -> {
                for (JsonObject i : objs(obj(o.bogcm, "data"), "individualList"))
                    if (cpf != null && cpf.equals(ServerState.digits(str(i, "cpf")))) return i;
                return null;
            };
            return list(s, o -> !o.id.equals(r.q("ignoreId")) && person.apply(o) != null, o -> str(person.apply(o), "referral"));
        });
        s.get(w + "occurrence/get_vehicle_related_occurrences", r -> {
            String plate = ServerState.plate(r.q("plate"));
            return list(s, o -> {
                if (o.id.equals(r.q("ignoreId"))) return false;
                for (JsonObject v : objs(obj(o.bogcm, "data"), "vehicleList"))
                    if (plate != null && plate.equals(ServerState.plate(str(v, "plate")))) return true;
                return false;
            }, o -> null);
        });
        s.get(w + "bo/getLastStatus", r -> {
            Occurrence o = st.occurrence(r.q("id"));
            if (o == null || o.history.isEmpty()) throw Fail.dto(404, "bogcm.not.found");
            History h = o.history.get(o.history.size() - 1);
            User u = h.userId == null ? null : st.user(h.userId);
            return json("boId", o.id, "dateTime", DispatchServer.shown(h.date), "user", u == null ? "Sistema" : u.nameWar,
                    "status", LABELS.get(h.status), "observation", h.observation);
        });
        s.get(w + "reference/individual/{cpf}", r -> {
            JsonObject p = st.individualsByCpf.get(ServerState.digits(r.path("cpf")));
            if (p == null) throw Fail.dto(404, "individual.not.found");
            return p;
        });
        s.get(w + "reference/vehicle/{plate}", r -> {
            JsonObject v = st.vehiclesByPlate.get(ServerState.plate(r.path("plate")));
            if (v == null) throw Fail.dto(404, "vehicle.not.found");
            return v;
        });
    }

    private static boolean mine(Occurrence o, User u) {
        return o.userId != null && o.userId == u.id;
    }

    private static void setStatus(Occurrence o, String status, Long userId, String observation) {
        o.status = status;
        History h = new History();
        h.status = status;
        h.date = System.currentTimeMillis();
        h.userId = userId;
        h.observation = observation;
        o.history.add(h);
    }

    /** Refuses an occurrence that was sent, had its file sent or was invalidated, with the error in the given form. */
    private static void refuseSent(Occurrence o, java.util.function.BiFunction<Integer, String, Fail> fail) {
        if (SENT.contains(o.status)) throw fail.apply(400, "bogcm.already.sent");
        if ("FILE_SENT".equals(o.status)) throw fail.apply(400, "bogcm.occurrence.file.sent");
        if (GONE.contains(o.status)) throw fail.apply(400, "bogcm.invalidated");
    }

    /** Offline codes carry a check digit: the last base-36 character is the sum of the others modulo 36. */
    static boolean validCode(String code) {
        if (code.length() < 2) return false;
        int sum = 0;
        for (int i = 0; i < code.length() - 1; i++) {
            int v = Character.digit(code.charAt(i), 36);
            if (v < 0) return false;
            sum += v;
        }
        return Character.toUpperCase(Character.forDigit(sum % 36, 36)) == code.charAt(code.length() - 1);
    }

    private static String newCode(ServerState st) {
        while (true) {
            StringBuilder b = new StringBuilder();
            int sum = 0;
            // Three characters and the check digit: the four the app's code entry takes
            for (int i = 0; i < 3; i++) {
                int v = RANDOM.nextInt(36);
                sum += v;
                b.append(Character.toUpperCase(Character.forDigit(v, 36)));
            }
            String code = b.append(Character.toUpperCase(Character.forDigit(sum % 36, 36))).toString();
            if (st.occurrenceByCode(code) == null) return code;
        }
    }

    private static Sync newSync(ServerState st, String code, String occurrenceId, Device device) {
        Sync sync = new Sync();
        sync.id = st.newId();
        sync.code = code;
        sync.occurrenceId = occurrenceId;
        sync.firebaseToken = device.firebaseToken;
        sync.phone = device.phone;
        sync.created = System.currentTimeMillis();
        st.syncs.add(sync);
        return sync;
    }

    /** The sync named by syncId, still open, started by the device sending the firebaseToken. */
    private static Sync openSync(ServerState st, Req r) {
        Sync sync = st.sync(r.reqLong("syncId"));
        if (sync == null) throw Fail.dto(404, "bogcm.sync.not.found");
        if (!sync.firebaseToken.equals(r.f("firebaseToken"))) throw Fail.dto(403, "bogcm.sync.forbidden");
        if (sync.persisted) throw Fail.dto(400, "bogcm.already.sent");
        return sync;
    }

    /** Every attach object of a BOGCM: of each list item, of the croqui, and the GCM signature. */
    private static List<JsonObject> attaches(JsonObject bogcm) {
        JsonObject data = obj(bogcm, "data");
        List<JsonObject> all = new ArrayList<>();
        for (String list : LISTS) for (JsonObject item : objs(data, list)) all.addAll(objs(item, "attachs"));
        all.addAll(objs(obj(data, "croqui"), "attachs"));
        if (obj(data, "gcmReportSignature") != null) all.add(obj(data, "gcmReportSignature"));
        return all;
    }

    /** Drops the attaches whose file the server lacks; returns how many were dropped. */
    private static int removeAttaches(JsonObject bogcm, Predicate<String> missing) {
        JsonObject data = obj(bogcm, "data");
        int removed = 0;
        List<JsonArray> arrays = new ArrayList<>();
        for (String list : LISTS) for (JsonObject item : objs(data, list)) if (item.get("attachs") instanceof JsonArray) arrays.add(item.getAsJsonArray("attachs"));
        if (obj(data, "croqui") != null && obj(data, "croqui").get("attachs") instanceof JsonArray)
            arrays.add(obj(data, "croqui").getAsJsonArray("attachs"));
        for (JsonArray array : arrays)
            for (int i = array.size() - 1; i >= 0; i--)
                if (missing.test(str(array.get(i).getAsJsonObject(), "attachId"))) {
                    array.remove(i);
                    removed++;
                }
        JsonObject signature = obj(data, "gcmReportSignature");
        if (signature != null && missing.test(str(signature, "attachId"))) {
            data.remove("gcmReportSignature");
            removed++;
        }
        return removed;
    }

    /** Keeps the file parts of bogcm/send and bogcm/update in the GED under the attach ids their names point at. */
    private static void storeParts(ServerState st, JsonObject bogcm, Req r) {
        JsonObject data = obj(bogcm, "data");
        for (Part p : r.files()) {
            String[] n = p.name.split("_");
            JsonObject attach = null;
            try {
                if (p.name.equals("gcm_signature")) attach = obj(data, "gcmReportSignature");
                else if (n[0].equals("croqui")) attach = objs(obj(data, "croqui"), "attachs").get(Integer.parseInt(n[1]));
                else for (String list : LISTS)
                    if (list.toLowerCase().startsWith(n[0]))
                        attach = objs(objs(data, list).get(Integer.parseInt(n[1])), "attachs").get(Integer.parseInt(n[2]));
            } catch (RuntimeException e) {
                throw Fail.text(400, "bogcm.attach.unknown");
            }
            String id = attach != null ? str(attach, "attachId")
                    : p.filename.contains(".") ? p.filename.substring(0, p.filename.lastIndexOf('.')) : p.filename;
            st.ged.put(id, new Blob(p.filename, DispatchServer.mime(p.filename, p.contentType), p.data));
        }
    }

    /** Takes the BOGCM as received: status, GED attach ids, and the people and vehicles it names as references. */
    private static void receive(ServerState st, Occurrence o, JsonObject bogcm, String status, Long userId, String note) {
        List<String> ged = new ArrayList<>();
        for (JsonObject attach : attaches(bogcm)) if (st.ged.containsKey(str(attach, "attachId"))) ged.add(str(attach, "attachId"));
        bogcm.addProperty("id", o.id);
        bogcm.addProperty("status", status);
        bogcm.add("gedAttachIds", strings(ged));
        o.gedAttachIds = ged;
        o.bogcm = bogcm;
        if (o.garrisonId == null) o.garrisonId = lng(obj(obj(bogcm, "data"), "garrison"), "id");
        setStatus(o, status, userId, note);
        JsonObject data = obj(bogcm, "data");
        for (JsonObject i : objs(data, "individualList"))
            if (ServerState.digits(str(i, "cpf")) != null && !ServerState.digits(str(i, "cpf")).isEmpty())
                st.individualsByCpf.put(ServerState.digits(str(i, "cpf")), i.deepCopy());
        for (JsonObject v : objs(data, "vehicleList"))
            if (ServerState.plate(str(v, "plate")) != null && !ServerState.plate(str(v, "plate")).isEmpty())
                st.vehiclesByPlate.put(ServerState.plate(str(v, "plate")), v.deepCopy());
    }

    private static Object load(DispatchServer s, Req r, Predicate<Occurrence> allowed) {
        ServerState st = s.st;
        Occurrence o = st.occurrence(r.q("id"));
        if (o == null || o.bogcm == null) throw Fail.dto(404, "bogcm.not.found");
        if (!allowed.test(o)) throw Fail.dto(403, "bogcm.forbidden");
        JsonObject data = obj(o.bogcm, "data");
        String mode = "PENDING".equals(o.status) && SessionApi.canEvaluate(st, r.user, o) ? "APPROVAL"
                : "REJECTED".equals(o.status) && mine(o, r.user) ? "ADJUSTING" : "VISUALIZING";
        return json("bogcm", o.bogcm, "mode", mode, "rejectionObservation", o.rejectionObservation,
                "originalListItems", json("individualsMaxIndex", objs(data, "individualList").size() - 1,
                        "apprehensionsMaxIndex", objs(data, "apprehensionList").size() - 1,
                        "vehiclesMaxIndex", objs(data, "vehicleList").size() - 1,
                        "otherDocumentsMaxIndex", objs(data, "otherDocumentsList").size() - 1));
    }

    /** The occurrences passing the filter, newest first, as OccurrenceListItem JSON. */
    private static JsonArray list(DispatchServer s, Predicate<Occurrence> filter, Function<Occurrence, String> referral) {
        ServerState st = s.st;
        JsonArray list = new JsonArray();
        for (int i = st.occurrences.size() - 1; i >= 0; i--) {
            Occurrence o = st.occurrences.get(i);
            if (!filter.test(o)) continue;
            Garrison g = o.garrisonId == null ? null : st.garrison(o.garrisonId);
            User user = o.userId == null ? null : st.user(o.userId);
            User leader = g == null || g.leaderId == null ? null : st.user(g.leaderId);
            JsonElement data = obj(obj(o.bogcm, "data"), "occurrenceData");
            Dispatch d = o.dispatchId == null ? null : st.dispatch(o.dispatchId);
            if (data == null && d != null)
                data = json("reason", d.nature == null ? new JsonArray() : arrayOf(json("itemId", 1, "name", d.nature)),
                        "address", json("address", d.factStreet, "number", d.factNumber, "neighborhood", d.factNeighborhood, "city", d.factCity));
            list.add(json("id", o.id, "code", o.code, "status", o.status, "user_id", o.userId,
                    "user_namewar", user == null ? null : user.nameWar, "occurrence_data", data,
                    "leader_id", leader == null ? null : leader.id, "leader_namewar", leader == null ? null : leader.nameWar,
                    "dispatch_id", o.dispatchId, "individual_referral", referral.apply(o)));
        }
        return list;
    }

    private static JsonArray arrayOf(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
