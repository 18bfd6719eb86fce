#!/usr/bin/env python3
"""Stand-in for the club's Odoo server with its /wsspawhc module (which can't be had here).

It answers the JSON-RPC calls that the app's OdooConnector makes, and the two web pages the app
opens, computing every answer from data.json and the PNG images beside this file: logins and
sessions, searches, paging, look-ups by id, stored profile edits and push keys. Like Odoo, an
empty field is JSON false. One log line per call (path and user) goes to stdout.

    python3 stubs/odoo/server.py [--port 8069]      (--port 0 picks a free port and prints it)
"""
import argparse
import base64
import json
import os
import re
import sys
import uuid
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 10
PROFILE = ["name", "email", "function", "company", "company_id", "street", "city", "zip",
           "country_id", "phone", "mobile", "website", "comment", "otherUniversities", "ecole_sup",
           "diplomes", "other_clubs", "parent_ca", "parent_percent_export", "parent_nace_code",
           "parent_number_employe", "parent_street", "parent_city", "parent_zip", "tva",
           "other_company", "dob", "nationality_id", "civil_state_id", "native_language",
           "other_hobbies", "other_sport", "godfather1_id", "godfather2_id"]
# post_details_user's keys -> the stored field (the lists hold ids of a reference list)
EDITS = {"name": "name", "other_unif": "otherUniversities", "ecole_sup": "ecole_sup",
         "diplomes": "diplomes", "other_club": "other_clubs", "parent_id": "company_id",
         "parent_name": "company", "function": "function", "ca": "parent_ca",
         "percent_export": "parent_percent_export", "nace_code": "parent_nace_code",
         "number_employee": "parent_number_employe", "parent_street": "parent_street",
         "parent_zip": "parent_zip", "parent_city": "parent_city", "phone": "phone",
         "mobile": "mobile", "tva": "tva", "other_company": "other_company", "street": "street",
         "zip": "zip", "city": "city", "dob": "dob", "nationality_id": "nationality_id",
         "civil_id": "civil_state_id", "native_language": "native_language",
         "other_hobby": "other_hobbies", "other_sport": "other_sport",
         "godfather1_id": "godfather1_id", "godfather2_id": "godfather2_id", "mail": "email",
         "website": "website", "description": "comment"}
LISTS = {"unif_id": ("universities", "universityList"),
         "activities_ids": ("activity_sectors", "parent_activities_list"),
         "others_lang_ids": ("languages", "lang_list"), "hobbies_ids": ("hobbies", "hobbies_list"),
         "sports_ids": ("sports", "sport_list")}
REFERENCES = {"get_all_activity_sector": "activity_sectors", "get_all_universities": "universities",
              "get_all_languages": "languages", "get_all_hobbies": "hobbies",
              "get_all_sport": "sports", "get_all_nationality": "nationalities",
              "get_all_civility": "civilities"}


class RpcError(Exception):
    pass


class Club:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.sessions = {}

    # --- helpers -------------------------------------------------------------------------
    def image(self, name):
        if not name:
            return False
        with open(os.path.join(HERE, "images", name), "rb") as f:
            return base64.b64encode(f.read()).decode()

    def find(self, table, record_id):
        for record in self.data[table]:
            if record["id"] == record_id:
                return record
        raise RpcError("%s %s does not exist" % (table, record_id))

    def name_of(self, table, record_id):
        try:
            return self.find(table, record_id)["name"]
        except RpcError:
            return False

    @staticmethod
    def page(records, offset):
        # The app sends 0 for the first page, then the index of the last row it holds.
        start = 0 if offset <= 0 else offset + 1
        return records[start:start + PAGE]

    @staticmethod
    def matches(record, keys, text):
        text = (text or "").lower()
        return any(text in str(record.get(k) or "").lower() for k in keys)

    @staticmethod
    def fields(record, keys):
        return {k: record.get(k, False) for k in keys}

    def profile(self, member):
        result = self.fields(member, ["id"] + PROFILE)
        result["image_small"] = self.image(member.get("image"))
        result["company_image"] = self.image(member.get("company_image"))
        result["nationality_name"] = self.name_of("nationalities", member.get("nationality_id"))
        result["civil_state_name"] = self.name_of("civilities", member.get("civil_state_id"))
        for n in ("1", "2"):
            result["godfather%s_name" % n] = self.name_of("members", member.get("godfather%s_id" % n))
        for table, key in LISTS.values():
            ids = member.get(table, [])
            result[key] = [self.fields(r, ["id", "name"]) for r in self.data[table] if r["id"] in ids]
        return result

    # --- calls ---------------------------------------------------------------------------
    def authenticate(self, params):
        session = uuid.uuid4().hex
        for account in self.data["accounts"]:
            if (params.get("db") == self.data["database"] and params.get("login") == account["login"]
                    and params.get("password") == account["password"]):
                self.sessions[session] = account
                return session, {"uid": account["uid"], "username": account["login"],
                                 "name": account["name"]}
        return session, {"uid": False, "username": False, "name": False}

    def call(self, method, account, data):
        member_id = account.get("partner_id")
        if method == "check_user":
            return {"active": account["active"]}
        if method == "push_key":
            account["notification_key"] = data.get("notification_key", False)
            print("push_key %s %s" % (account["login"], account["notification_key"]), flush=True)
            return True
        if method == "get_details_user":
            return self.profile(self.find("members", member_id))
        if method == "post_details_user":
            return self.edit(self.find("members", member_id), data)
        if method == "get_details_membre":
            result = self.profile(self.find("members", data.get("id")))
            result["parent_id"] = result.pop("company")
            return result
        if method == "V2/get_all_membres":
            found = [m for m in sorted(self.data["members"], key=lambda m: m["name"])
                     if self.matches(m, ["name", "company", "city"], data.get("textSearch"))]
            keys = ["id", "name", "function", "company", "city", "zip", "phone", "mobile", "email"]
            return [self.fields(m, keys) for m in self.page(found, data.get("offset", 0))]
        if method in ("member_extend", "member_extend2"):
            member = self.find("members", data.get("id"))
            result = {"image": self.image(member.get("image"))}
            if method == "member_extend2":
                result["image_company"] = self.image(member.get("company_image"))
            return result
        if method == "V2/get_all_events":
            found = [e for e in self.data["events"]
                     if self.matches(e, ["name", "city"], data.get("textSearch"))]
            keys = ["id", "name", "date_begin", "date_end", "city", "zip"]
            return [self.fields(e, keys) for e in self.page(found, data.get("offset", 0))]
        if method == "event_extend":
            return {"image": self.image(self.find("events", data.get("id")).get("image"))}
        if method == "get_details_event":
            keys = ["id", "name", "date_begin", "date_end", "city", "zip", "street", "country", "descript"]
            return self.fields(self.find("events", data.get("id")), keys)
        if method == "V2/get_all_news":
            result = []
            for news in self.page(self.data["news"], data.get("offset", 0)):
                if news["res_model_obj"] == "blog.post":
                    keys = ["id", "name", "res_model_obj", "subtitle", "post_date", "author"]
                else:
                    keys = ["id", "name", "res_model_obj", "content", "res_model", "res_id"]
                result.append(self.fields(news, keys))
            return result
        if method == "news_extend":
            return {"image": self.image(self.find("news", data.get("id")).get("image"))}
        if method == "get_details_news":
            news = self.find("news", data.get("id"))
            return {"id": news["id"], "name": news["name"], "blog_id": news.get("blog_id", False),
                    "blog_name": self.name_of("blogs", news.get("blog_id"))}
        if method == "get_all_godfather":
            return [self.fields(m, ["id", "name"]) for m in self.data["members"]]
        if method in REFERENCES:
            return [self.fields(r, ["id", "name"]) for r in self.data[REFERENCES[method]]]
        raise RpcError("unknown method %s" % method)

    def edit(self, member, data):
        for key, field in EDITS.items():
            if key not in data:
                continue
            value = data[key]
            # Like Odoo, an empty text or an unset id (-1) is stored as false.
            if value == "" or value == -1:
                value = False
            elif field == "dob":
                value = datetime.strptime(value, "%d/%m/%Y").strftime("%Y-%m-%d")
            member[field] = value
        for key, (table, _) in LISTS.items():
            if key in data:
                member[table] = list(data[key])
        return True

    def web_page(self, path):
        match = re.fullmatch(r"/event/.*-(\d+)/register", path)
        if match:
            event = self.find("events", int(match.group(1)))
            return "<html><body><h1>Inscription : %s</h1><p>%s</p></body></html>" % (
                event["name"], event["date_begin"])
        match = re.fullmatch(r"/blog/.*-\d+/post/.*-(\d+)", path)
        if match:
            news = self.find("news", int(match.group(1)))
            return "<html><body><h1>%s</h1><p>%s</p></body></html>" % (
                news["name"], news.get("subtitle", ""))
        raise RpcError("no page %s" % path)


class Handler(BaseHTTPRequestHandler):
    club = None

    def log_message(self, fmt, *args):
        pass

    def answer(self, code, body, content_type, cookie=None):
        raw = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(raw)))
        if cookie:
            self.send_header("Set-Cookie", "session_id=%s; Path=/; HttpOnly" % cookie)
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        path = urlparse(self.path).path
        try:
            page = self.club.web_page(path)
            print("GET %s" % path, flush=True)
            self.answer(200, page, "text/html; charset=utf-8")
        except RpcError:
            print("GET %s 404" % path, flush=True)
            self.answer(404, "<html><body>404</body></html>", "text/html; charset=utf-8")

    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get("Content-Length", 0))
        try:
            params = json.loads(self.rfile.read(length) or b"{}").get("params", {})
        except ValueError:
            params = {}
        cookie = None
        user = "-"
        try:
            if url.path == "/web/session/authenticate":
                cookie, result = self.club.authenticate(params)
                user = "%s %s" % (params.get("login"), "ok" if result["username"] else "refused")
            elif url.path.startswith("/wsspawhc/"):
                session = parse_qs(url.query).get("session_id", [None])[0]
                account = self.club.sessions.get(session)
                if account is None:
                    raise RpcError("Session expired")
                user = account["login"]
                result = self.club.call(url.path[len("/wsspawhc/"):], account, params.get("data", {}))
            else:
                raise RpcError("unknown path")
            body = {"jsonrpc": "2.0", "result": result}
        except (RpcError, KeyError, TypeError, ValueError) as e:
            body = {"jsonrpc": "2.0", "error": {"message": str(e)}}
            user += " error: %s" % e
        print("POST %s %s" % (url.path, user), flush=True)
        self.answer(200, json.dumps(body), "application/json", cookie)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8069)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = parser.parse_args()
    Handler.club = Club(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
