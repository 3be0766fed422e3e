#!/usr/bin/env bash
# Run by Maven: unpacks the support library's AARs (classes into target/classes), has Debian's aapt
# make R for the app and each library, and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
pkgs=() res=() n=0
for aar in $(tr ':' ' ' < $t/aars.txt); do
  d=$PWD/$t/aar/$((n++)); mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && jar xf "$j"); done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" net.cynedor.chesscoach10nd \
  > $t/test-classes/com/android/tools/test_config.properties
