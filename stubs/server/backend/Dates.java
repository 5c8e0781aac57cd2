package backend;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date handling of the stand-in backend (a replacement of the app's company server for runs and tests here).
 * Replies carry ISO-8601 with the offset of the JVM's default zone, which the app and the server share; requests
 * are read leniently (ISO with or without offset or fraction, "yyyy-MM-dd HH:mm:ss", epoch ms, Gson's US default),
 * and a value without a zone is taken as local time.
 */
final class Dates {
    private Dates() {
    }

    private static final Pattern ISO = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d+))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");
    private static final Pattern DMY = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})(?: (\\d{1,2}):(\\d{2}))?");
    /** Gson's default US form, e.g. "May 2, 2024 8:30:00 AM" or, on newer JDKs, "May 2, 2024, 8:30:00 AM". */
    private static final Pattern US = Pattern.compile("[A-Z][a-z]{2} \\d{1,2}, \\d{4},? \\d{1,2}:\\d{2}:\\d{2}\\s?[AP]M");

    /** "2024-05-02T08:30:00+07:00" in the default zone. */
    static String fmt(Date d) {
        if (d == null) return null;
        return fmtIn(d, TimeZone.getDefault(), TimeZone.getDefault());
    }

    /**
     * The UTC wall clock of d, labelled with the default zone's offset, for the replies whose dates the app shifts
     * from UTC itself (GET Leave/{id}): it reads the same wall clock whether its parser honours the offset or not.
     */
    static String fmtUtcWall(Date d) {
        if (d == null) return null;
        return fmtIn(d, TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
    }

    private static String fmtIn(Date d, TimeZone wall, TimeZone label) {
        Calendar c = Calendar.getInstance(wall);
        c.setTime(d);
        Calendar localAtSameWall = Calendar.getInstance(label);
        localAtSameWall.clear();
        localAtSameWall.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        int offMin = label.getOffset(localAtSameWall.getTimeInMillis()) / 60000;
        String sign = offMin < 0 ? "-" : "+";
        offMin = Math.abs(offMin);
        return String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d%s%02d:%02d",
                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                sign, offMin / 60, offMin % 60);
    }

    /** True when the whole text is a date-time the app's Gson may have written (used to normalise incoming JSON). */
    static boolean looksLikeDateTime(String s) {
        if (s == null) return false;
        Matcher m = ISO.matcher(s.trim());
        return (m.matches() && m.group(4) != null) || US.matcher(s.trim()).matches();
    }

    /** Lenient parse; null when the text is no date. A Buddhist-era year (above 2400) is turned into the Gregorian one. */
    static Date parse(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty() || s.equals("-")) return null;
        Matcher m = ISO.matcher(s);
        if (m.matches()) {
            int year = yearOf(Integer.parseInt(m.group(1)));
            TimeZone tz = TimeZone.getDefault();
            String z = m.group(8);
            if (z != null) {
                tz = z.equals("Z") ? TimeZone.getTimeZone("UTC")
                        : TimeZone.getTimeZone("GMT" + (z.contains(":") ? z : z.substring(0, 3) + ":" + z.substring(3)));
            }
            Calendar c = Calendar.getInstance(tz);
            c.clear();
            c.set(year, Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            if (m.group(7) != null) {
                String frac = (m.group(7) + "00").substring(0, 3);
                c.set(Calendar.MILLISECOND, Integer.parseInt(frac));
            }
            return c.getTime();
        }
        m = DMY.matcher(s);
        if (m.matches()) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(yearOf(Integer.parseInt(m.group(3))), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(1)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
            return c.getTime();
        }
        if (s.matches("-?\\d{9,}")) return new Date(Long.parseLong(s));
        for (int style : new int[]{DateFormat.DEFAULT, DateFormat.MEDIUM, DateFormat.LONG}) {
            ParsePosition pos = new ParsePosition(0);
            Date d = DateFormat.getDateTimeInstance(style, style, Locale.US).parse(s.replace('\u202f', ' '), pos);
            if (d != null) return d;
        }
        return null;
    }

    private static int yearOf(int y) {
        return y > 2400 ? y - 543 : y;
    }

    /** Local midnight of the day holding d. */
    static Date day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static Date today() {
        return day(new Date());
    }

    static Date addDays(Date d, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_YEAR, n);
        return c.getTime();
    }

    /** The day d at the given "HH:mm" time of day. */
    static Date at(Date d, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTime(day(d));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        return c.getTime();
    }

    /** First local midnight of the month holding d, moved by n months. */
    static Date month(Date d, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(day(d));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, n);
        return c.getTime();
    }

    static int field(Date d, int calendarField) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(calendarField);
    }

    static boolean sameDay(Date a, Date b) {
        return a != null && b != null && day(a).getTime() == day(b).getTime();
    }

    static String hhmm(Date d) {
        if (d == null) return "-";
        return String.format(Locale.US, "%02d:%02d", field(d, Calendar.HOUR_OF_DAY), field(d, Calendar.MINUTE));
    }
}
