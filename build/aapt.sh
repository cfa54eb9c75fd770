#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) in the project folder, after maven-dependency-plugin
# copied every AAR dependency to target/aar/<scope>/.
set -euo pipefail
shopt -s nullglob
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/aar-unpacked $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)        # the first -S wins, so the app's own resources override the libraries'
pkgs=(com.dalmeren.func)   # the own package, besides the manifest's, whose code uses an R class
for aar in $T/aar/*/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  dest=$T/classes; [[ $aar == */test/* ]] && dest=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
  [[ $aar == */test/* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -om1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
