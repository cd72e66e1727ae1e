/*
 * Stands in for the organisation's dispatch server (which can't be had here): dispatches (self, leader,
 * encounter, schedule and central ones), their mileage, attachments and finalization, attendances and the
 * SOS events with their location stream.
 */
package br.com.welvitor.dispatch.server;

import static br.com.welvitor.dispatch.server.DispatchServer.bool;
import static br.com.welvitor.dispatch.server.DispatchServer.dbl;
import static br.com.welvitor.dispatch.server.DispatchServer.integer;
import static br.com.welvitor.dispatch.server.DispatchServer.iso;
import static br.com.welvitor.dispatch.server.DispatchServer.json;
import static br.com.welvitor.dispatch.server.DispatchServer.lng;
import static br.com.welvitor.dispatch.server.DispatchServer.objs;
import static br.com.welvitor.dispatch.server.DispatchServer.shown;
import static br.com.welvitor.dispatch.server.DispatchServer.str;

import br.com.welvitor.dispatch.server.DispatchServer.Access;
import br.com.welvitor.dispatch.server.DispatchServer.Fail;
import br.com.welvitor.dispatch.server.DispatchServer.Part;
import br.com.welvitor.dispatch.server.DispatchServer.Reply;
import br.com.welvitor.dispatch.server.DispatchServer.Req;
import br.com.welvitor.dispatch.server.ServerState.Activity;
import br.com.welvitor.dispatch.server.ServerState.Attendance;
import br.com.welvitor.dispatch.server.ServerState.Blob;
import br.com.welvitor.dispatch.server.ServerState.Dispatch;
import br.com.welvitor.dispatch.server.ServerState.Garrison;
import br.com.welvitor.dispatch.server.ServerState.Occurrence;
import br.com.welvitor.dispatch.server.ServerState.Schedule;
import br.com.welvitor.dispatch.server.ServerState.SosEvent;
import br.com.welvitor.dispatch.server.ServerState.SosLocation;
import br.com.welvitor.dispatch.server.ServerState.Vehicle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DispatchApi {

    private DispatchApi() {
    }

    static void register(DispatchServer s) {
        ServerState st = s.st;
        String a = "despacho/app/";

        s.post(a + "dispatch/submit", r -> {
            JsonObject j = r.json().getAsJsonObject();
            Garrison g = GarrisonApi.active(st, lng(j, "garrisonId"));
            String source = str(j, "source");
            boolean leader = g.leaderId != null && g.leaderId == r.user.id || r.user.has("sentry.dispatch.mobile.view_all_garrisons");
            if ("LEADER_GENERATED".equals(source) ? !leader : !g.hasMember(r.user.id))
                throw Fail.data(406, "garrisonId", "Você não pode registrar despachos para esta guarnição.");
            Dispatch d = newDispatch(s, g, source, nature(st, str(j, "nature")));
            d.activity = bool(j, "activity");
            d.userSystemId = lng(j, "userSystemId");
            d.factPlace = str(j, "factPlace");
            d.factType = str(j, "factType");
            d.factDistrict = str(j, "factDistrict");
            d.factCity = str(j, "factCity");
            d.factStreet = str(j, "factStreet");
            d.factNeighborhood = str(j, "factNeighborhood");
            d.factNumber = str(j, "factNumber");
            d.factCrossroads = str(j, "factCrossroads");
            d.factSector = str(j, "factSector");
            d.latitude = dbl(j, "factLatitude");
            d.longitude = dbl(j, "factLongitude");
            d.initialObservation = str(j, "initialObservation");
            goingKm(st, g, d, integer(j, "km"));
            return null;
        });
        s.post(a + "dispatch/startEncounterDispatch", r -> {
            JsonObject j = r.json().getAsJsonObject();
            Garrison g = GarrisonApi.active(st, lng(j, "garrisonId"));
            if (!g.hasMember(r.user.id)) throw Fail.data(406, "garrisonId", "Você não pertence a esta guarnição.");
            Long reasonId = lng(st.conf(), "encounterReasonId");
            String nature = null;
            for (JsonObject reason : objs(st.seed, "reasons"))
                if (reasonId != null && reasonId.equals(lng(reason, "id"))) nature = str(reason, "name");
            Dispatch d = newDispatch(s, g, "SELF_GENERATED", nature);
            d.userSystemId = lng(j, "userSystemId");
            d.encounterId = st.newId();
            d.latitude = dbl(j, "latitude");
            d.longitude = dbl(j, "longitude");
            return null;
        });
        s.post(a + "dispatch/goingMileage/submit", r -> {
            Dispatch d = active(st, r.reqLong("dispatchId"));
            goingKm(st, st.garrison(d.garrisonId), d, (int) r.reqLong("actualKm"));
            return null;
        });
        s.post(a + "dispatch/finalize", r -> {
            JsonObject j = r.partJson("dispatchJson").getAsJsonObject();
            Dispatch d = st.dispatch(lng(j, "dispatchId") == null ? -1 : lng(j, "dispatchId"));
            if (d == null) throw Fail.text(404, "dispatch_not_found");
            if (d.finalized) throw Fail.text(400, "dispatch_already_finalized");
            if (d.supportForDispatchId == null && !bool(j, "ignoreSupportOccurrences"))
                for (Dispatch x : st.dispatches) {
                    Occurrence o = st.occurrence(x.occurrenceId);
                    if (x.supportForDispatchId != null && x.supportForDispatchId == d.id && o != null
                            && SessionApi.NOT_SENT.contains(o.status)) throw Fail.text(400, "support_occurrences_not_sent");
                }
            for (Part p : r.parts)
                if ("uploadFiles".equals(p.name))
                    st.ged.put("finalize-" + d.id + "-" + p.filename, new Blob(p.filename, DispatchServer.mime(p.filename, p.contentType), p.data));
            d.finalization = j;
            d.providence = str(j, "providence");
            d.finalObservation = str(j, "finalObservation");
            finalKm(st, d, integer(j, "finalMileage"));
            long now = System.currentTimeMillis();
            d.finalized = true;
            d.end = now;
            for (Dispatch x : st.dispatches)
                if (!x.finalized && x.supportForDispatchId != null && x.supportForDispatchId == d.id) {
                    x.finalized = true;
                    x.finalizedByMain = true;
                    x.end = now;
                }
            return null;
        });
        s.post(a + "dispatch/getFinalInformationByMainAndSupport", r -> {
            Dispatch main = st.dispatch(r.reqLong("dispatchMain")), support = st.dispatch(r.reqLong("dispatchSupport"));
            if (main == null || support == null) throw Fail.dto(404, "dispatch.not.found");
            boolean noKm = GarrisonApi.kmVehicle(st, st.garrison(support.garrisonId)) == null;
            return json("mainFinalObservation", main.finalObservation == null ? "" : main.finalObservation,
                    "hasSupportFinalObservation", support.finalObservation != null,
                    "hasSupportFinalKm", noKm || support.finalKm != null);
        });
        s.post(a + "dispatch/addAttachments/{dispatchId}", r -> {
            Dispatch d = st.dispatch(r.pathLong("dispatchId"));
            if (d == null) throw Fail.dto(404, "dispatch.not.found");
            store(st, d, r, "attachments", r.part("attachmentDescription") == null ? new JsonArray()
                    : r.partJson("attachmentDescription").getAsJsonArray());
            return null;
        });
        s.get(a + "attachment/get/{attachId}", r -> attachment(st, r.pathLong("attachId")));
        s.get(a + "attachment/print/{id}", r -> attachment(st, r.pathLong("id")));
        s.post(a + "dispatch/finalInformation/submit", r -> {
            JsonObject j = r.partJson("finalInformation").getAsJsonObject();
            Dispatch d = st.dispatch(lng(j, "dispatchId") == null ? -1 : lng(j, "dispatchId"));
            if (d == null) throw Fail.dto(404, "dispatch.not.found");
            if (str(j, "finalObservation") != null) d.finalObservation = str(j, "finalObservation");
            finalKm(st, d, integer(j, "finalKm"));
            store(st, d, r, "attachments", j.has("attachmentDescriptions") ? j.getAsJsonArray("attachmentDescriptions") : new JsonArray());
            return null;
        });
        s.post(a + "dispatch/setDispatchByGarrisonSchedule", r -> {
            JsonObject j = r.json().getAsJsonObject();
            Garrison g = GarrisonApi.active(st, lng(j, "garrisonId"));
            Schedule sc = lng(j, "scheduleId") == null ? null : st.schedule(lng(j, "scheduleId"));
            if (sc == null || !g.scheduleIds.contains(sc.id)) throw Fail.data(404, "scheduleId", "Agenda não vinculada à guarnição.");
            Activity act = null;
            for (Activity x : sc.activities) if (x.itemId.equals(str(j, "scheduleItemId"))) act = x;
            if (act == null) throw Fail.data(404, "scheduleItemId", "Atividade inexistente na agenda.");
            Integer km = integer(j, "actualKm");
            if (lng(j, "dispatchToCloseId") != null) {
                Dispatch close = active(st, lng(j, "dispatchToCloseId"));
                close.finalObservation = str(j, "finalObservation");
                finalKm(st, close, km);
                close.finalized = true;
                close.end = System.currentTimeMillis();
            }
            Dispatch d = newDispatch(s, g, "SELF_GENERATED", nature(st, act.reason));
            d.activity = true;
            d.scheduleId = sc.id;
            d.scheduleItemId = act.itemId;
            d.factPlace = act.place;
            d.latitude = act.latitude;
            d.longitude = act.longitude;
            d.initialObservation = act.description;
            goingKm(st, g, d, km);
            return null;
        });
        s.post(a + "attendance/setClosedAttendance", r -> {
            Attendance at = st.attendance(r.reqLong("attendanceId"));
            if (at == null) throw Fail.dto(404, "attendance.not.found");
            String status = r.req("statusName");
            boolean known = false;
            for (JsonObject x : objs(st.seed, "attendanceStatuses")) known |= status.equals(str(x, "name"));
            if (!known) throw Fail.dto(400, "invalid.statusName");
            at.statusName = status;
            at.nature = r.f("nature");
            at.finalObservation = r.f("observationFinal");
            at.closed = true;
            return null;
        });

        String k = "keeper/app/";
        s.get(k + "sos/event/dispatch/{sosId}", r -> sosModel(sos(st, r)));
        s.route("GET", k + "sos/event/dispatch/{sosId}/subscribe", Access.STREAM, r -> stream(s, r));
    }

    private static Dispatch active(ServerState st, long id) {
        Dispatch d = st.dispatch(id);
        if (d == null || d.finalized) throw Fail.dto(404, "dispatch.not.found");
        return d;
    }

    /** A nature must be the name of a reason (or absent). */
    private static String nature(ServerState st, String nature) {
        if (nature == null) return null;
        for (JsonObject reason : objs(st.seed, "reasons")) if (nature.equals(str(reason, "name"))) return nature;
        throw Fail.data(406, "nature", "Natureza inexistente.");
    }

    private static Dispatch newDispatch(DispatchServer s, Garrison g, String source, String nature) {
        ServerState st = s.st;
        if (st.currentDispatch(g.id) != null)
            throw Fail.data(406, "garrisonId", "A guarnição " + g.name + " já está em um despacho.");
        Dispatch d = new Dispatch();
        d.id = st.newId();
        d.garrisonId = g.id;
        d.source = source;
        d.nature = nature;
        d.start = System.currentTimeMillis();
        d.number = Year.now().getValue() + "/" + String.format("%05d", st.dispatches.size() + 1);
        st.dispatches.add(d);
        return d;
    }

    private static void goingKm(ServerState st, Garrison g, Dispatch d, Integer km) {
        if (km == null) return;
        d.goingKm = km;
        Vehicle v = GarrisonApi.kmVehicle(st, g);
        if (v != null) v.actualKm = km;
    }

    private static void finalKm(ServerState st, Dispatch d, Integer km) {
        if (km == null) return;
        d.finalKm = km;
        Vehicle v = GarrisonApi.kmVehicle(st, st.garrison(d.garrisonId));
        if (v != null) v.actualKm = km;
    }

    /** Keeps the named file parts as attachments of the dispatch, with the descriptions given by file name. */
    private static void store(ServerState st, Dispatch d, Req r, String partName, JsonArray descriptions) {
        Map<String, String> byName = new HashMap<>();
        for (JsonElement e : descriptions)
            byName.put(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "description"));
        for (Part p : r.parts) {
            if (!partName.equals(p.name) || p.filename == null) continue;
            Blob b = new Blob(p.filename, DispatchServer.mime(p.filename, p.contentType), p.data);
            b.description = byName.get(p.filename);
            long id = st.newId();
            st.attachments.put(id, b);
            d.attachmentIds.add(id);
        }
    }

    private static Reply attachment(ServerState st, long id) {
        Blob b = st.attachments.get(id);
        if (b == null) throw Fail.dto(404, "attachment.not.found");
        return new Reply(200, b.contentType, b.data).header("Content-Disposition", "inline; filename=\"" + b.name + "\"");
    }

    static String address(Dispatch d) {
        List<String> parts = new ArrayList<>();
        for (String p : new String[]{d.factPlace, d.factStreet, d.factNumber, d.factNeighborhood})
            if (p != null && !p.isEmpty()) parts.add(p);
        return String.join(" - ", parts);
    }

    static Dispatch central(DispatchServer s, long garrisonId, String nature, Long supportForDispatchId, Long sosId) {
        ServerState st = s.st;
        Dispatch main = supportForDispatchId == null ? null : st.dispatch(supportForDispatchId);
        Dispatch d = newDispatch(s, GarrisonApi.active(st, garrisonId), "WEB_GENERATED", nature);
        d.dtSend = d.start;
        if (main != null) {
            d.supportForDispatchId = main.id;
            d.factPlace = main.factPlace;
            d.factStreet = main.factStreet;
            d.factNumber = main.factNumber;
            d.factNeighborhood = main.factNeighborhood;
            d.factCity = main.factCity;
            d.latitude = main.latitude;
            d.longitude = main.longitude;
        }
        Attendance at = new Attendance();
        at.id = st.newId();
        at.sosId = sosId;
        at.transcription = sosId != null ? "Acionamento do botão de pânico pela cidadã." : "Solicitação registrada pela central.";
        st.attendances.add(at);
        d.attendanceId = at.id;
        return d;
    }

    static JsonObject dispatchModel(DispatchServer s, Dispatch d) {
        ServerState st = s.st;
        Attendance at = st.attendance(d.attendanceId);
        Dispatch main = d.supportForDispatchId == null ? null : st.dispatch(d.supportForDispatchId);
        Occurrence o = st.occurrence(d.occurrenceId);
        JsonArray attachments = new JsonArray();
        for (long id : d.attachmentIds) {
            Blob b = st.attachments.get(id);
            attachments.add(json("attachment_id", id, "attachment_name", b.name, "attachment_size", b.data.length,
                    "attachment_type", b.contentType, "description", b.description));
        }
        return json("dispatch_id", d.id,
                "attendance", at == null ? null : json("attendance_id", at.id, "attendance_transcription", at.transcription,
                        "attendance_observation", at.observation, "attendance_finalobservation", at.finalObservation,
                        "sos_id", at.sosId, "attachments", new JsonArray()),
                "dispatch_nature", d.nature, "dispatch_factcrossroads", d.factCrossroads,
                "dispatch_factreferencepoint", d.factReferencePoint, "dispatch_factneighborhood", d.factNeighborhood,
                "dispatch_factplace", d.factPlace, "dispatch_factnumber", d.factNumber, "city", d.factCity,
                "dispatch_factstreet", d.factStreet, "dispatch_start", DispatchServer.utcPlain(d.start),
                "dispatch_source", d.source, "dispatch_occurrencenumber", d.occurrenceId,
                "dispatch_occurrencenumber_code", o == null ? null : o.code, "occurrence_status", o == null ? null : o.status,
                "occurrence_user_id", o == null ? null : o.userId, "encounter_id", d.encounterId,
                "supportforgarrisondispatch_id", d.supportForDispatchId,
                "supportedgarrisondispatchnature", main == null ? null : main.nature,
                "supportedgarrisondispatchactivity", main != null && main.activity,
                "dispatch_status", d.finalized ? "f" : "t", "dispatch_numbercheckbook", d.number,
                "displacement_latitude", d.latitude, "displacement_longitude", d.longitude,
                "displacement_destiny", d.factPlace, "displacement_street", d.factStreet,
                "displacement_number", d.factNumber, "displacement_neighborhood", d.factNeighborhood,
                "displacement_city", d.factCity, "displacement_district", d.factDistrict,
                "dispatch_activity", d.activity, "dispatch_finalobservation", d.finalObservation,
                "dispatch_initialobservation", d.initialObservation, "system_dt_send", iso(d.dtSend),
                "system_dt_receive", iso(d.dtReceive), "system_dt_read", iso(d.dtRead),
                "first_displacement_going_mileage", d.goingKm, "attachments", attachments);
    }

    static JsonObject history(DispatchServer s, Dispatch d) {
        Attendance at = s.st.attendance(d.attendanceId);
        return json("id", d.id, "numberCheckbook", d.number, "start", shown(d.start), "end", shown(d.end),
                "nature", d.nature, "place", d.factPlace, "neighborhood", d.factNeighborhood, "street", d.factStreet,
                "number", d.factNumber, "occurrenceNumber", d.occurrenceId, "finalObservation", d.finalObservation,
                "attendanceTranscription", at == null ? null : at.transcription, "firstKm", d.goingKm, "lastKm", d.finalKm,
                "attachCount", d.attachmentIds.size());
    }

    private static SosEvent sos(ServerState st, Req r) {
        SosEvent e = st.sosEvent(r.pathLong("sosId"));
        if (e == null) throw Fail.dto(404, "sos.not.found");
        return e;
    }

    private static JsonObject sosModel(SosEvent e) {
        SosLocation last = e.locations.isEmpty() ? null : e.locations.get(e.locations.size() - 1);
        JsonObject o = json("id", e.id, "dtStart", shown(e.start), "dtEnd", shown(e.end), "dtAck", shown(e.ack),
                "observation", e.observation, "providence", e.providence, "target", e.target, "citizen", e.citizen);
        if (last != null) {
            o.addProperty("latitude", last.latitude);
            o.addProperty("longitude", last.longitude);
            o.addProperty("dtLocation", shown(last.time));
            o.addProperty("dtLocationUtc", iso(last.time));
        }
        return o;
    }

    /** The SOS location stream: the stored locations, then each new one, as `event.location` events. */
    private static Object stream(DispatchServer s, Req r) throws IOException {
        ServerState st = s.st;
        SosEvent e;
        synchronized (st) {
            e = sos(st, r);
        }
        r.ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        r.ex.sendResponseHeaders(200, 0);
        int sent = 0;
        try (OutputStream out = r.ex.getResponseBody()) {
            while (!s.stopped) {
                StringBuilder batch = new StringBuilder();
                boolean ended;
                synchronized (st) {
                    for (; sent < e.locations.size(); sent++) {
                        SosLocation l = e.locations.get(sent);
                        JsonObject data = json("eventId", e.id, "latitude", l.latitude, "longitude", l.longitude,
                                "dtLocal", shown(l.time), "dtLocalUtc", iso(l.time), "target", l.target);
                        batch.append("event:event.location\ndata:").append(data).append("\n\n");
                    }
                    ended = e.end != null;
                    if (batch.length() == 0 && !ended) st.wait(15_000);
                }
                // A comment line keeps the connection alive and shows whether the client is still there.
                out.write((batch.length() > 0 ? batch.toString() : ":\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (ended && batch.length() == 0) break;
            }
        } catch (IOException | InterruptedException gone) {
            // the client closed the stream or the server stopped
        }
        return Reply.STREAMED;
    }
}
