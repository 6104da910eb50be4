#!/bin/bash
# Unpacks the Android libraries (AARs), then builds R.java (the app's, the libraries' and the
# app's other R packages) and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target; S=""; P=""
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d
  unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "com.privevia.advertisement:com.share.res$P" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.privevia.wall_paper
P
