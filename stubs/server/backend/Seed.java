package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Loads the starting data of the stand-in backend (a replacement of the app's company server for runs and tests
 * here) from seed.json beside this class. Each member named after a table holds its rows; text values
 * "@today", "@today+3 09:00", "@month-1" (first day of a month) and "@year" are dates relative to the start. On top
 * it makes what is better generated: the shift rows of every user around today (past workdays clocked on time),
 * a notification per user for each company message, and small PNGs for the contact photos and project icons.
 */
final class Seed {
    private Seed() {
    }

    private static final Pattern TOKEN = Pattern.compile("@(today|month|year)([+-]\\d+)?(?: (\\d{2}):(\\d{2}))?");

    static void load(Store s) {
        JsonObject seed = Json.parse(read());
        if (seed.has("Settings")) s.settings = seed.getAsJsonObject("Settings");
        for (String table : s.tables.keySet()) {
            if (!seed.has(table)) continue;
            for (JsonElement e : seed.getAsJsonArray(table)) {
                JsonObject row = resolve(e.getAsJsonObject().deepCopy());
                s.insert(table, Json.normaliseDates(row));
            }
        }
        for (JsonObject c : s.all("Contact")) {
            String photo = Json.s(c, "PhotoFile");
            if (photo != null) s.putFile("contact", photo, png(48, colour(Json.l(c, "ContactID"))));
        }
        for (JsonObject p : s.all("MasProject")) {
            String icon = Json.s(p, "IconFileName");
            if (icon != null) s.putFile("project", icon, png(32, colour(Json.l(p, "ProjectID") + 7)));
        }
        companyMessages(s);
        shifts(s);
    }

    private static String read() {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            return new String(Req.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces the relative-date tokens in every text member. */
    static JsonObject resolve(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) continue;
            Matcher m = TOKEN.matcher(v.getAsString());
            if (!m.matches()) continue;
            int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            if (m.group(1).equals("year")) {
                e.setValue(new JsonPrimitive(Dates.field(new Date(), Calendar.YEAR) + n));
                continue;
            }
            Date d = m.group(1).equals("today") ? Dates.addDays(Dates.today(), n) : Dates.month(new Date(), n);
            if (m.group(3) != null) d = Dates.at(d, m.group(3) + ":" + m.group(4));
            e.setValue(new JsonPrimitive(Dates.fmt(d)));
        }
        return o;
    }

    /** One notification per user for each company message (NormalMessage or UrgentMessage). */
    private static void companyMessages(Store s) {
        for (JsonObject m : s.all("CompanyMessage")) {
            Date push = Json.d(m, "PushTime");
            for (JsonObject u : s.all("User")) {
                NotificationApi.notify(s, Json.l(m, "FromUserID"), Json.l(u, "UserID"),
                        Json.has(m, "NotificationType") ? Json.i(m, "NotificationType") : NotificationApi.NORMAL_MESSAGE,
                        Json.s(m, "Title"), Json.s(m, "Summary"), Json.s(m, "CompanyMessageID"),
                        push == null ? new Date() : push);
            }
        }
    }

    /**
     * Rows for every user from HistoryDays before today to FutureDays after; the past workdays are clocked in
     * and out at the seed's default location a few minutes around the shift.
     */
    private static void shifts(Store s) {
        int back = Integer.parseInt(Shifts.setting(s, "HistoryDays", "45"));
        int ahead = Integer.parseInt(Shifts.setting(s, "FutureDays", "60"));
        JsonObject office = s.get("MasLocation", Shifts.setting(s, "HistoryLocationID", "1"));
        Date today = Dates.today();
        List<JsonObject> users = new ArrayList<>(s.all("User"));
        for (JsonObject u : users) {
            long userId = Json.l(u, "UserID");
            for (int n = -back; n <= ahead; n++) {
                Date day = Dates.addDays(today, n);
                JsonObject ta = Shifts.newRow(s, userId, day);
                if (n < 0 && !Shifts.isWeekend(day) && Shifts.holidayOn(s, day) == null && office != null) {
                    int jitter = (int) ((userId * 7 + n * 13) % 10 + 10) % 10;
                    Date in = new Date(Json.d(ta, "ValidClockInTime").getTime() - (5 + jitter) * 60000L);
                    Date out = new Date(Json.d(ta, "ValidClockOutTime").getTime() + (3 + jitter) * 60000L);
                    for (String side : new String[]{"In", "Out"}) {
                        Json.put(ta, "Clock" + side + "Time", side.equals("In") ? in : out);
                        Json.put(ta, "Clock" + side + "LocationID", Json.l(office, "LocationID"));
                        Json.put(ta, "Clock" + side + "LocationIdentifyType", AttendanceApi.IDENTIFY_GPS);
                        Json.put(ta, "Clock" + side + "Latitude", Json.s(office, "Latitude"));
                        Json.put(ta, "Clock" + side + "Longitude", Json.s(office, "Longitude"));
                        Json.put(ta, "Clock" + side + "Distance", 5 + jitter);
                    }
                }
                Shifts.recompute(s, ta);
                s.insert("TimeAttendance", ta);
            }
        }
    }

    // region generated images

    private static int colour(long seed) {
        int[] palette = {0x2E7D32, 0x1565C0, 0xAD1457, 0xEF6C00, 0x6A1B9A, 0x00838F, 0x4E342E, 0x37474F};
        return palette[(int) (Math.abs(seed) % palette.length)];
    }

    /** A square PNG: a disc of the colour on white. */
    static byte[] png(int size, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            double r = size / 2.0;
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    double dx = x + 0.5 - r, dy = y + 0.5 - r;
                    boolean in = dx * dx + dy * dy <= r * r;
                    int c = in ? rgb : 0xFFFFFF;
                    raw.write((c >> 16) & 0xFF);
                    raw.write((c >> 8) & 0xFF);
                    raw.write(c & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, size);
            writeInt(ihdr, size);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    // endregion
}
