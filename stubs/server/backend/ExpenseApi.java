package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Expense claims of the stand-in backend (a replacement of the app's company server for runs and tests here):
 * claims (with up to five attached files) wait for the requester's approver, who approves or rejects them (an admin
 * may force-approve); the cost is the amount times the expense type's rate. Both sides get a Notification
 * (ExpenseRequest / ExpenseApprove), and GET Main/GetApprovalTask gives a claim's approval steps.
 */
final class ExpenseApi {
    private ExpenseApi() {
    }

    // enumExpenseStatus
    static final int WAITING = 1, APPROVED = 2, REJECTED = 3;
    // enumTaskStatus
    static final int TASK_NEW = 1, TASK_ACTION = 2, TASK_COMPLETE = 3;
    // enumApproverResponsible
    static final int RESPONSIBLE = 1, NOT_RESPONSIBLE = 2;
    // enumApprovalType
    static final int APPROVAL_EXPENSE = 1;

    private static final List<String> FILE_FIELDS = Arrays.asList("AttnFile", "AttnFile2", "AttnFile3", "AttnFile4", "AttnFile5");

    static void routes(Router r) {
        r.add("GET", "Expense/GetExpense4UserExpenseList/{date}/{getAll}", ExpenseApi::myList);
        r.add("GET", "Expense/GetExpense4ApproveListV3", ExpenseApi::approveList);
        r.add("GET", "Expense/{id}", ExpenseApi::get);
        r.add("GET", "Expense/GetInitialData", ExpenseApi::initialData);
        r.add("POST", "Expense", q -> save(q, true));
        r.add("PUT", "Expense", q -> save(q, false));
        r.add("DELETE", "Expense/{id}", ExpenseApi::delete);
        r.add("PUT", "Expense/Approve", q -> decide(q, APPROVED, false));
        r.add("PUT", "Expense/ForceApprove", q -> decide(q, APPROVED, true));
        r.add("PUT", "Expense/Reject", q -> decide(q, REJECTED, false));
        r.add("GET", "Main/GetApprovalTask", ExpenseApi::approvalTasks);
    }

    static boolean live(JsonObject e) {
        return !"Y".equals(Json.s(e, "IsDeleted"));
    }

    private static boolean mayRead(Store s, long caller, JsonObject e) {
        long owner = Json.l(e, "UserID");
        return owner == caller || Users.approves(s, caller, owner) || Users.isAdmin(s, caller);
    }

    /** The ExpenseModel the app reads: the row with the requester's info and the caller's view of it. */
    static JsonObject model(Store s, JsonObject e, long caller) {
        JsonObject m = Json.copy(e);
        long owner = Json.l(e, "UserID");
        JsonObject c = Users.contact(s, owner);
        boolean waiting = Json.i(e, "ExpenseStatus") == WAITING;
        boolean approver = Users.approves(s, caller, owner);
        Json.put(m, "ReqFullName", Users.fullName(s, owner));
        Json.put(m, "ReqPhotoFile", Users.photo(s, owner));
        Json.put(m, "EmployeeCode", Json.s(c, "ContactCode"));
        Json.put(m, "RequesterBranchName", Json.s(c, "BranchName"));
        Json.put(m, "RequesterDepartmentName", Json.s(c, "DepartmentName"));
        Json.put(m, "RequesterWorkPositionName", Json.s(c, "WorkPositionName"));
        Json.put(m, "IsVisibleOptionMenu", owner == caller && waiting ? "Y" : "N");
        Json.put(m, "IsVisibleForApprove", approver && waiting ? "Y" : "N");
        Json.put(m, "IsAdmin", Users.isAdmin(s, caller) ? 1 : 0);
        Json.put(m, "TaskStatus", waiting ? (approver ? TASK_ACTION : TASK_NEW) : TASK_COMPLETE);
        return m;
    }

    private static boolean inMonth(JsonObject e, String date) {
        Date month = Dates.parse(date);
        return month == null || AttendanceApi.sameMonth(Json.d(e, "OnDate"), month);
    }

    private static Reply list(Store s, long caller, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows) out.add(model(s, e, caller));
        return Reply.ok(Json.obj("Data", out, "IsAdmin", Users.isAdmin(s, caller) ? "Y" : "N"));
    }

    /** The caller's claims of the month of date ("-" for all), with status getAll (0 = all). */
    private static Reply myList(Req r) {
        int status = AttendanceApi.parseStatus(r.get("getAll"));
        return list(r.store, r.userId, r.store.find("Expense", e -> live(e) && Json.l(e, "UserID") == r.userId
                && (status == 0 || Json.i(e, "ExpenseStatus") == status) && inMonth(e, r.get("date"))));
    }

    /**
     * Claims for the caller to approve: responsibleFilter 1 those waiting on the caller, 2 (admins) the others,
     * 0 both; taskStatus 2 those still waiting, 3 those decided, 0 both.
     */
    private static Reply approveList(Req r) {
        Store s = r.store;
        int status = AttendanceApi.parseStatus(r.get("getAll"));
        int responsible = r.getInt("responsibleFilter");
        int task = r.getInt("taskStatus");
        boolean admin = Users.isAdmin(s, r.userId);
        return list(s, r.userId, s.find("Expense", e -> {
            long owner = Json.l(e, "UserID");
            if (!live(e)) return false;
            boolean mine = Users.approves(s, r.userId, owner);
            if (!mine && !admin) return false;
            if (responsible == RESPONSIBLE && !mine) return false;
            if (responsible == NOT_RESPONSIBLE && mine) return false;
            boolean waiting = Json.i(e, "ExpenseStatus") == WAITING;
            if (task == TASK_ACTION && !waiting) return false;
            if (task == TASK_COMPLETE && waiting) return false;
            return (status == 0 || Json.i(e, "ExpenseStatus") == status) && inMonth(e, r.get("date"));
        }));
    }

    /** Data.Data = [the claim], empty when not found. */
    private static Reply get(Req r) {
        JsonObject e = r.store.get("Expense", r.get("id"));
        List<JsonObject> rows = e != null && live(e) && mayRead(r.store, r.userId, e) ? Collections.singletonList(e) : Collections.emptyList();
        return list(r.store, r.userId, rows);
    }

    /** What the claim screen opens with: the claim (id 0: none), its type, the active types and the caller's roles. */
    private static Reply initialData(Req r) {
        Store s = r.store;
        JsonObject e = s.get("Expense", r.get("id"));
        if (e != null && (!live(e) || !mayRead(s, r.userId, e))) e = null;
        List<JsonObject> expense = new ArrayList<>(), selected = new ArrayList<>();
        if (e != null) {
            expense.add(model(s, e, r.userId));
            JsonObject type = s.get("MasExpenseType", Json.s(e, "ExpenseTypeID"));
            if (type != null) selected.add(type);
        }
        boolean admin = Users.isAdmin(s, r.userId);
        boolean manager = admin || Json.i(Users.contact(s, r.userId), "UserGroupID") == Users.GROUP_MANAGER;
        return Reply.ok(Json.obj(
                "Expense", expense,
                "SelectedExpenseType", selected,
                "MasExpenseTypeList", s.find("MasExpenseType", t -> "Y".equals(Json.s(t, "IsActive"))),
                "IsManager", manager ? "Y" : "N",
                "IsHROrGA", admin ? "Y" : "N"));
    }

    /** The caller's claim is created, or changed while it waits; files ride in parts named AttnFile..AttnFile5 (or any name). */
    private static Reply save(Req r, boolean create) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject type = s.get("MasExpenseType", Json.s(in, "ExpenseTypeID"));
        if (type == null) return Reply.error("Please choose an expense type.");
        if (Json.d(in, "OnDate") == null) return Reply.error("Please choose the date of the expense.");
        if (Json.dbl(in, "Amount") <= 0) return Reply.error("Please enter the amount.");
        JsonObject old = null;
        if (!create) {
            old = s.get("Expense", Json.s(in, "ExpenseID"));
            if (old == null || !live(old) || Json.l(old, "UserID") != r.userId) return Reply.error("The expense was not found.");
            if (Json.i(old, "ExpenseStatus") != WAITING) return Reply.error("An approved or rejected expense cannot be changed.");
        }
        JsonObject row = Json.copy(in);
        for (Req.Part p : r.files()) {
            r.store.putFile("attach", p.filename, p.data);
            String field = FILE_FIELDS.contains(p.name) ? p.name : null;
            for (int n = 0; field == null && n < FILE_FIELDS.size(); n++) {
                String f = FILE_FIELDS.get(n);
                if (!Json.has(row, f) || p.filename.equals(Json.s(row, f))) field = f;
            }
            if (field != null) Json.put(row, field, p.filename);
        }
        double rate = Json.dbl(type, "Rate");
        Json.put(row, "ExpenseID", create ? 0 : Json.l(old, "ExpenseID"));
        Json.put(row, "UserID", r.userId);
        Json.put(row, "Cost", Json.dbl(in, "Amount") * (rate > 0 ? rate : 1));
        Json.put(row, "ExpenseStatus", WAITING);
        Json.put(row, "IsDeleted", "N");
        Json.put(row, "NextApproverID", Users.approverOf(s, r.userId));
        Json.put(row, "ApproveUserID", null);
        Json.put(row, "ApproveTime", null);
        Json.put(row, "ApproveNote", null);
        if (!Json.has(row, "ClientCreateTime")) Json.put(row, "ClientCreateTime", create ? new Date() : Json.d(old, "ClientCreateTime"));
        Json.put(row, "UpdateTime", new Date());
        for (String k : new String[]{"ReqFullName", "ReqPhotoFile", "RequesterBranchName", "RequesterDepartmentName", "RequesterWorkPositionName", "IsVisibleOptionMenu", "IsVisibleForApprove", "IsAdmin", "TaskStatus"})
            row.remove(k);
        if (create) s.insert("Expense", row);
        else s.touch("Expense", row);
        NotificationApi.notify(s, r.userId, Users.approverOf(s, r.userId), NotificationApi.EXPENSE_REQUEST,
                create ? "Expense claim" : "Expense claim changed",
                Users.fullName(s, r.userId) + " claims " + Json.s(type, "ExpenseTypeName") + " of "
                        + Dates.fmt(Json.d(row, "OnDate")).substring(0, 10) + ".",
                Json.l(row, "ExpenseID"));
        return Reply.okData(model(s, row, r.userId));
    }

    private static Reply delete(Req r) {
        JsonObject e = r.store.get("Expense", r.get("id"));
        if (e == null || !live(e) || Json.l(e, "UserID") != r.userId) return Reply.error("The expense was not found.");
        if (Json.i(e, "ExpenseStatus") != WAITING) return Reply.error("An approved or rejected expense cannot be deleted.");
        Json.put(e, "IsDeleted", "Y");
        return Reply.okData(model(r.store, e, r.userId));
    }

    /** The approver (or, forced, an admin) decides a waiting claim; ApproveNote is the approver's note. */
    private static Reply decide(Req r, int status, boolean force) {
        Store s = r.store;
        JsonObject in = r.json("Json");
        JsonObject e = s.get("Expense", Json.s(in, "ExpenseID"));
        if (e == null || !live(e)) return Reply.error("The expense was not found.");
        long owner = Json.l(e, "UserID");
        if (force ? !Users.isAdmin(s, r.userId) : !Users.approves(s, r.userId, owner))
            return Reply.error("You are not the approver of this expense.");
        if (Json.i(e, "ExpenseStatus") != WAITING) return Reply.error("This expense has already been decided.");
        Json.put(e, "ExpenseStatus", status);
        Json.put(e, "ApproveUserID", r.userId);
        Json.put(e, "ApproveTime", new Date());
        Json.put(e, "ApproveNote", Json.s(in, "ApproveNote"));
        Json.put(e, "UpdateTime", new Date());
        NotificationApi.notify(s, r.userId, owner, NotificationApi.EXPENSE_APPROVE,
                "Expense claim " + (status == APPROVED ? "approved" : "rejected"),
                Users.fullName(s, r.userId) + (status == APPROVED ? " approved" : " rejected") + " your expense claim of "
                        + Dates.fmt(Json.d(e, "OnDate")).substring(0, 10) + ".",
                Json.l(e, "ExpenseID"));
        return Reply.okData(model(s, e, r.userId));
    }

    /** Data.Data = the claim's steps: the request, then the approver's decision (Action while it waits). */
    private static Reply approvalTasks(Req r) {
        Store s = r.store;
        if (r.getInt("ApprovalType") != APPROVAL_EXPENSE) return Reply.okData(Collections.emptyList());
        JsonObject e = s.get("Expense", r.get("RefID"));
        if (e == null || !mayRead(s, r.userId, e)) return Reply.okData(Collections.emptyList());
        long owner = Json.l(e, "UserID");
        long id = Json.l(e, "ExpenseID");
        int status = Json.i(e, "ExpenseStatus");
        long approver = status == WAITING ? Users.approverOf(s, owner) : Json.l(e, "ApproveUserID");
        List<JsonObject> steps = new ArrayList<>();
        steps.add(step(s, id * 10 + 1, owner, 1, Json.d(e, "ClientCreateTime"), Json.s(e, "Note"), TASK_COMPLETE, false,
                "Request", status, 0, id * 10 + 2));
        steps.add(step(s, id * 10 + 2, approver, 2, status == WAITING ? null : Json.d(e, "ApproveTime"), Json.s(e, "ApproveNote"),
                status == WAITING ? TASK_ACTION : TASK_COMPLETE, status != WAITING,
                status == APPROVED ? "Approve" : status == REJECTED ? "Reject" : "Wait", status, id * 10 + 1, 0));
        return Reply.okData(steps);
    }

    private static JsonObject step(Store s, long taskId, long userId, int seq, Date at, String remark, int taskStatus,
                                   boolean finished, String description, int status, long prev, long next) {
        String name = Users.fullName(s, userId);
        return Json.obj(
                "AppTaskID", taskId,
                "FullNameT", name,
                "FullNameE", name,
                "TaskLevel", seq,
                "SeqNo", seq,
                "ApprovalMethod", 1,
                "ApprovalLevel", seq - 1,
                "ActionTime", at,
                "Remark", remark,
                "TaskStatus", taskStatus,
                "LastedApproverTH", name,
                "LastedApproverEN", name,
                "PhotoFile", Users.photo(s, userId),
                "EmployeeCode", Json.s(Users.contact(s, userId), "ContactCode"),
                "IsFinishedFlow", finished ? "Y" : "N",
                "Status", status,
                "Description", description,
                "PrevTaskID", prev,
                "NextTaskID", next);
    }

    /** Claims waiting for the caller's approval (the drawer counter). */
    static int waitingFor(Store s, long caller) {
        return s.find("Expense", e -> live(e) && Json.i(e, "ExpenseStatus") == WAITING && Users.approves(s, caller, Json.l(e, "UserID"))).size();
    }
}
