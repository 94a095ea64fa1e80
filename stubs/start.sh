#!/usr/bin/env bash
# Starts the program with its stand-ins: a SoftHSM2 token in run/ (stubs/token.sh) for the USB
# token and its driver, and stubs/CaService.java for the CA's web service, whose names reach it
# through stubs/hosts; its output goes to run/ca-service.log.
# Usage: bash stubs/start.sh [TOKEN_LABEL] [DRIVER_PATH]
set -e
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
bash stubs/token.sh run "${1:-SafeNet eToken}" "${2:-C:/Windows/System32/etpkcs11.dll}"
java -cp 'target/lib/*' stubs/CaService.java stubs > run/ca-service.log 2>&1 &
ca=$!
trap 'kill $ca 2>/dev/null' EXIT
trap 'exit 1' INT TERM HUP
until grep -q listening run/ca-service.log; do
    kill -0 $ca 2>/dev/null || { cat run/ca-service.log; exit 1; }
    sleep 0.5
done
cd run
SOFTHSM2_CONF="$PWD/softhsm2.conf" java -Djdk.net.hosts.file=../stubs/hosts -Djavax.net.ssl.trustStore=../stubs/truststore.jks -jar ../target/galvano.jar
