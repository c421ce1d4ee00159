#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar-files (classes onto the class paths,
# resources for aapt), then runs aapt once: R for the app and every library package, and the
# resources apk that Robolectric reads.
set -e
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
res=""
pkgs="com.bilibili.socialize.share"
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aars/$n
  unzip -qo "$f" -d "$d"
  case "$n" in
    androidx.test*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  case "$n" in androidx.test*) continue ;; esac
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.sytador.jxnrecruit
PROPS
