#!/usr/bin/env bash
# Runs a command with the stand-in news server (stubs/server.py) up: makes a self-signed
# certificate for every host name in stubs/hosts and a Java trust store for it, starts the server
# on 127.0.0.1:80 and :443, waits until it answers, runs "$@", and always stops the server.
set -u
here=$(cd "$(dirname "$0")" && pwd)
cert=$here/.cert
rm -rf "$cert" && mkdir -p "$cert"
san=$(awk '$1 == "127.0.0.1" { printf "%sDNS:%s", (n++ ? "," : ""), $2 }' "$here/hosts")
openssl req -x509 -newkey rsa:2048 -nodes -days 7 -subj "/CN=stub server" -addext "subjectAltName=$san" \
    -keyout "$cert/key.pem" -out "$cert/cert.pem" 2>/dev/null || exit 1
keytool -importcert -noprompt -alias stub -file "$cert/cert.pem" -keystore "$cert/truststore.jks" \
    -storepass changeit >/dev/null 2>&1 || exit 1
python3 "$here/server.py" "$cert" &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null' EXIT
for _ in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
    kill -0 $server 2>/dev/null || { echo "stub server did not start" >&2; exit 1; }
    sleep 0.1
done
"$@"
