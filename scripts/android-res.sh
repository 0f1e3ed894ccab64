#!/bin/sh
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aar and
# target/aar-test, puts their classes on the class path, and makes R with Debian's aapt from
# src/main/res and the libraries' res. Also installs Capacitor's Android library from the npm registry
# (target/capacitor/package/capacitor: its Java sources, which pom.xml adds as a source root, its res and
# assets), and writes Robolectric's test_config.properties.
# Usage: android-res.sh <target dir> <project dir> <framework-res.apk> <@capacitor/android version>
set -e
target=$1; base=$2; framework=$3; capacitor=$4
cd "$target"
if [ ! -d capacitor/package ]; then
  mkdir -p capacitor
  (cd capacitor && npm pack --prefer-offline --silent "@capacitor/android@$capacitor" >/dev/null && tar xzf capacitor-android-"$capacitor".tgz)
fi
mkdir -p classes test-classes generated-sources/r
for set in aar:classes aar-test:test-classes; do
  dir=${set%%:*}; out=${set#*:}
  for f in "$dir"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"
      unzip -qo "$f" -d "$d"
      # Debian's aapt 1 reads neither <id name=...> nor android:lStar.
      [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' -e '/android:lStar/d' {} +
    fi
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    # Kotlin libraries' module files, so that the Kotlin compiler sees their top-level functions (androidx.core.view.isVisible ...).
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true
  done
done
res=''; pkgs=''
for d in aar/*/; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
cap=capacitor/package/capacitor/src/main
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res -S $cap/res \
  -A $cap/assets -I "$framework" -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}:com.getcapacitor.android"
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ixmerex.app\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
