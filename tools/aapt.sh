#!/bin/bash
# Compiles the app's resources + every AAR's res/ with Debian's aapt (v1) against framework-res.apk (API 29).
# Outputs: target/generated-sources/r/**/R.java (app package + every library package),
#          target/aapt/resources.ap_ (binary resource APK for Robolectric),
#          target/generated-test-resources/aapt/com/android/tools/test_config.properties
# usage: aapt.sh <module-dir> <dir-with-one-subdir-per-unpacked-aar>
set -euo pipefail
MOD=$(cd "$1" && pwd); AARS=$(cd "$2" && pwd)
T=${3:-$MOD/target}
# Framework resources to link against: Debian's API-29 framework-res.apk (package android-framework-res).
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}; export FRAMEWORK_API=29
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aapt" "$T/generated-sources/r"; mkdir -p "$T/aapt/res" "$T/generated-sources/r" "$T/generated-test-resources/aapt/com/android/tools"
SARGS=(-S "$MOD/src/main/res"); PKGS=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/aapt/res/$n"
    SARGS+=(-S "$T/aapt/res/$n")
  fi
done
# aapt 10 + API-29 framework-res.apk rejects aapt2-only syntax and API 30+ names: rewrite the copies.
python3 "$(dirname "$0")/sanitize-res.py" "$T"/aapt/res/*
aapt package -f -m --no-crunch --auto-add-overlay --no-version-vectors \
  -M "$MOD/src/main/AndroidManifest.xml" -I "$FW" "${SARGS[@]}" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/aapt" -F "$T/aapt/resources.ap_" \
  --min-sdk-version 24 --target-sdk-version 35
python3 "$(dirname "$0")/gen-r.py" "$T/aapt/R.txt" "$T/generated-sources/r" "$AARS"/*/
PKG=$(grep -o 'package="[^"]*"' "$MOD/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$T/generated-test-resources/aapt/com/android/tools/test_config.properties" <<P
android_merged_manifest=$MOD/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$PKG
P
echo "aapt: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, $(stat -c %s "$T/aapt/resources.ap_") bytes apk"
