#!/bin/sh
# Called by exec-maven-plugin (phase generate-sources) with the ':'-separated paths of all AARs
# in dependency order. Needs Debian's aapt + android-framework-res (API 29).
#  1. unzips every AAR to target/aar/<file>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. aapt: R.java for the app, the ad plug-in and every library package -> target/generated-sources/r
#     and the binary resource APK target/resources.ap_ that Robolectric loads (test_config.properties)
set -eu
NO_R="androidx.cardview"   # packages whose R.java is checked in under src/main/java
T=target
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/classes $T/generated-sources/r
args="-S src/main/res" pkgs="com.solrofen.zalsario_ad_plugin"
if [ -d src/main/assets ]; then args="$args -A src/main/assets"; fi
for aar in $(echo "$1" | tr : " "); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes; fi; done
  if [ -d "$d/res" ]; then args="$args -S $d/res"; fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then args="$args -A $d/assets"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && ! echo " $NO_R $pkgs " | grep -qF " $p "; then pkgs="$pkgs $p"; fi
done
pkgs=$(echo $pkgs | tr " " :)
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $args \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
