#!/usr/bin/env bash
# Runs a command with the server stand-in (StubServer.java) up on ports 80 and 443, then stops it.
# Its certificate is made here on first use (stub.p12, not committed); the JVMs that Maven starts
# trust it and find the server's host names through the hosts file beside this script.
here=$(cd "$(dirname "$0")" && pwd)
[ -f "$here/stub.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 \
    -dname CN=logosfactory.example -ext SAN=dns:logosfactory.example,dns:moreapps.example \
    -validity 3650 -storetype PKCS12 -keystore "$here/stub.p12" -storepass changeit || exit 1
java -Dstub.dir="$here" "$here/StubServer.java" "$here/stub.p12" > "$here/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
    kill -0 $server 2>/dev/null || { cat "$here/server.log"; exit 1; }
    sleep 0.2
done
"$@"
