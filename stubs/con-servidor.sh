#!/usr/bin/env bash
# Runs a command (the tests, or anything else) with the stub back end of stubs/ServidorCobros.java
# started: makes its self-signed TLS keystore and the trust store the tests use when absent
# (stubs/tls/, never committed), starts the stub on port 443, runs "$@", stops the stub.
# Usage: bash stubs/con-servidor.sh mvn -B test
set -u
cd "$(dirname "$0")/.."
tls=stubs/tls
if [ ! -f "$tls/servidor.jks" ] || [ ! -f "$tls/confianza.jks" ]; then
  mkdir -p "$tls" && rm -f "$tls"/*.jks "$tls"/servidor.cer
  keytool -genkeypair -alias servidor -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=servidor.cobros.example" \
    -ext SAN=dns:servidor.cobros.example,dns:api.cobros.example,dns:app.cobros.example,dns:servidor-cobros.example,dns:localhost \
    -keystore "$tls/servidor.jks" -storetype JKS -storepass changeit -keypass changeit -noprompt || exit 1
  keytool -exportcert -alias servidor -keystore "$tls/servidor.jks" -storepass changeit -file "$tls/servidor.cer" || exit 1
  keytool -importcert -alias servidor -file "$tls/servidor.cer" -keystore "$tls/confianza.jks" -storetype JKS \
    -storepass changeit -noprompt || exit 1
fi
java stubs/ServidorCobros.java stubs/semilla.txt "$tls/servidor.jks" changeit > stubs/servidor.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for _ in $(seq 1 100); do
  grep -q "listo" stubs/servidor.log && break
  kill -0 $pid 2>/dev/null || { cat stubs/servidor.log; exit 1; }
  sleep 0.2
done
grep -q "listo" stubs/servidor.log || { echo "the stub server did not start"; cat stubs/servidor.log; exit 1; }
"$@"
status=$?
echo "--- stub server log (stubs/servidor.log) ---"
cat stubs/servidor.log
exit $status
