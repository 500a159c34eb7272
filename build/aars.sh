#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: the app's (target/aars) into target/classes, Robolectric's
# (target/test-aars) into target/test-classes. aapt then makes R for the app and for each AAR that
# has resources, and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out"; mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res_args=(); packages=()
unpack() { # aar, classes folder
  local dir="$out/$(basename "$1" .aar)" jar
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in target/aars/*.aar; do unpack "$aar" target/classes; done
for aar in target/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" target/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
