/*
 * Stands in for the organisation's dispatch server (which can't be had here): the in-memory state of the
 * stand-in server, seeded from server-seed.json. Entities use public fields so tests can read what the server
 * holds (lock with DispatchServer.read or synchronize on this object while reading).
 */
package br.com.welvitor.dispatch.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerState {

    // ----- seed (reference data) -----
    public final String city;
    public int currentVersion;
    public final long sessionTimeoutMillis;
    /** The whole seed, for the cache lists that pass through unchanged. */
    public final JsonObject seed;
    public final List<User> users;
    public final List<EnableCode> enableCodes;
    public final List<Vehicle> vehicles;
    public final List<Composition> compositions;
    public final List<Schedule> schedules;
    public final List<SosEvent> sosEvents;
    /** Reference people by CPF and vehicles by plate: seeded, and refreshed by every BOGCM received. */
    public final Map<String, JsonObject> individualsByCpf = new LinkedHashMap<>();
    public final Map<String, JsonObject> vehiclesByPlate = new LinkedHashMap<>();

    // ----- what the server was sent -----
    public final List<Device> devices = new ArrayList<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Garrison> garrisons = new ArrayList<>();
    public final List<Dispatch> dispatches = new ArrayList<>();
    public final List<Attendance> attendances = new ArrayList<>();
    public final Map<Long, Blob> attachments = new LinkedHashMap<>();
    public final Map<String, Blob> ged = new LinkedHashMap<>();
    public final List<Occurrence> occurrences = new ArrayList<>();
    public final List<Sync> syncs = new ArrayList<>();
    public final List<Inspection> inspections = new ArrayList<>();
    public final List<Damage> damages = new ArrayList<>();
    public final List<Location> locations = new ArrayList<>();
    public final List<ReceivedLog> receivedLogs = new ArrayList<>();

    private long nextId = 1;
    private long nextBogcm = 1;

    ServerState(JsonObject seed) {
        Gson gson = new Gson();
        this.seed = seed;
        city = seed.get("city").getAsString();
        currentVersion = seed.get("currentVersion").getAsInt();
        sessionTimeoutMillis = seed.get("sessionTimeoutMinutes").getAsLong() * 60_000L;
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        enableCodes = gson.fromJson(seed.get("enableCodes"), new TypeToken<List<EnableCode>>() {}.getType());
        vehicles = gson.fromJson(seed.get("vehicles"), new TypeToken<List<Vehicle>>() {}.getType());
        compositions = gson.fromJson(seed.get("compositions"), new TypeToken<List<Composition>>() {}.getType());
        schedules = gson.fromJson(seed.get("schedules"), new TypeToken<List<Schedule>>() {}.getType());
        sosEvents = gson.fromJson(seed.get("sosEvents"), new TypeToken<List<SosEvent>>() {}.getType());
        long now = System.currentTimeMillis();
        for (SosEvent e : sosEvents) {
            e.start = now - e.startedMinutesAgo * 60_000L;
            if (e.endedMinutesAgo != null) e.end = now - e.endedMinutesAgo * 60_000L;
            for (SosLocation l : e.locations) l.time = now - l.minutesAgo * 60_000L;
        }
        for (JsonElement p : seed.getAsJsonArray("referenceIndividuals"))
            individualsByCpf.put(digits(p.getAsJsonObject().get("cpf").getAsString()), p.getAsJsonObject());
        for (JsonElement v : seed.getAsJsonArray("referenceVehicles"))
            vehiclesByPlate.put(plate(v.getAsJsonObject().get("plate").getAsString()), v.getAsJsonObject());
        nextId = 100;
    }

    synchronized long newId() {
        return nextId++;
    }

    /** BOGCM numbers: the year followed by a six-digit sequence, e.g. 2025000001. */
    synchronized String newBogcmNumber() {
        return java.time.Year.now().getValue() + String.format("%06d", nextBogcm++);
    }

    JsonObject conf() {
        return seed.getAsJsonObject("configuration");
    }

    // ----- lookups -----
    public User user(long id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByLogin(String login) {
        for (User u : users) if (u.login.equalsIgnoreCase(login)) return u;
        return null;
    }

    public Device device(String firebaseToken) {
        for (Device d : devices) if (d.firebaseToken.equals(firebaseToken)) return d;
        return null;
    }

    public Vehicle vehicle(Long id) {
        if (id != null) for (Vehicle v : vehicles) if (v.id == id) return v;
        return null;
    }

    public Composition composition(long id) {
        for (Composition c : compositions) if (c.id == id) return c;
        return null;
    }

    public Garrison garrison(long id) {
        for (Garrison g : garrisons) if (g.id == id) return g;
        return null;
    }

    /** The active garrison the user is an integrant of. */
    public Garrison garrisonOf(long userId) {
        for (Garrison g : garrisons)
            if (!g.finalized && g.hasMember(userId)) return g;
        return null;
    }

    public Dispatch dispatch(long id) {
        for (Dispatch d : dispatches) if (d.id == id) return d;
        return null;
    }

    /** The dispatch the garrison is on, if any. */
    public Dispatch currentDispatch(long garrisonId) {
        Dispatch found = null;
        for (Dispatch d : dispatches) if (d.garrisonId == garrisonId && !d.finalized) found = d;
        return found;
    }

    public Attendance attendance(Long id) {
        if (id != null) for (Attendance a : attendances) if (a.id == id) return a;
        return null;
    }

    public Occurrence occurrence(String id) {
        if (id != null) for (Occurrence o : occurrences) if (id.equals(o.id)) return o;
        return null;
    }

    public Occurrence occurrenceByCode(String code) {
        if (code != null) for (Occurrence o : occurrences) if (code.equals(o.code)) return o;
        return null;
    }

    public Sync sync(long id) {
        for (Sync s : syncs) if (s.id == id) return s;
        return null;
    }

    public Schedule schedule(long id) {
        for (Schedule s : schedules) if (s.id == id) return s;
        return null;
    }

    public SosEvent sosEvent(long id) {
        for (SosEvent e : sosEvents) if (e.id == id) return e;
        return null;
    }

    static String digits(String s) {
        return s == null ? null : s.replaceAll("\\D", "");
    }

    static String plate(String s) {
        return s == null ? null : s.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    // ----- entities -----
    public static final class User {
        public long id;
        public String login, password, name, nameWar, cnhWarning, cnhWarningText;
        public boolean isAdmin;
        public List<String> permissions = new ArrayList<>();
        /** Composition roles: "CONDUCTOR" lets the user take a conductor position. */
        public List<String> roles = new ArrayList<>();

        public boolean has(String permission) {
            return isAdmin || permissions.contains(permission);
        }
    }

    public static final class EnableCode {
        public String qrCodeHash, phone;
        public boolean used;
    }

    public static final class Device {
        public String deviceId, firebaseToken, qrCodeHash, phone, application;
        public long enabledAt;
        public Long lastUserId;
    }

    public static final class Session {
        public String token, firebaseToken;
        public long userId, created, expires;
    }

    public static final class Vehicle {
        public long id;
        public String plate, prefix, type, clazz, status;
        public Integer actualKm;
        public boolean kmControl, allowFailure;
        public Long inspectionItem;
    }

    /** A position of a composition as the seed defines it. */
    public static final class Slot {
        public long id;
        public String name;
        public boolean mandatory, display, conductor;
    }

    public static final class Composition {
        public long id;
        public String name, type;
        public Long vehicleId;
        public List<Slot> positions = new ArrayList<>();
        public JsonObject compositionWarning;

        Slot slot(long id) {
            for (Slot s : positions) if (s.id == id) return s;
            return null;
        }
    }

    public static final class Member {
        public long id;
        public String name;
        public Long userId;
    }

    public static final class GarrisonComposition {
        public long compositionId;
        public Integer initialKm, finalKm;
        public List<Member> positions = new ArrayList<>();
    }

    public static final class Panic {
        public long id, start;
        public Long dtAck, userIdAck, attendanceId;
        public Double latitude, longitude;
    }

    public static final class Garrison {
        public long id, userSystemId, start;
        public Long leaderId, end;
        public String name, team, place, initialObservation, intendedFunction, finalObservation;
        public List<String> sectors = new ArrayList<>();
        public boolean finalized, hasMobile = true, createdByMobile;
        public List<GarrisonComposition> compositions = new ArrayList<>();
        public List<Long> scheduleIds = new ArrayList<>();
        public List<Panic> panics = new ArrayList<>();
        public Location lastLocation;

        public boolean hasMember(long userId) {
            for (GarrisonComposition c : compositions)
                for (Member m : c.positions) if (m.userId != null && m.userId == userId) return true;
            return false;
        }

        public boolean panicking() {
            for (Panic p : panics) if (p.dtAck == null) return true;
            return false;
        }
    }

    public static final class Location {
        public long userId, garrisonId, received;
        public double latitude, longitude;
        public String deviceTime, phoneNumber;
        public boolean gpsOffline;
        public Integer batteryLevel;
    }

    public static final class Dispatch {
        public long id, garrisonId, start;
        public Long end, attendanceId, encounterId, supportForDispatchId, scheduleId, userSystemId;
        public String number, source, nature, occurrenceId, scheduleItemId;
        public boolean activity, finalized, finalizedByMain;
        public String factPlace, factType, factStreet, factNumber, factNeighborhood, factCrossroads,
                factReferencePoint, factCity, factDistrict, factSector;
        public Double latitude, longitude;
        public Integer goingKm, finalKm;
        public String initialObservation, finalObservation, providence;
        /** The finalize JSON as received (flags, refuelling and maintenance lists). */
        public JsonObject finalization;
        public Long dtSend, dtReceive, dtRead;
        public List<Long> attachmentIds = new ArrayList<>();
    }

    public static final class Attendance {
        public long id;
        public String transcription, observation, finalObservation, statusName, nature;
        public Long sosId;
        public boolean closed;
    }

    public static final class Blob {
        public String name, contentType, description;
        public byte[] data;

        Blob(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final class History {
        public String status, observation;
        public long date;
        public Long userId;
    }

    public static final class Occurrence {
        public String id, code, status, rejectionObservation;
        public Long dispatchId, userId, garrisonId;
        /** The OccurrenceWrapper JSON last received (null until something was sent or synced). */
        public JsonObject bogcm;
        public List<String> gedAttachIds = new ArrayList<>();
        public List<History> history = new ArrayList<>();
    }

    public static final class Sync {
        public long id, created;
        public Long basedOn, lastDataSync, lastFullSync;
        public String code, occurrenceId, firebaseToken, phone;
        public JsonObject bogcm;
        public Map<String, Blob> attaches = new LinkedHashMap<>();
        public boolean fullySynced, persisted;
    }

    public static final class Inspection {
        public long id, garrisonId, vehicleId, userId, date;
        public Long mileage;
        public JsonArray data;
    }

    public static final class Damage {
        public long id, garrisonId, vehicleId, userId, date;
        public String observation;
        public List<String> attachments = new ArrayList<>();
    }

    public static final class ReceivedLog {
        public long id, date;
        public Map<String, String> fields = new LinkedHashMap<>();
        public String fileName;
        public byte[] data;
    }

    public static final class Activity {
        public String itemId, time, duration, priority, reason, description, place;
        public Double latitude, longitude;
    }

    public static final class Schedule {
        public long id;
        public String name;
        public JsonObject groups;
        public List<Activity> activities = new ArrayList<>();
    }

    public static final class SosLocation {
        public double latitude, longitude;
        public long minutesAgo, time;
        public String target;
    }

    public static final class SosEvent {
        public long id, startedMinutesAgo, start;
        public Long endedMinutesAgo, end, ack;
        public String observation, providence, target;
        public JsonObject citizen;
        public List<SosLocation> locations = new ArrayList<>();
    }
}
