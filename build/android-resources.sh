#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars onto the class paths, then makes R and
# the resource apk with Debian's aapt2, and tells Robolectric where they are.
set -euo pipefail
FRAMEWORK=$1
T=target
rm -rf $T/aar-res $T/flat $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/flat $T/assets $T/generated-sources/r
packages=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  case $aar in */test/*) [ -f $T/aars/main/$name.aar ] && continue; out=$T/test-classes ;; *) out=$T/classes ;; esac
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*' 2>/dev/null
  done
  [ -d "$dir/assets" ] && cp -r "$dir"/assets/. $T/assets/
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o $T/flat/$name.zip
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# androidx/cardview/R.java is kept by hand: its ids are pinned so the resource table matches it
awk '/class (attr|color|dimen|style) /{t=$5} /class styleable/{t=""} t!="" && /static final int/ {
  gsub(/;/,""); if (t == "style") gsub(/_/, ".", $5); printf "com.example.mapdemo:%s/%s = 0x%08x\n", t, $5, $7 }' \
  src/main/java/androidx/cardview/R.java > $T/stable-ids.txt
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  $(for z in $T/flat/*.zip; do [ $z != $T/flat/app.zip ] && echo -R $z; done) -R $T/flat/app.zip --auto-add-overlay \
  --java $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --stable-ids $T/stable-ids.txt -A $T/assets -o $T/resources.ap_
rm -rf $T/generated-sources/r/androidx/cardview
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.mapdemo
PROPS
# key store of the web replacement (stubs/host), trusted by the test JVM
[ -f $T/web.p12 ] || keytool -genkeypair -keystore $T/web.p12 -storetype PKCS12 -storepass changeit \
  -alias web -keyalg RSA -keysize 2048 -validity 3650 -dname CN=web.replacement \
  -ext SAN=dns:www.weather.go.kr,dns:api.rainviewer.com,dns:tilecache.rainviewer.com,dns:vapi.kma.go.kr,dns:m.kma.go.kr >/dev/null 2>&1
