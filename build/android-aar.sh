#!/bin/sh
# Android resources and AAR classes for a Maven build without the Android SDK.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied every AAR
# into target/aar-files/ (compile+runtime scope) and target/aar-files-test/ (test scope):
#   1. unpacks each AAR into target/aar/NAME/ (target/aar-test/NAME/) and its classes.jar and
#      libs/*.jar into target/classes (target/test-classes), where javac and surefire see them;
#   2. runs aapt (Debian's, v1) over src/main/res and every AAR's res/, linked against API 29's
#      framework-res.apk: R.java for the app package (library packages get subclasses of it), and a resource
#      apk with the assets for Robolectric;
#   3. writes com/android/tools/test_config.properties, which Robolectric reads from the class path.
# Usage: android-aar.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
set -eu
base=$1 out=$2 fw=$3

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }

# aapt2 (which built these AARs) accepts shorthands that aapt v1 rejects; rewrite them in the
# unpacked copy to their v1 equivalent (same meaning):
#   values:  <id name="x"/>                       -> <item type="id" name="x"/>
#            <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (framework attrs keep theirs)
#   others:  "@id/x" before the "@+id/x"          -> "@+id/x"
aapt1_res() {
  [ -d "$1/res" ] || return 0
  grep -l -e '<id ' -e '<attr [^>]*android:[^>]*format=' -e '<attr format="[^"]*" name="android:' \
      "$1"/res/values*/*.xml 2>/dev/null | while IFS= read -r f; do
    sed -i -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
           -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
           -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' "$f"
  done
  grep -rl --include='*.xml' '"@id/' "$1/res" | grep -v '/res/values[^/]*/' | while IFS= read -r f; do
    sed -i 's|"@id/|"@+id/|g' "$f"
  done
}

# 1. unpack the AARs, their classes onto the class path
unpack() { # AAR-FILES-DIR UNPACK-DIR CLASSES-DIR
  rm -rf "$2" && mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=$2/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    aapt1_res "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
  # the copies go, so that an AAR whose version changed leaves no stale copy behind
  rm -rf "$1" "$3/META-INF/MANIFEST.MF"
}
unpack "$out/aar-files" "$out/aar" "$out/classes"
unpack "$out/aar-files-test" "$out/aar-test" "$out/test-classes"

# 2. aapt: the app's res first (it wins over the libraries'), then each AAR's res as an overlay;
#    library packages get R classes below, subclasses of the app's
set -- -S "$base/src/main/res"
pkgs=
for d in "$out"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  p=$(sed -n 's/^/ /; s/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs${pkgs:+:}$p"; fi
done
if [ -d "$base/src/main/assets" ]; then set -- "$@" -A "$base/src/main/assets"; fi

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/robolectric"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  -F "$out/robolectric/resources.ap_" \
  "$@"

# library R classes: subclasses of the app's R classes (static fields are inherited), so that
# javac compiles one R class instead of one per library package
app=$(sed -n 's/^/ /; s/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n 1)
appr=$out/generated-sources/r/$(echo "$app" | tr . /)/R.java
sed -i 's/^    public static final class \([a-z]*\) {/    public static class \1 {/' "$appr"
types=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$appr")
echo "$pkgs" | tr ':' '\n' | sort -u | while IFS= read -r p; do
  [ -n "$p" ] && [ "$p" != "$app" ] || continue
  dir=$out/generated-sources/r/$(echo "$p" | tr . /); mkdir -p "$dir"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$dir/R.java"
done

# 3. Robolectric's build-system properties (4.18.1 reads android_merged_manifest,
#    android_resource_apk and android_custom_package; assets come from the apk)
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/robolectric/resources.ap_
EOF
