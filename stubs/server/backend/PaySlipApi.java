package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pay slips of the stand-in backend (a replacement of the app's company server for runs and tests here): a user's
 * slips of a year and each slip as a one-page PDF made here from the slip's figures. When the user's setting
 * RequirePasswordOnPaySlipMenu is "Y" the session must first re-enter the password (Main/TryVerify).
 */
final class PaySlipApi {
    private PaySlipApi() {
    }

    static void routes(Router r) {
        r.add("GET", "PaySlip/GetPaySlipList", PaySlipApi::list);
        r.add("GET", "PaySlip/DownloadPaySlip", PaySlipApi::download);
    }

    private static boolean unlocked(Req r) {
        return !"Y".equals(Users.env(r.store, r.userId, "RequirePasswordOnPaySlipMenu")) || r.store.verifiedTokens.contains(r.token);
    }

    /** Data.Data = [{InstallmentID, OnMonth, ReceiveNet}] of the caller's year onYear, newest first. */
    private static Reply list(Req r) {
        if (!unlocked(r)) return Reply.error("Please confirm your password to see your pay slips.");
        int year = r.getInt("onYear");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.store.all("PaySlip")) {
            Date month = Json.d(p, "OnMonth");
            if (Json.l(p, "UserID") != r.userId || month == null || Dates.field(month, Calendar.YEAR) != year) continue;
            out.add(Json.obj("InstallmentID", Json.l(p, "InstallmentID"), "OnMonth", month, "ReceiveNet", Json.dbl(p, "ReceiveNet")));
        }
        out.sort((a, b) -> Json.d(b, "OnMonth").compareTo(Json.d(a, "OnMonth")));
        return Reply.okData(out);
    }

    /** The slip as a PDF, named in "Content-Disposition: attachment; filename=..." (no quotes, as the app reads it). */
    private static Reply download(Req r) {
        if (!unlocked(r)) return Reply.status(403, "Forbidden");
        JsonObject p = r.store.get("PaySlip", r.get("installmentID"));
        if (p == null || Json.l(p, "UserID") != r.userId) return Reply.status(404, "Not Found");
        Date month = Json.d(p, "OnMonth");
        String period = String.format(Locale.US, "%04d-%02d", Dates.field(month, Calendar.YEAR), Dates.field(month, Calendar.MONTH) + 1);
        List<String> lines = new ArrayList<>();
        lines.add("PAY SLIP " + period);
        lines.add("");
        JsonObject c = Users.contact(r.store, r.userId);
        lines.add("Employee: " + Users.fullName(r.store, r.userId) + " (" + Json.s(c, "ContactCode") + ")");
        lines.add("Installment: " + Json.l(p, "InstallmentID"));
        lines.add("");
        for (Map.Entry<String, com.google.gson.JsonElement> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("InstallmentID") || k.equals("UserID") || k.equals("OnMonth") || k.equals("ReceiveNet")) continue;
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber())
                lines.add(String.format(Locale.US, "%-20s %,14.2f", k, e.getValue().getAsDouble()));
        }
        lines.add("");
        lines.add(String.format(Locale.US, "%-20s %,14.2f", "Net pay", Json.dbl(p, "ReceiveNet")));
        String name = "PaySlip_" + period + "_" + Json.l(p, "InstallmentID") + ".pdf";
        Reply reply = Reply.bytes(pdf(lines), "application/pdf");
        reply.headers.put("Content-Disposition", "attachment; filename=" + name);
        return reply;
    }

    /** A one-page PDF of text lines in Courier. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 56 780 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int n = 0; n < objects.length; n++) {
            offsets.add(out.size());
            write(out, (n + 1) + " 0 obj\n" + objects[n] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) x.append(String.format(Locale.US, "%010d 00000 n \n", off));
        x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
