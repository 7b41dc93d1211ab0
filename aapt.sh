#!/bin/sh
# Called by exec-maven-plugin (phase generate-sources) with the ':'-separated paths of all AARs
# in dependency order. Needs Debian's aapt + android-framework-res (API 29).
#  1. unzips every AAR to target/aar/<file>/ and its classes.jar (+ libs/*.jar) into target/classes
#     and jetifies the library classes that still name support-library types (cn.jzvd 7.0.5)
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
# jetify: rewrite the support-library names in the class files' constant pools to their AndroidX ones
grep -rl --include=*.class android/support/ $T/classes | python3 -c '
import struct, sys
MAP = [(b"android/support/v7/app/", b"androidx/appcompat/app/"),
       (b"android/support/v7/view/", b"androidx/appcompat/view/"),
       (b"android/support/annotation/", b"androidx/annotation/")]
SIZE = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}
for path in sys.stdin.read().split():
    data = open(path, "rb").read()
    out, i, n = [data[:10]], 10, 1
    while n < struct.unpack(">H", data[8:10])[0]:
        tag = data[i]
        if tag == 1:
            end = i + 3 + struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:end]
            for support, androidx in MAP:
                s = s.replace(support, androidx)
            out.append(b"\x01" + struct.pack(">H", len(s)) + s)
            i = end
        else:
            out.append(data[i:i + SIZE[tag]])
            i += SIZE[tag]
        n += 2 if tag in (5, 6) else 1
    open(path, "wb").write(b"".join(out) + data[i:])
'
pkgs=$(echo $pkgs | tr " " :)
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $args \
  -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
