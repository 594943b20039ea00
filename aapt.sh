#!/bin/bash
# Run by the pom (generate-sources) in target/: unpacks each AAR (classes into classes/, res for aapt),
# then has Debian's aapt make R for the app and every library package, and the resource package
# (with the assets) that Robolectric loads through test_config.properties.
# Arguments: the project folder, the framework-res.apk to link against.
set -e
base=$1
mkdir -p classes generated-sources/r test-classes/com/android/tools
res=(); pkgs=()
for aar in aar/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir"; unzip -oq "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -oq "$dir/classes.jar" -d classes -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -oq "$jar" -d classes -x 'META-INF/*'; done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads no aapt2-style <id name="x"/>.
    find "$dir/res" -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -A "$base/src/main/assets" -J generated-sources/r -F resources.ap_ --extra-packages "$extra" \
  -S "$base/src/main/res" "${res[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
  "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
