#!/usr/bin/env bash
# Prepares the app module's build (called by app/pom.xml at generate-sources): prepare-app.sh <project root> <app target dir>
# 1. copies src/main/java to <target>/app-src, less the files and folders that buildtools/excluded-sources.txt names;
# 2. runs Debian's aapt on the manifest, src/main/res, the stand-ins' res and the libraries' res: the R classes of the app
#    package org.mewe.norrerex and of each library package (constant ids), and the resource apk;
# 3. writes BuildConfig and Robolectric's binary-resources config (com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$1" && pwd)
target=$2
mkdir -p "$target"
target=$(cd "$target" && pwd)

src=$root/src/main/java
out=$target/app-src
# kotlin-maven-plugin compiles everything each time; classes of files now left out must not linger
rm -rf "$out" "$target/classes"; mkdir -p "$out"
excluded=$(grep -v '^[[:space:]]*\(#\|$\)' "$root/buildtools/excluded-sources.txt" | sed 's/[[:space:]]*#.*$//; s/[[:space:]]*$//' || true)
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) | while read -r f; do
  skip=
  while read -r e; do
    [ -z "$e" ] && continue
    case "$f" in "$e"|"$e"/*) skip=1; break;; esac
  done <<< "$excluded"
  if [ -z "$skip" ]; then mkdir -p "$out/$(dirname "$f")"; cp "$src/$f" "$out/$f"; fi
done

libres=$root/buildtools/android-libs/target/aar-res
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen/org/mewe/norrerex"
args=(package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34
      -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk
      -S "$root/src/main/res")
[ -d "$root/stubs/src/main/res" ] && args+=(-S "$root/stubs/src/main/res")
for d in "$libres"/*/res; do args+=(-S "$d"); done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
packages=$(cat "$libres/packages.txt" "$root/stubs/res-packages.txt" | sort -u | paste -sd: -)
aapt "${args[@]}" --custom-package org.mewe.norrerex --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_"

cat > "$gen/org/mewe/norrerex/BuildConfig.java" <<JAVA
package org.mewe.norrerex;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "org.mewe.norrerex";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 3247;
  public static final String VERSION_NAME = "1.4.43";
}
JAVA

config=$target/robolectric-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=org.mewe.norrerex
PROPS
