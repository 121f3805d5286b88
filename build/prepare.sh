#!/usr/bin/env bash
# Called by Maven at generate-sources: unpacks the AARs that Maven resolved (their classes into
# target/classes, test AARs into target/test-classes), merges their assets with the app's, runs
# Debian's aapt over the app's and the libraries' resources to make every R class and the resource
# package, writes the file Robolectric reads, and makes the stub servers' self-signed certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
A=$T/aar
rm -rf "$A" "$T/generated-sources/r" "$T/assets"
mkdir -p "$A" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets" "$T/generated-sources/r"
tr ':' '\n' < "$T/aars-main.txt" | grep . > "$A/main.list"
tr ':' '\n' < "$T/aars-all.txt" | grep . | grep -vxFf "$A/main.list" > "$A/test.list" || true

cp -r src/main/assets/. "$T/assets/"
res=(-S src/main/res)
pkgs=com.welvotor.dictionarylibrary:com.facebook
n=0
unpack() { # aar, folder for its classes
  n=$((n + 1))
  local d=$A/$n
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}
while read -r aar; do
  unpack "$aar" "$T/classes"
  d=$A/$n
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs=$pkgs:$p
done < "$A/main.list"
while read -r aar; do unpack "$aar" "$T/test-classes"; done < "$A/test.list"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$T/assets" -J "$T/generated-sources/r" \
  --extra-packages "$pkgs" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talvator.expression
PROPS

if [ ! -f "$T/stub-trust.p12" ]; then
  keytool -genkeypair -keystore "$T/stub-server.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=glosbe.com \
    -ext SAN=dns:glosbe.com,dns:idioms-portal.example >/dev/null 2>&1
  keytool -exportcert -keystore "$T/stub-server.p12" -storepass changeit -alias stub \
    -file "$T/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/stub-trust.p12" -storetype PKCS12 \
    -storepass changeit -alias stub -file "$T/stub.crt" >/dev/null 2>&1
fi
