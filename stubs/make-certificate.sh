#!/usr/bin/env bash
# Stand-in part: a certificate for localhost, made on this machine, for the stand-in server's HTTPS.
# The host trusts it through target/stubs/truststore.p12 (the host JVM's trust store, as a phone's
# trust store would); the app's code does not change for it.
set -euo pipefail
d=target/stubs
[ -f $d/truststore.p12 ] && exit 0
mkdir -p $d
keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore $d/server.p12 -storepass changeit
keytool -exportcert -alias localhost -keystore $d/server.p12 -storepass changeit -file $d/localhost.cer
keytool -importcert -noprompt -alias localhost -file $d/localhost.cer -storetype PKCS12 \
  -keystore $d/truststore.p12 -storepass changeit
