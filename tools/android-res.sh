#!/bin/bash
# generate-sources step: Android resources without Gradle.
# 1. unzip every aar (list from maven-dependency-plugin build-classpath) to target/aars/<group>.<artifact>-<ver>/,
#    its classes.jar (+libs/*.jar) into target/classes (test-only aars: target/test-classes);
# 2. tools/fixlibres.py rewrites aapt2-only constructs for aapt v1 (app res copied to target/android/appres/res);
# 3. one aapt v1 run: app res first, then every aar's res -> target/android/resources.ap_ + R.txt;
# 4. tools/genr.py writes R.java for the app, for every aar package and for tools/r-packages.txt
#    into target/generated-sources/r, all with the merged ids.
# Dev option: NO_APP_RES=1 links the libraries alone (minimal manifest), to build while src/main/res is broken.
set -e
base=${1:-.}; cd "$base"
T=target/android; mkdir -p $T target/aars target/classes target/test-classes
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android-res: aapt missing (apt-get install aapt android-framework-res)"; exit 1; }
[ -f $FW ] || { echo "android-res: $FW missing (apt-get install android-framework-res)"; exit 1; }
tr ':' '\n' < $T/aars-main.txt | grep . > $T/aars-main.lst || true
tr ':' '\n' < $T/aars-all.txt | grep . > $T/aars-all.lst || true

# 1. aars (redo all when the set changed)
sum=$(cat $T/aars-main.lst $T/aars-all.lst | md5sum | cut -c1-32)
if [ "$(cat $T/aars.md5 2>/dev/null)" != "$sum" ]; then
  rm -rf target/classes target/test-classes target/aars; mkdir -p target/classes target/test-classes target/aars
  while read -r aar; do
    rel=${aar#$HOME/.m2/repository/}; ver=$(basename "$(dirname "$rel")"); art=$(basename "$(dirname "$(dirname "$rel")")")
    grp=$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)
    d=target/aars/$grp.$art-$ver
    mkdir -p $d && unzip -q -o "$aar" -d $d
    dest=target/classes; grep -qxF "$aar" $T/aars-main.lst || dest=target/test-classes
    for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' -d $dest 2>&1 | grep -v "caution: excluded filename not matched" || true; done
    echo "$d" >> target/aars/order.lst
  done < $T/aars-all.lst
  echo "$sum" > $T/aars.md5
  rm -f $T/res.md5
fi

# 2.-4. resources (redo when app res, manifest, assets, r-packages or tools changed)
MAN=src/main/AndroidManifest.xml
insum=$( { echo "$NO_APP_RES"; find src/main/res src/main/assets $MAN tools/fixlibres.py tools/genr.py tools/android-res.sh tools/r-packages.txt -type f 2>/dev/null | sort | xargs -r md5sum; echo "$sum"; } | md5sum | cut -c1-32)
if [ "$(cat $T/res.md5 2>/dev/null)" = "$insum" ] && [ -f $T/resources.ap_ ]; then echo "android-res: up to date"; exit 0; fi
if [ -f $MAN ] && [ -z "$NO_APP_RES" ]; then cp $MAN $T/AndroidManifest.xml; else
  # no app manifest yet: a minimal one so that aapt and Robolectric have something
  cat > $T/AndroidManifest.xml <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.zalvono.dsrouter">
    <uses-sdk android:minSdkVersion="24" android:targetSdkVersion="35"/>
    <application/>
</manifest>
XML
fi
[ -f $T/fw-attrs.txt ] || aapt dump resources $FW | sed -n 's/.*spec resource 0x01010[0-9a-f]* android:attr\/\([A-Za-z_0-9]*\).*/\1/p' | sort -u > $T/fw-attrs.txt
rm -rf $T/appres; mkdir -p $T/appres/res
[ -d src/main/res ] && [ -z "$NO_APP_RES" ] && cp -a src/main/res/. $T/appres/res/
python3 tools/fixlibres.py $T/fw-attrs.txt $T/appres/res $(sed 's|$|/res|' target/aars/order.lst)
args=(-S $T/appres/res)
while read -r d; do [ -d $d/res ] && args+=(-S $d/res); done < target/aars/order.lst
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/rjava; mkdir -p $T/rjava
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M $T/AndroidManifest.xml -I $FW "${args[@]}" "${assets[@]}" \
  -J $T/rjava --output-text-symbols $T -F $T/resources.ap_ > $T/aapt.log 2>&1 \
  || { grep -vE 'max res 29, skipping|libpng warning|has no default translation' $T/aapt.log; exit 1; }
rm -rf target/generated-sources/r
python3 tools/genr.py $T/R.txt target/generated-sources/r com.zalvono.dsrouter tools/r-packages.txt $(cat target/aars/order.lst)
echo "$insum" > $T/res.md5
echo "android-res: done (aapt messages: $T/aapt.log)"
