#!/usr/bin/env python3
"""Stand-in for the shop's servers, which can't be had here: the shop API (api.tokoku.example), the
photo upload host (storage1.files-host.example), the report host (report-service.example) and the
device log host (shop-log.example), all on this machine, over TLS on port 443.

It answers from data.json beside it and from what the app posts: lists with a {"status": "none"}
item when empty, an error status when a request lacks what it needs. What the app sends to keep
(favourites, cart items, uploaded photos, reports, device logs) goes under files/.
"""
import datetime
import json
import os
import ssl
import threading
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
IMAGES = os.path.join(HERE, "images")
PAGE_SIZE = 6
ERROR = {"status": "error"}
lock = threading.Lock()

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def listed(items):
    return {"data": items or [{"status": "none"}]}


def needs(form, *names):
    return all(form.get(name) for name in names)


def append_line(name, record):
    record["waktu"] = datetime.datetime.now().isoformat(timespec="seconds")
    with lock, open(os.path.join(FILES, name), "a", encoding="utf-8") as f:
        f.write(json.dumps(record, ensure_ascii=False) + "\n")


def akun(form, files):
    if not needs(form, "id_user"):
        return ERROR
    user = DATA["users"].get(form["id_user"])
    if user is None:
        # An unknown user comes back without a name, which the app takes as a changed session.
        return {"data": [{"nama_user": None}]}
    record = {k: v for k, v in user.items() if k != "transaksi"}
    for field, status in (("invoice", "menunggu"), ("dikirim", "dikirim"), ("sukses", "sukses")):
        record[field] = str(user["transaksi"].count(status))
    data = [record]
    # Membership details go out when the app asks for them, having none stored.
    if form.get("id_ship") == "get" and user["id_ship"] in DATA["membership"]:
        data.append(DATA["membership"][user["id_ship"]])
    return {"data": data}


def kategori(form, files):
    if not needs(form, "id_kategori"):
        return ERROR
    halaman = int(form.get("halaman") or 1)
    produk = DATA["kategori"].get(form["id_kategori"], [])
    return listed(produk[(halaman - 1) * PAGE_SIZE:halaman * PAGE_SIZE])


def keep_item(name, form):
    """Adds the posted product, once, to the posted user's list in files/<name>."""
    if not needs(form, "id_user", "id_barang") or form["id_user"] not in DATA["users"]:
        return ERROR
    path = os.path.join(FILES, name)
    with lock:
        lists = json.load(open(path, encoding="utf-8")) if os.path.exists(path) else {}
        items = lists.setdefault(form["id_user"], [])
        if form["id_barang"] not in items:
            items.append(form["id_barang"])
            with open(path, "w", encoding="utf-8") as f:
                json.dump(lists, f)
    return {"status": "ok"}


def upload(form, files):
    if not needs(form, "tkn") or "filename" not in files:
        return ERROR
    name, content = files["filename"]
    stored = datetime.datetime.now().strftime("%Y%m%d%H%M%S%f") + "_" + os.path.basename(name)
    os.makedirs(os.path.join(FILES, "upload"), exist_ok=True)
    with open(os.path.join(FILES, "upload", stored), "wb") as f:
        f.write(content)
    return {"status": "ok", "gambar": stored}


def laporan(form, files):
    if not needs(form, "isi_laporan", "jenis_laporan"):
        return ERROR
    if not needs(form, "id_user") and not needs(form, "nama_pelapor", "nomor_wa"):
        return ERROR
    append_line("laporan.jsonl", dict(form))
    return {"status": "ok"}


def log_user(form, files):
    if not needs(form, "id_user", "merek"):
        return ERROR
    append_line("log_user.jsonl", dict(form))
    return {"status": "ok"}


ROUTES = {
    "/toko/pengaturan.php": lambda form, files: {"status": "ok", "data": DATA["toko"]},
    "/akun/akun.php": akun,
    "/akun/get_halaman.php": lambda form, files: listed(DATA["halaman"]),
    "/akun/get_promo.php": lambda form, files: listed(DATA["voucher"]),
    "/akun/get_kontak.php": lambda form, files: listed(DATA["kontak"]),
    "/produk/kategori.php": kategori,
    "/akun/favorite.php": lambda form, files: keep_item("favorit.json", form),
    "/transaksi/cart.php": lambda form, files: keep_item("keranjang.json", form),
    "/upload_api/laporan_user.php": upload,
    "/log/report": laporan,
    "/log/user": log_user,
}


class Shop(BaseHTTPRequestHandler):
    def read_form(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        content_type = self.headers.get("Content-Type", "")
        if not content_type.startswith("multipart/form-data"):
            return {k: v[0] for k, v in parse_qs(body.decode("utf-8")).items()}, {}
        message = BytesParser(policy=HTTP).parsebytes(
            b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        form, files = {}, {}
        for part in message.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if part.get_filename():
                files[name] = (part.get_filename(), part.get_payload(decode=True))
            else:
                form[name] = part.get_payload(decode=True).decode("utf-8")
        return form, files

    def do_POST(self):
        route = ROUTES.get(urlparse(self.path).path)
        if route is None:
            return self.reply(404, "application/json", json.dumps(ERROR).encode())
        self.reply(200, "application/json", json.dumps(route(*self.read_form())).encode())

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/admin/images/"):
            path = os.path.normpath(os.path.join(IMAGES, url.path[len("/admin/images/"):]))
            if path.startswith(IMAGES + os.sep) and os.path.isfile(path):
                with open(path, "rb") as f:
                    return self.reply(200, "image/png", f.read())
        elif url.path == "/akun/halaman.php":
            id_page = parse_qs(url.query).get("id_page", [""])[0]
            for page in DATA["halaman"]:
                if page["id_page"] == id_page:
                    html = "<html><head><title>%s</title></head><body>%s</body></html>" % (
                        page["nama_page"], page["isi_page"])
                    return self.reply(200, "text/html; charset=utf-8", html.encode())
        self.reply(404, "text/plain", b"not found")

    def reply(self, code, content_type, body):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    os.makedirs(FILES, exist_ok=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "tls", "cert.pem"), os.path.join(HERE, "tls", "key.pem"))
    server = ThreadingHTTPServer(("127.0.0.1", 443), Shop)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
