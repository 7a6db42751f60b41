#!/usr/bin/env bash
# Starts the stand-in shop server (server.py) in the background, unless this checkout's already
# runs, and waits until it answers. At each start it makes a new TLS key for the shop's host names
# and a trust store holding its certificate, which the app's JVM is given (see pom.xml).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
answers() { (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
# The running server, as "pid checkout", for every checkout on this machine.
record=${TMPDIR:-/tmp}/privatro-stubs-server
if [ -f "$record" ] && read -r pid owner <"$record" && kill -0 "$pid" 2>/dev/null; then
    [ "$owner" = "$here" ] && exit 0
    # Another checkout's server would hold the port with a key this one does not trust.
    kill "$pid" && sleep 1
fi
rm -rf "$here/tls" && mkdir -p "$here/tls"
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=api.tokoku.example" \
    -addext "subjectAltName=DNS:api.tokoku.example,DNS:storage1.files-host.example,DNS:report-service.example,DNS:shop-log.example" \
    -keyout "$here/tls/key.pem" -out "$here/tls/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stubserver -file "$here/tls/cert.pem" -storetype PKCS12 \
    -keystore "$here/tls/truststore.p12" -storepass stubserver >/dev/null 2>&1
nohup python3 "$here/server.py" >"$here/tls/server.log" 2>&1 &
echo "$! $here" >"$record"
for _ in $(seq 50); do
    answers && exit 0
    sleep 0.2
done
echo "stubs/server did not start; see $here/tls/server.log" >&2
exit 1
