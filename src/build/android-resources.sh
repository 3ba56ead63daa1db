#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR's classes into target/classes (Robolectric's own,
# test-scoped AARs into target/test-classes), then let Debian's aapt make R for the app and for the
# packages whose classes use their own R, and the resources apk that Robolectric reads.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
t=target
r=$t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $r
res=()
for scope in compile runtime test; do
  [ -d $t/aars/$scope ] || continue
  out=$t/classes
  if [ $scope = test ]; then out=$t/test-classes; fi
  for aar in $t/aars/$scope/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out -x 'META-INF/*'; fi
    done
    if [ $scope != test ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" -J $r -F $t/resources.ap_ \
  --extra-packages com.dalmetec.minotaur:android.support.v7.appcompat:android.support.compat
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalmetec.onbaseapps
PROPS
