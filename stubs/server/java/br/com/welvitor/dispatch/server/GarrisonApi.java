/*
 * Stands in for the organisation's dispatch server (which can't be had here): garrisons, compositions,
 * mileage, positions, panic, inspections, damage reports, schedules and reverse geocoding.
 */
package br.com.welvitor.dispatch.server;

import static br.com.welvitor.dispatch.server.DispatchServer.bool;
import static br.com.welvitor.dispatch.server.DispatchServer.dbl;
import static br.com.welvitor.dispatch.server.DispatchServer.integer;
import static br.com.welvitor.dispatch.server.DispatchServer.iso;
import static br.com.welvitor.dispatch.server.DispatchServer.json;
import static br.com.welvitor.dispatch.server.DispatchServer.lng;
import static br.com.welvitor.dispatch.server.DispatchServer.obj;
import static br.com.welvitor.dispatch.server.DispatchServer.objs;
import static br.com.welvitor.dispatch.server.DispatchServer.str;
import static br.com.welvitor.dispatch.server.DispatchServer.strings;

import br.com.welvitor.dispatch.server.DispatchServer.Fail;
import br.com.welvitor.dispatch.server.DispatchServer.Part;
import br.com.welvitor.dispatch.server.ServerState.Activity;
import br.com.welvitor.dispatch.server.ServerState.Blob;
import br.com.welvitor.dispatch.server.ServerState.Composition;
import br.com.welvitor.dispatch.server.ServerState.Damage;
import br.com.welvitor.dispatch.server.ServerState.Dispatch;
import br.com.welvitor.dispatch.server.ServerState.Garrison;
import br.com.welvitor.dispatch.server.ServerState.GarrisonComposition;
import br.com.welvitor.dispatch.server.ServerState.Inspection;
import br.com.welvitor.dispatch.server.ServerState.Location;
import br.com.welvitor.dispatch.server.ServerState.Member;
import br.com.welvitor.dispatch.server.ServerState.Panic;
import br.com.welvitor.dispatch.server.ServerState.Schedule;
import br.com.welvitor.dispatch.server.ServerState.Slot;
import br.com.welvitor.dispatch.server.ServerState.User;
import br.com.welvitor.dispatch.server.ServerState.Vehicle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GarrisonApi {

    private static final Map<String, String> FUNCTIONS = Map.of(
            "ADMINISTRATION", "Administração", "PATROLLING", "Patrulhamento", "FIXED_LOCATION", "Posto fixo");
    /** A garrison whose last position is older than this has no mobile signal. */
    private static final long SIGNAL_MILLIS = 5 * 60_000L;
    private static final double GEOCODING_MAX_METERS = 300;

    private GarrisonApi() {
    }

    static void register(DispatchServer s) {
        ServerState st = s.st;
        String a = "despacho/app/";

        s.get("despacho-web/garrison/getByDispatchId/{dispatchId}", r -> {
            Dispatch d = st.dispatch(r.pathLong("dispatchId"));
            if (d == null) throw Fail.dto(404, "dispatch.not.found");
            JsonArray supporters = new JsonArray();
            for (Dispatch x : st.dispatches)
                if (x.supportForDispatchId != null && x.supportForDispatchId == d.id)
                    supporters.add(supporterCompositions(s, st.garrison(x.garrisonId)));
            return json("garrison", garrisonModel(s, st.garrison(d.garrisonId)), "garrisonSupporters", supporters);
        });
        s.get(a + "garrison/listGarrisonsByLeaderId/{leaderId}", r -> {
            JsonArray cards = new JsonArray();
            for (Garrison g : st.garrisons)
                if (!g.finalized && g.leaderId != null && g.leaderId == r.pathLong("leaderId")) cards.add(card(s, g));
            return cards;
        });
        s.get(a + "garrison/listGarrisons", r -> {
            JsonArray cards = new JsonArray();
            for (Garrison g : st.garrisons) if (!g.finalized) cards.add(card(s, g));
            return cards;
        });
        s.get(a + "composition/available", r -> {
            JsonArray list = new JsonArray();
            for (Composition c : st.compositions) if (inUse(st, c.id, null) == null) list.add(compositionDto(st, c));
            return list;
        });
        s.post(a + "garrison/verifyMileageBeforeUpsert", r -> {
            JsonObject dto = r.json().getAsJsonObject();
            boolean finalize = bool(dto, "finalize");
            StringBuilder error = new StringBuilder();
            for (JsonObject c : objs(dto, "compositions")) {
                Composition comp = lng(c, "id") == null ? null : st.composition(lng(c, "id"));
                Vehicle v = comp == null ? null : st.vehicle(comp.vehicleId);
                Integer km = integer(c, finalize ? "finalKm" : "initialKm");
                if (v == null || !v.kmControl || km == null || v.actualKm == null) continue;
                Integer floor = finalize && integer(c, "initialKm") != null ? Math.max(v.actualKm, integer(c, "initialKm")) : v.actualKm;
                if (km < floor)
                    error.append("A quilometragem informada para a viatura ").append(v.prefix).append(" (").append(km)
                            .append(" km) é menor que a última registrada (").append(floor).append(" km).<br/>");
            }
            return error.length() == 0 ? new JsonObject() : json("error", error.toString());
        });
        s.post(a + "garrison/submit", r -> garrisonModel(s, submit(s, r.json().getAsJsonObject(), r.user.id)));
        s.post(a + "garrison/finalize", r -> {
            JsonObject dto = r.json().getAsJsonObject();
            Garrison g = active(st, lng(dto, "id"));
            if (st.currentDispatch(g.id) != null)
                throw Fail.data(406, "garrison", "A guarnição possui um despacho em andamento.");
            Map<Long, Integer> finalKm = new LinkedHashMap<>();
            for (JsonObject v : objs(dto, "vehicleList")) finalKm.put(lng(v, "id"), integer(v, "finalMileage"));
            for (GarrisonComposition gc : g.compositions) {
                Vehicle v = st.vehicle(st.composition(gc.compositionId).vehicleId);
                if (v != null && finalKm.get(v.id) != null) {
                    gc.finalKm = finalKm.get(v.id);
                    v.actualKm = gc.finalKm;
                }
            }
            g.finalObservation = str(dto, "finalObservation");
            g.finalized = true;
            g.end = System.currentTimeMillis();
            return null;
        });
        s.post(a + "garrison/updateHasMobile/{garrisonId}", r -> {
            active(st, r.pathLong("garrisonId")).hasMobile = true;
            return null;
        });
        s.post(a + "garrison/panic/{garrisonId}", r -> {
            Garrison g = active(st, r.pathLong("garrisonId"));
            JsonObject body = r.json().getAsJsonObject();
            Panic p = new Panic();
            p.id = st.newId();
            p.start = System.currentTimeMillis();
            p.latitude = dbl(body, "lat");
            p.longitude = dbl(body, "lng");
            g.panics.add(p);
            return null;
        });
        s.post(a + "garrison/send", r -> {
            JsonObject body = r.json().getAsJsonObject();
            Garrison g = active(st, lng(body, "garrisonId"));
            Location l = new Location();
            l.userId = lng(body, "userId");
            l.garrisonId = g.id;
            l.latitude = dbl(body, "latitude");
            l.longitude = dbl(body, "longitude");
            l.deviceTime = str(body, "deviceTime");
            l.phoneNumber = str(body, "phoneNumber");
            l.batteryLevel = integer(body, "batteryLevel");
            l.gpsOffline = bool(obj(body, "metadata"), "gpsOffline");
            l.received = System.currentTimeMillis();
            st.locations.add(l);
            g.lastLocation = l;
            return null;
        });
        s.post(a + "garrison/renew", r -> {
            Garrison g = active(st, r.reqLong("garrison_id"));
            if (g.lastLocation == null) throw Fail.dto(404, "location.not.found");
            g.lastLocation.received = System.currentTimeMillis();
            return null;
        });
        s.get(a + "garrison/getLocation", r -> {
            Garrison g = st.garrison(r.reqLong("garrisonId"));
            if (g == null) throw Fail.dto(404, "garrison.not.found");
            Location l = g.lastLocation;
            return l == null ? new JsonObject() : json("latitude", l.latitude, "longitude", l.longitude, "date", iso(l.received));
        });
        s.post(a + "garrison/getDispatchHistoryByGarrison", r -> {
            long id = r.reqLong("garrisonId");
            JsonArray list = new JsonArray();
            for (Dispatch d : st.dispatches)
                if (d.garrisonId == id) list.add(DispatchApi.history(s, d));
            return list;
        });
        s.post(a + "garrison/setSchedule", r -> {
            JsonObject body = r.json().getAsJsonObject();
            Garrison g = active(st, lng(body, "garrisonId"));
            for (JsonElement id : body.getAsJsonArray("scheduleIds")) {
                if (st.schedule(id.getAsLong()) == null) throw Fail.dto(404, "schedule.not.found");
                if (!g.scheduleIds.contains(id.getAsLong())) g.scheduleIds.add(id.getAsLong());
            }
            return null;
        });
        s.get(a + "schedule-garrison/getListSchedules", r -> {
            Garrison g = active(st, r.reqLong("garrisonId"));
            JsonArray list = new JsonArray();
            for (Schedule sc : st.schedules) if (matches(sc, g)) list.add(scheduleModel(s, sc, g));
            return list;
        });
        s.get(a + "schedule-garrison/getListGarrisonSchedules", r -> {
            Garrison g = active(st, r.reqLong("garrisonId"));
            JsonArray list = new JsonArray();
            for (long id : g.scheduleIds) list.add(scheduleModel(s, st.schedule(id), g));
            return list;
        });
        s.post(a + "vehicle/checkMileage", r -> {
            Garrison g = active(st, r.reqLong("garrisonId"));
            long km = r.reqLong("actualKm");
            Vehicle v = kmVehicle(st, g);
            if (v == null || v.actualKm == null) return json("invalid", false);
            return json("invalid", km < v.actualKm, "currentMileage", v.actualKm);
        });
        s.get(a + "inspection/exists/{garrisonId}", r -> {
            long id = r.pathLong("garrisonId");
            for (Inspection i : st.inspections) if (i.garrisonId == id) return true;
            return false;
        });
        s.get(a + "inspection/getLast/{garrisonId}", r -> {
            Garrison g = st.garrison(r.pathLong("garrisonId"));
            if (g == null) throw Fail.dto(404, "garrison.not.found");
            JsonArray list = new JsonArray();
            for (GarrisonComposition gc : g.compositions) {
                Long vehicleId = st.composition(gc.compositionId).vehicleId;
                Inspection last = null;
                for (Inspection i : st.inspections) if (vehicleId != null && i.vehicleId == vehicleId) last = i;
                if (last != null)
                    list.add(json("garrisonId", last.garrisonId, "vehicleId", last.vehicleId, "userId", last.userId,
                            "mileage", last.mileage, "data", last.data));
            }
            return list;
        });
        s.post(a + "inspection/submit", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Garrison g = active(st, lng(o, "garrisonId"));
                Inspection i = new Inspection();
                i.id = st.newId();
                i.garrisonId = g.id;
                i.vehicleId = lng(o, "vehicleId");
                i.userId = lng(o, "userId");
                i.mileage = lng(o, "mileage");
                i.data = o.getAsJsonArray("data");
                i.date = System.currentTimeMillis();
                Vehicle v = st.vehicle(i.vehicleId);
                if (v == null) throw Fail.dto(404, "vehicle.not.found");
                if (i.mileage != null && v.kmControl && (v.actualKm == null || i.mileage > v.actualKm)) v.actualKm = i.mileage.intValue();
                st.inspections.add(i);
            }
            return null;
        });
        s.post(a + "damage/submit", r -> {
            for (JsonElement e : r.partJson("damage").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Damage d = new Damage();
                d.id = st.newId();
                d.garrisonId = active(st, lng(o, "garrisonId")).id;
                d.vehicleId = lng(o, "vehicleId");
                d.userId = lng(o, "userId");
                d.observation = str(o, "observation");
                d.date = System.currentTimeMillis();
                for (JsonElement name : o.getAsJsonArray("attachments")) {
                    Part p = r.part(name.getAsString());
                    if (p == null) throw Fail.dto(400, "missing.attachment");
                    String key = "damage-" + d.id + "-" + name.getAsString();
                    st.ged.put(key, new Blob(p.filename, DispatchServer.mime(p.filename, p.contentType), p.data));
                    d.attachments.add(key);
                }
                st.damages.add(d);
            }
            return null;
        });
        s.post(a + "reverse-geocoding", r -> {
            double lat = Double.parseDouble(r.req("latitude")), lng = Double.parseDouble(r.req("longitude"));
            JsonObject best = null;
            double bestDistance = GEOCODING_MAX_METERS;
            List<JsonObject> candidates = objs(st.seed, "addresses");
            candidates.addAll(objs(st.seed, "places"));
            for (JsonObject c : candidates) {
                double d = DispatchServer.distanceMeters(lat, lng, dbl(c, "latitude"), dbl(c, "longitude"));
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = c;
                }
            }
            // Too far from any known address: every field empty, which the app reports as not found.
            if (best == null) return new JsonObject();
            return json("district", str(best, best.has("district") ? "district" : "state"), "city", str(best, "city"),
                    "neighborhood", str(best, "neighborhood"), "street", str(best, "street"),
                    "number", str(best, "number"), "sector", str(best, "sector"));
        });
    }

    /** The active garrison with that id, or 404. */
    static Garrison active(ServerState st, Long id) {
        Garrison g = id == null ? null : st.garrison(id);
        if (g == null || g.finalized) throw Fail.dto(404, "garrison.not.found");
        return g;
    }

    /** The active garrison (other than except) using the composition. */
    private static Garrison inUse(ServerState st, long compositionId, Garrison except) {
        for (Garrison g : st.garrisons)
            if (!g.finalized && g != except)
                for (GarrisonComposition gc : g.compositions) if (gc.compositionId == compositionId) return g;
        return null;
    }

    /** The first vehicle of the garrison with km control. */
    static Vehicle kmVehicle(ServerState st, Garrison g) {
        for (GarrisonComposition gc : g.compositions) {
            Vehicle v = st.vehicle(st.composition(gc.compositionId).vehicleId);
            if (v != null && v.kmControl) return v;
        }
        return null;
    }

    private static JsonObject compositionDto(ServerState st, Composition c) {
        Vehicle v = st.vehicle(c.vehicleId);
        JsonArray positions = new JsonArray();
        for (Slot p : c.positions)
            positions.add(json("id", p.id, "name", p.name, "mandatory", p.mandatory, "display", p.display, "conductor", p.conductor));
        return json("id", c.id, "name", c.name, "type", c.type, "kmControl", v != null && v.kmControl,
                "actualKm", v == null ? null : v.actualKm, "positions", positions, "compositionWarning", c.compositionWarning);
    }

    static Garrison submit(DispatchServer s, JsonObject dto, long userSystemId) {
        ServerState st = s.st;
        Garrison g = lng(dto, "id") == null ? new Garrison() : active(st, lng(dto, "id"));
        User leader = lng(dto, "leaderId") == null ? null : st.user(lng(dto, "leaderId"));
        if (leader == null || !leader.has(SessionApi.GARRISON_LEADER))
            throw Fail.data(406, "leaderId", "Selecione um líder de guarnição válido.");
        List<GarrisonComposition> compositions = new ArrayList<>();
        Set<Long> members = new HashSet<>();
        for (JsonObject c : objs(dto, "compositions")) {
            Composition comp = lng(c, "id") == null ? null : st.composition(lng(c, "id"));
            if (comp == null) throw Fail.data(406, "compositions", "Composição inexistente.");
            if (inUse(st, comp.id, g) != null)
                throw Fail.data(406, "compositions", "A composição " + comp.name + " já está em uso por outra guarnição.");
            Vehicle v = st.vehicle(comp.vehicleId);
            GarrisonComposition gc = new GarrisonComposition();
            gc.compositionId = comp.id;
            gc.initialKm = integer(c, "initialKm");
            if (v != null && v.kmControl && gc.initialKm == null)
                throw Fail.data(406, "initialKm", "Informe a quilometragem inicial da viatura " + v.prefix + ".");
            for (JsonObject p : objs(c, "positions")) {
                Slot slot = comp.slot(lng(p, "id"));
                if (slot == null) throw Fail.data(406, "positions", "Posição inexistente na composição " + comp.name + ".");
                Long userId = lng(p, "userId");
                if (userId == null) {
                    if (slot.mandatory) throw Fail.data(406, "positions", "Preencha a posição " + slot.name + " da composição " + comp.name + ".");
                    continue;
                }
                User u = st.user(userId);
                if (u == null) throw Fail.data(406, "positions", "Integrante inexistente.");
                if (!members.add(userId)) throw Fail.data(406, "positions", u.nameWar + " foi escolhido em mais de uma posição.");
                Garrison other = st.garrisonOf(userId);
                if (other != null && other != g)
                    throw Fail.data(406, "positions", u.nameWar + " já está na guarnição " + other.name + ".");
                if (slot.conductor && !u.roles.contains("CONDUCTOR"))
                    throw Fail.data(406, "positions", u.nameWar + " não está habilitado como condutor.");
                Member m = new Member();
                m.id = slot.id;
                m.name = slot.name;
                m.userId = userId;
                gc.positions.add(m);
            }
            if (gc.positions.isEmpty()) throw Fail.data(406, "positions", "A composição " + comp.name + " não tem integrantes.");
            compositions.add(gc);
        }
        if (compositions.isEmpty()) throw Fail.data(406, "compositions", "Adicione ao menos uma composição.");
        List<String> names = new ArrayList<>();
        for (GarrisonComposition gc : compositions) {
            Composition comp = st.composition(gc.compositionId);
            names.add(comp.name);
            Vehicle v = st.vehicle(comp.vehicleId);
            if (v != null && v.kmControl && gc.initialKm != null) v.actualKm = gc.initialKm;
        }
        g.name = String.join(" / ", names);
        g.leaderId = leader.id;
        g.team = str(dto, "team");
        g.intendedFunction = str(dto, "intendedFunction");
        g.place = str(dto, "place");
        g.sectors = new ArrayList<>();
        if (dto.has("sectors") && dto.get("sectors").isJsonArray())
            for (JsonElement e : dto.getAsJsonArray("sectors")) g.sectors.add(e.getAsString());
        g.initialObservation = str(dto, "initialObservation");
        g.compositions = compositions;
        if (g.id == 0) {
            g.id = st.newId();
            g.start = System.currentTimeMillis();
            g.userSystemId = userSystemId;
            g.createdByMobile = true;
            st.garrisons.add(g);
        }
        return g;
    }

    static JsonObject garrisonModel(DispatchServer s, Garrison g) {
        ServerState st = s.st;
        JsonArray compositions = new JsonArray();
        for (GarrisonComposition gc : g.compositions) {
            Composition comp = st.composition(gc.compositionId);
            Vehicle v = st.vehicle(comp.vehicleId);
            JsonArray integrants = new JsonArray();
            for (Member m : gc.positions) {
                User u = st.user(m.userId);
                Slot slot = comp.slot(m.id);
                integrants.add(json("contingent", json("id", u.id, "name", u.name, "namewar", u.nameWar), "id", m.id,
                        "display", slot.display, "conductor", slot.conductor, "position", m.name));
            }
            JsonObject c = json("name", comp.name, "initialMileage", gc.initialKm, "finalMileage", gc.finalKm,
                    "integrants", integrants, "compositionId", comp.id, "type", comp.type);
            if (v != null) {
                c.addProperty("vehicleId", v.id);
                c.addProperty("vehiclePrefix", v.prefix);
                c.addProperty("vehiclePlate", v.plate);
                c.addProperty("vehicleType", v.type);
                c.addProperty("vehicleClass", v.clazz);
                c.add("vehicleModel", json("id", v.id, "status", v.status, "plate", v.plate, "prefix", v.prefix, "type", v.type,
                        "actualKm", v.actualKm, "kmControl", v.kmControl, "allowFailure", v.allowFailure, "inspectionItem", v.inspectionItem));
            }
            compositions.add(c);
        }
        JsonArray schedules = new JsonArray();
        for (long id : g.scheduleIds) schedules.add(scheduleModel(s, st.schedule(id), g));
        JsonArray panics = new JsonArray();
        for (Panic p : g.panics)
            panics.add(json("id", p.id, "garrisonId", g.id, "attendanceId", p.attendanceId, "start", iso(p.start),
                    "dtAck", iso(p.dtAck), "userIdAck", p.userIdAck));
        return json("id", g.id, "name", g.name, "team", g.team, "userSystemId", g.userSystemId,
                "initialObservation", g.initialObservation, "start", iso(g.start), "leaderId", g.leaderId, "place", g.place,
                "composition", compositions, "schedules", schedules, "intendedFunction", g.intendedFunction,
                "hasMobile", g.hasMobile, "createdByMobile", g.createdByMobile, "finalized", g.finalized,
                "sectors", strings(g.sectors), "panic", panics);
    }

    static JsonObject simplified(Garrison g) {
        return json("garrison_id", g.id, "garrison_name", g.name);
    }

    /** One entry per composition: its name and its integrants' names. */
    static JsonArray supporterCompositions(DispatchServer s, Garrison g) {
        JsonArray list = new JsonArray();
        for (GarrisonComposition gc : g.compositions) {
            List<String> names = new ArrayList<>();
            for (Member m : gc.positions) names.add(s.st.user(m.userId).nameWar);
            list.add(json("name", s.st.composition(gc.compositionId).name, "integrants", String.join(", ", names)));
        }
        return list;
    }

    private static JsonObject card(DispatchServer s, Garrison g) {
        ServerState st = s.st;
        Composition first = st.composition(g.compositions.get(0).compositionId);
        Vehicle v = st.vehicle(first.vehicleId);
        JsonArray integrants = new JsonArray();
        String display = null;
        for (GarrisonComposition gc : g.compositions) {
            Composition comp = st.composition(gc.compositionId);
            for (Member m : gc.positions) {
                String nameWar = st.user(m.userId).nameWar;
                integrants.add(nameWar + " (" + m.name + ")");
                if (display == null && comp.slot(m.id).display) display = nameWar;
            }
        }
        Dispatch d = st.currentDispatch(g.id);
        long now = System.currentTimeMillis();
        JsonObject o = json("garrisonId", g.id, "garrisonName", g.name, "garrisonStart", iso(g.start),
                "garrisonSectors", String.join(", ", g.sectors), "garrisonTeam", g.team, "garrisonIntegrants", integrants,
                "garrisonIntendedFunction", g.intendedFunction == null ? null : FUNCTIONS.get(g.intendedFunction),
                "contingentDisplay", display, "place", g.place, "panic", g.panicking(),
                "garrisonHasMobile", g.hasMobile, "garrisonStatus", !g.finalized, "createdByMobile", g.createdByMobile,
                "mobileSignal", g.lastLocation != null && now - g.lastLocation.received < SIGNAL_MILLIS,
                "gpsOff", g.lastLocation != null && g.lastLocation.gpsOffline);
        if (v != null) {
            o.addProperty("garrisonVehicleType", v.type);
            o.addProperty("garrisonVehicleClazz", v.clazz);
            o.addProperty("garrisonVehiclePlate", v.plate);
            o.addProperty("garrisonIdentification", v.prefix);
            o.addProperty("identifyVehicleType", v.type);
        }
        String type = "available";
        if (d != null) {
            type = d.supportForDispatchId != null ? "dispatchSupport" : d.activity ? "dispatchActivity" : "dispatch";
            int supports = 0;
            for (Dispatch x : st.dispatches)
                if (!x.finalized && x.supportForDispatchId != null && x.supportForDispatchId == d.id) supports++;
            o.addProperty("dispatchId", d.id);
            o.addProperty("dispatchSource", d.source);
            o.addProperty("dispatchStart", iso(d.start));
            o.addProperty("dispatchNature", d.nature);
            o.addProperty("checkbookNumber", d.number);
            o.addProperty("occurrenceNumber", d.occurrenceId);
            o.addProperty("displacementStreet", d.factStreet);
            o.addProperty("displacementNumber", d.factNumber);
            o.addProperty("displacementNeighborhood", d.factNeighborhood);
            o.addProperty("displacementCity", d.factCity);
            o.addProperty("displacementDistrict", d.factDistrict);
            o.addProperty("dispatchAddress", DispatchApi.address(d));
            o.addProperty("displacementLatitude", d.latitude);
            o.addProperty("displacementLongitude", d.longitude);
            o.addProperty("dispatchStatus", true);
            o.addProperty("amountOfSupport", supports);
            o.addProperty("principal", d.supportForDispatchId == null);
            o.addProperty("supportForGarrisonDispatchId", d.supportForDispatchId == null ? -1 : d.supportForDispatchId);
            o.addProperty("attendanceId", d.attendanceId);
        }
        if (g.panicking()) type = "panic";
        o.addProperty("garrisonType", type);
        return o;
    }

    /** A schedule with no group lists, or whose lists hold the garrison's team, function or a sector of it. */
    private static boolean matches(Schedule sc, Garrison g) {
        JsonObject groups = sc.groups;
        if (groups == null) return true;
        return in(groups, "team", List.of(g.team == null ? "" : g.team))
                && in(groups, "intendedFunctions", List.of(g.intendedFunction == null ? "" : g.intendedFunction))
                && in(groups, "sectors", g.sectors);
    }

    private static boolean in(JsonObject groups, String key, List<String> values) {
        JsonArray a = groups.getAsJsonArray(key);
        if (a == null || a.size() == 0) return true;
        for (JsonElement e : a) if (values.contains(e.getAsString())) return true;
        return false;
    }

    static JsonObject scheduleModel(DispatchServer s, Schedule sc, Garrison g) {
        ServerState st = s.st;
        JsonArray activities = new JsonArray();
        ZonedDateTime today = ZonedDateTime.now(ZoneId.of("America/Sao_Paulo"));
        for (Activity a : sc.activities) {
            long start = today.with(LocalTime.parse(a.time)).withSecond(0).withNano(0).toInstant().toEpochMilli();
            String status = start < System.currentTimeMillis() ? "delayed" : "todo";
            for (Dispatch d : st.dispatches)
                if (d.garrisonId == g.id && d.scheduleId != null && d.scheduleId == sc.id && a.itemId.equals(d.scheduleItemId))
                    status = d.finalized ? "done" : "inProgress";
            activities.add(json("itemId", a.itemId, "startText", a.time, "start", iso(start), "status", status,
                    "duration", a.duration, "priority", a.priority, "reason", a.reason, "description", a.description,
                    "place", a.place, "latitude", a.latitude, "longitude", a.longitude));
        }
        return json("id", sc.id, "name", sc.name, "groups", sc.groups, "activities", activities);
    }
}
