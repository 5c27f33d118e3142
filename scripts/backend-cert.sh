#!/usr/bin/env bash
# Makes the certificate of the back end stand-in (stubs/backend): a key pair for every HTTPS host name the app
# calls (wildcards per domain) in target/backend/keystore.jks, and a trust store holding only its certificate,
# which the test JVM trusts (-Djavax.net.ssl.trustStore, pom.xml).
set -euo pipefail
out="$1/backend"
[ -f "$out/truststore.jks" ] && exit 0
mkdir -p "$out"
san="dns:*.allerio.com,dns:allerio.com,dns:*.weldedex.com,dns:*.weldedex.co.kr,dns:*.service.example"
san="$san,dns:*.socialapp.example,dns:*.social-app.example,dns:member.example,dns:*.music.example,dns:tinyurl.com,dns:www.minihompy.example"
san="$san,dns:*.nate.com,dns:localhost,ip:127.0.0.1,ip:127.0.0.2"
keytool -genkeypair -keystore "$out/keystore.jks" -storepass changeit -keypass changeit -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$san" >/dev/null 2>&1
keytool -exportcert -keystore "$out/keystore.jks" -storepass changeit -alias backend -file "$out/backend.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out/truststore.jks" -storepass changeit -alias backend \
  -file "$out/backend.cer" >/dev/null 2>&1
