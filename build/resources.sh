#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes into the class output, and has Debian's aapt make R.java and the
# resource package that Robolectric loads, named in test_config.properties.
# Arguments: AAR folder, R.java folder, class output, resource package, test class output.
set -e
aars=$1 gen=$2 classes=$3 resapk=$4 testclasses=$5
mkdir -p "$gen" "$classes" "$testclasses/com/android/tools"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] && continue
  mkdir -p "$d"
  (cd "$d" && unzip -qo "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && unzip -qo "$j"); fi
  done
done
res=()
for r in "$aars"/com.android.support.*/res; do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$resapk" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.mediacompat:com.nightonke.blurlockview
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quavezo.applock\n' \
  "$PWD/src/main/AndroidManifest.xml" "$resapk" > "$testclasses/com/android/tools/test_config.properties"
