#!/usr/bin/env bash
# Stand-in for the USB token and its vendor driver: a SoftHSM2 software token, initialised anew in
# a folder of its own, with SoftHSM2's PKCS#11 library linked at the driver path the program loads
# (relative to the folder the program runs from). User PIN 1234, SO PIN 12345678.
# Usage: stubs/token.sh RUN_FOLDER [LABEL] [DRIVER_PATH]
set -e
run=$(mkdir -p "$1" && cd "$1" && pwd)
label=${2:-SafeNet eToken}
driver=${3:-C:/Windows/System32/etpkcs11.dll}
rm -rf "$run/tokens" "$run/C:"
mkdir -p "$run/tokens"
printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\nlog.level = ERROR\n' "$run" > "$run/softhsm2.conf"
SOFTHSM2_CONF="$run/softhsm2.conf" softhsm2-util --init-token --free --label "$label" --pin 1234 --so-pin 12345678 >/dev/null
mkdir -p "$run/$(dirname "$driver")"
ln -s /usr/lib/softhsm/libsofthsm2.so "$run/$driver"
