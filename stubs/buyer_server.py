#!/usr/bin/env python3
"""Stand-in for the buyer back end of OpsBuyer, which cannot be had here.

A small working replacement, standard library only, that serves from the data in buyer_data.json
(or --data FILE) the two APIs the app calls:
  - the REST API under /api/v1.0/ (network/ApiService): sessions, dashboard, order and invoice
    approvals and details, approval / endorsement / rejection / cancelation, budget snapshot;
  - the older query-string API at / (the R.string.*url fragments): c / m / a select the action,
    loginname and password are checked on every call.
State lives in memory: every start begins again from the data file.

    python3 stubs/buyer_server.py --port 8080     (--port 0 picks a free port; the port is printed)
"""
import argparse
import datetime
import json
import os
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

API = "/api/v1.0/"
BUCKETS = (("upto_2_weeks_old", "Up To 2 Weeks Old", 0, 14),
           ("2_to_4_weeks_old", "2 - 4 Weeks Old", 14, 28),
           ("4_plus_weeks_old", "4+ Weeks Old", 28, None))
# the "others" tiles: key -> (collection, status)
OTHERS = {"orders_pending_online_offline": ("orders", "approved"),
          "orders_sent_to_supplier": ("orders", "sent_to_supplier"),
          "orders_confirmed_by_supplier": ("orders", "confirmed_by_supplier"),
          "orders_on_hold": ("orders", "on_hold"),
          "orders_recurring_expiring_in_30_days": ("orders", "recurring_expiring"),
          "invoices_disputed_all": ("invoices", "disputed"),
          "invoices_disputed_response_received": ("invoices", "dispute_response_received"),
          "invoices_export_error": ("invoices", "export_error")}
DECISIONS = {"approval": "approved", "endorsement": "endorsed", "rejection": "rejected",
             "cancelation": "canceled", "approve": "approved", "endorse": "endorsed", "reject": "rejected"}
PERIODS = (("monthly", 31), ("quarterly", 92), ("quarter_to_date", 92), ("yearly", None))


class Store:
    """The buyer data and what the calls do to it."""

    def __init__(self, data):
        self.data = data
        self.sessions = {}
        self.lock = threading.Lock()

    # ----- users and sessions -----
    def user(self, login_name, password):
        for user in self.data["users"]:
            if user["login_name"] == login_name and user["password"] == password:
                return user
        return None

    def open_session(self, user):
        sid = uuid.uuid4().hex
        self.sessions[sid] = user
        return sid

    # ----- documents -----
    def find(self, kind, doc_id):
        for doc in self.data[kind]:
            if str(doc["id"]) == str(doc_id):
                return doc
        return None

    @staticmethod
    def cost(doc):
        return round(sum(float(li["quantity"]) * li["product_unit_price"] for li in doc["line_items"]), 2)

    @staticmethod
    def total(doc):
        return round(Store.cost(doc) + doc["tax_cost"] + doc["ship_cost"], 2)

    @staticmethod
    def date(doc):
        return datetime.datetime.now().replace(microsecond=0) - datetime.timedelta(days=doc["days_ago"])

    def pending(self, kind):
        return sorted((d for d in self.data[kind] if d["status"] == "pending"), key=lambda d: -d["days_ago"])

    def header(self, kind, doc):
        h = {"id": doc["id"], "property": doc["property"], "supplier": doc["supplier"],
             "tax_cost": doc["tax_cost"], "ship_cost": doc["ship_cost"], "status": doc["status"],
             "approver": doc["approver"]}
        if kind == "orders":
            h["order_date"] = self.date(doc).strftime("%m/%d/%Y %H:%M:%S")
            h["order_cost"] = self.cost(doc)
        else:
            h.update({"invoice_date": self.date(doc).strftime("%Y-%m-%d"), "invoice_cost": self.cost(doc),
                      "supplier_invoice_number": doc["supplier_invoice_number"],
                      "original_invoice_number": doc["original_invoice_number"],
                      "image_url": doc["image_url"], "can_reject": doc["can_reject"],
                      "can_endorse": doc["can_endorse"]})
        return h

    def listing(self, kind, page=1, size=150):
        docs = self.pending(kind)[(page - 1) * size:page * size]
        key = "workorder_list" if kind == "orders" else "invoice_list"
        return {key: [{"header": self.header(kind, d)} for d in docs]}

    def detail(self, kind, doc):
        items = [dict(li, property=li.get("property", doc["property"])) for li in doc["line_items"]]
        key = "workorder" if kind == "orders" else "invoice"
        return {key: {"header": self.header(kind, doc), "line_item_list": items}}

    def decide(self, kind, doc, decision, notes=None):
        with self.lock:
            doc["status"] = DECISIONS[decision]
            if doc["status"] == "rejected":
                doc["notes"] = notes
                doc["rejected_days_ago"] = 0

    # ----- dashboard -----
    def dashboard(self, user):
        def tile(docs, description=None):
            t = {"count": len(docs), "total": round(sum(self.total(d) for d in docs), 2)}
            if description:
                t["description"] = description
            return t

        def approvals(docs):
            return {"my_approvals": tile([d for d in docs if d["approver"] == user["login_name"]]),
                    "all_approvals": tile(docs)}

        def buckets(docs, age):
            return {key: tile([d for d in docs if low <= age(d) and (high is None or age(d) < high)], text)
                    for key, text, low, high in BUCKETS}

        def with_status(kind, status):
            return [d for d in self.data[kind] if d["status"] == status]

        catalog = [c for c in self.data["catalog_requests"] if c["status"] == "pending"]
        catalog_tiles = {"my_approvals": {"count": sum(1 for c in catalog if c["approver"] == user["login_name"]),
                                          "total": round(sum(c["total"] for c in catalog if c["approver"] == user["login_name"]), 2)},
                         "all_approvals": {"count": len(catalog), "total": round(sum(c["total"] for c in catalog), 2)}}
        rejected_age = lambda d: d.get("rejected_days_ago", d["days_ago"])
        return {"dashboard": {
            "pending_approvals": {"order_approvals": approvals(self.pending("orders")),
                                  "invoice_approvals": approvals(self.pending("invoices")),
                                  "catalog_requests": catalog_tiles},
            "invoices_pending_rog": buckets(with_status("invoices", "pending_rog"), lambda d: d["days_ago"]),
            "orders_rejected": buckets(with_status("orders", "rejected"), rejected_age),
            "invoices_rejected": buckets(with_status("invoices", "rejected"), rejected_age),
            "others": {key: tile(with_status(kind, status)) for key, (kind, status) in OTHERS.items()}}}

    # ----- budget snapshot -----
    def snapshot(self, posted):
        """Budget of the ledgers and properties of the posted line items; the posted document's own
        amounts count as uncommitted."""
        own_kind = "orders" if posted.get("order_id") else "invoices"
        own_id = posted.get("order_id") or posted.get("invoice_id")
        wanted = {}
        for item in posted.get("snapshot_item_list", []):
            key = (str(item["property"]["id"]), str(item["ledger"]["id"]))
            wanted[key] = wanted.get(key, 0.0) + float(item["quantity"]) * float(item["unit_price"])
        result = []
        for prop_id in sorted({p for p, _ in wanted}):
            groups = [g for g in self.data["budgets"] if g["property_id"] == prop_id
                      and any((prop_id, l["ledger_id"]) in wanted for l in g["ledgers"])]
            entries = []
            for group in groups:
                ledgers = [self.ledger_budget(prop_id, l, wanted.get((prop_id, l["ledger_id"]), 0.0), own_kind, own_id)
                           for l in group["ledgers"] if (prop_id, l["ledger_id"]) in wanted]
                group_row = dict({"gl_group_name": group["gl_group_name"]},
                                 **{p + "_gl_group_budget": self.group_period(group, ledgers, p) for p, _ in PERIODS})
                entries.append({"gl_group_budget_list": [group_row], "gl_budget_list": [
                    dict({"ledger_code": l["ledger_code"], "ledger_name": l["ledger_name"]},
                         **{p + "_budget": l[p] for p, _ in PERIODS}) for l in ledgers]})
            name = next(g["property_name"] for g in groups) if groups else prop_id
            result.append({"property_id": prop_id, "property_name": name, "property_snapshot_list": entries})
        return {"budget_snapshot": result}

    def ledger_budget(self, prop_id, ledger, own_amount, own_kind, own_id):
        row = {"ledger_code": ledger["ledger_code"], "ledger_name": ledger["ledger_name"]}
        for period, days in PERIODS:
            sums = {"po_commited_total": 0.0, "po_uncommited_total": 0.0,
                    "invoice_commited_total": 0.0, "invoice_uncommited_total": 0.0}
            for kind, prefix in (("orders", "po"), ("invoices", "invoice")):
                for doc in self.data[kind]:
                    if (kind == own_kind and str(doc["id"]) == str(own_id)) or (days and doc["days_ago"] >= days):
                        continue
                    amount = sum(float(li["quantity"]) * li["product_unit_price"] for li in doc["line_items"]
                                 if str(li["ledger"]["id"]) == ledger["ledger_id"]
                                 and str(li.get("property", doc["property"])["id"]) == prop_id)
                    if doc["status"] == "pending":
                        sums[prefix + "_uncommited_total"] += amount
                    elif doc["status"] not in ("rejected", "canceled"):
                        sums[prefix + "_commited_total"] += amount
            sums[("po" if own_kind == "orders" else "invoice") + "_uncommited_total"] += own_amount
            row[period] = self.period(ledger["allotted"][period], ledger["expended"][period], sums,
                                      ledger["ledger_id"], period, ledger.get("notes", ""))
        return row

    @staticmethod
    def period(allotted, expended, sums, ledger_id, period, notes):
        variance = round(allotted - expended - sum(sums.values()), 2)
        today = datetime.date.today()
        fiscal = {"monthly": today.strftime("%Y-%m"), "yearly": str(today.year)}.get(
            period, "%d-Q%d" % (today.year, (today.month - 1) // 3 + 1))
        row = {"fiscal_period_id": fiscal, "budget_alloted": allotted, "budget_expended": expended,
               "budget_variance": variance, "variance": variance, "ledger_id": ledger_id,
               "gl_group_id": ledger_id, "notes": notes, "ytd_notes": notes, "monthly_notes": notes}
        row.update({k: round(v, 2) for k, v in sums.items()})
        return row

    @staticmethod
    def group_period(group, ledgers, period):
        keys = ("budget_alloted", "budget_expended", "po_commited_total", "po_uncommited_total",
                "invoice_commited_total", "invoice_uncommited_total")
        sums = {k: round(sum(float(l[period][k]) for l in ledgers), 2) for k in keys}
        variance = round(sums["budget_alloted"] - sum(v for k, v in sums.items() if k != "budget_alloted"), 2)
        notes = group.get("notes", "")
        sums.update({"fiscal_period_id": ledgers[0][period]["fiscal_period_id"], "budget_variance": variance,
                     "variance": variance, "gl_group_id": group["gl_group_id"], "ytd_notes": notes,
                     "monthly_notes": notes})
        return sums


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        sys.stderr.write("buyer_server: " + fmt % args + "\n")

    def answer(self, code, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        return json.loads(raw.decode("utf-8")) if raw.strip() else {}

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        url = urlparse(self.path)
        try:
            if url.path.startswith(API):
                self.rest(method, url.path[len(API):].strip("/").split("/"))
            else:
                self.query_string({k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()})
        except (ValueError, KeyError) as e:
            self.answer(400, {"error": "bad request: %s" % e})

    # ----- REST API -----
    def rest(self, method, parts):
        store = self.store
        if method == "POST" and parts == ["sessions"]:
            posted = self.body()
            user = store.user(posted.get("login_name"), posted.get("password"))
            if user is None:
                return self.answer(401, {"error": "invalid login name or password"})
            return self.answer(200, {"user": {"id": user["id"], "login_name": user["login_name"], "name": user["name"],
                                              "default_property": user["default_property"],
                                              "user_type": {"is_marketplace_admin": user["is_marketplace_admin"]}},
                                     "session": {"sid": store.open_session(user)}})
        user = store.sessions.get(self.headers.get("sid", ""))
        if user is None:
            return self.answer(401, {"error": "no valid session"})
        kind = parts[0]
        if method == "GET" and parts == ["dashboard"]:
            return self.answer(200, store.dashboard(user))
        if method == "POST" and parts == ["budget", "snapshot"]:
            return self.answer(200, store.snapshot(self.body()))
        if kind in ("orders", "invoices") and len(parts) >= 2:
            if method == "GET" and parts[1] == "approvals":
                query = parse_qs(urlparse(self.path).query)
                return self.answer(200, store.listing(kind, int(query.get("page_number", ["1"])[0]),
                                                      int(query.get("page_size", ["150"])[0])))
            doc = store.find(kind, parts[1])
            if doc is None:
                return self.answer(404, {"error": "no such document"})
            if method == "GET" and len(parts) == 2:
                return self.answer(200, store.detail(kind, doc))
            if method == "POST" and len(parts) == 3 and parts[2] in DECISIONS:
                store.decide(kind, doc, parts[2], self.body().get("notes"))
                return self.answer(200, {"id": doc["id"], "status": doc["status"]})
        self.answer(404, {"error": "not found"})

    # ----- older query-string API -----
    def query_string(self, q):
        store = self.store
        user = store.user(q.get("loginname"), q.get("password"))
        if user is None:
            return self.answer(200, {"responsecode": 1, "responsemessage": "Invalid login name or password"})
        kind = {"order": "orders", "invoice": "invoices"}.get(q.get("c"))
        action = q.get("m")
        if q.get("c") == "dashboard" and action == "index":
            return self.answer(200, dict(store.dashboard(user), responsecode=0))
        if kind and action == "index":
            page = store.listing(kind, int(q.get("pagenumber") or 1), int(q.get("pagesize") or 20))
            return self.answer(200, dict(page, responsecode=0))
        if kind and action == "lineitem":
            doc = store.find(kind, q.get("orderoid") if kind == "orders" else q.get("invoiceoid"))
            if doc is None:
                return self.answer(200, {"responsecode": 2, "responsemessage": "No such document"})
            return self.answer(200, dict(store.detail(kind, doc), responsecode=0))
        if kind and action in ("approve", "endorse", "reject"):
            doc = store.find(kind, q.get("docoid"))
            if doc is None:
                return self.answer(200, {"responsecode": 2, "responsemessage": "No such document"})
            store.decide(kind, doc, action, q.get("workflownotes"))
            return self.answer(200, {"responsecode": 0, "responsemessage": "%s %s %s" % (
                kind[:-1].capitalize(), doc["id"], doc["status"])})
        self.answer(200, {"responsecode": 3, "responsemessage": "Unknown request"})


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "buyer_data.json"))
    args = parser.parse_args()
    with open(args.data) as f:
        Handler.store = Store(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("buyer_server listening on port %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
