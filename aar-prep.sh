#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, where javac and surefire see them;
#  2. runs aapt 1 over the app's res/ + the AARs' res/: R.java for the app and for every library package
#     that reads its own R, and the binary resources apk target/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric (binary resources mode) finds them.
set -euo pipefail
B=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then   # Debian's aapt 1 (Android 10) + framework-res.apk; needs root
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y -qq aapt android-framework-res >/dev/null 2>&1 ||
    { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
fi
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res=() pkgs=()
for a in "$B"/aar/*.aar; do
  d=${a%.aar}/; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi
  done
  if [ -d "$d"res ]; then
    # aapt 1 knows <item type="id" name=".."/> but not aapt 2's <id name=".."/>
    find "$d"res -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
    res+=(-S "$d"res)
  fi
  # an R class for every library whose code reads its R (non-empty R.txt)
  if [ -s "$d"R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"); fi
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -m -J "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.Mivetec.Gallery
PROPS
