#!/bin/bash
# Prepares what javac and kotlinc cannot: unpacks the AARs that Maven copied to target/aars,
# compiles all Android resources with aapt (R classes + resource APK for Robolectric), and copies
# the sources that are in the build (src/main/java less build/not-built.txt) to target/build-src.
set -euo pipefail
FRAMEWORK_RES="$1"
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

SDIRS=()
PKGS="raltetix.AndroidViewer.cn:raltetix.androidViewer"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) reads neither "@id/x" references that define ids, a format on a
      # re-declared android: attribute, nor <id/> elements.
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g; s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ ! -f "$T/classes/.aar/$name" ]; then
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    # kotlinc finds the top-level functions of a Kotlin library (viewModelScope, ...) by its module file.
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d $T/classes -x 'META-INF/*'; done
    mkdir -p $T/classes/.aar && touch "$T/classes/.aar/$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then SDIRS+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done

rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${SDIRS[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" --extra-packages "$PKGS" \
  -J $T/generated-sources/r -F $T/app-resources.apk

# The sources in the build: every file under src/main/java but those listed in not-built.txt.
rm -rf $T/build-src; mkdir -p $T/build-src
grep -v '^\s*#' build/not-built.txt | awk 'NF {print $1}' | sed 's#^src/main/java/##' | sort > $T/not-built.lst
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) \
  | comm -23 - $T/not-built.lst > $T/built.lst
tar -C src/main/java -cf - -T $T/built.lst | tar -C $T/build-src -xf -

# The native library stand-ins (stubs/<name>/*.c) as lib<name>.so in target/native, which surefire
# puts on java.library.path.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
for d in stubs/*/; do
  ls "$d"*.c >/dev/null 2>&1 || continue
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$(basename "$d").so" "$d"*.c -lz
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app-resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=raltetix.androidViewer.cn
PROPS
