#!/usr/bin/env bash
# Unpacks the AARs that <target>/aars.classpath lists (written by dependency:build-classpath): their classes.jar
# and libs/*.jar into <target>/classes, their res/, manifest and R.txt into <target>/aar-res/<name>/ for aapt,
# and writes <target>/aar-res/packages.txt, the packages whose R class aapt must make.
# The support-library AARs are first rewritten to androidx (Jetify.java).
# aapt v1 rejects three things these AARs' res hold, which the sed lines below rewrite.
# Everything is made again whenever the list of AARs changes.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")" && pwd)
res=$target/aar-res
classes=$target/classes
list=$(tr ':' '\n' < "$target/aars.classpath" | grep '\.aar$' | sort)
if [ -f "$res/.done" ] && [ "$list" == "$(cat "$res/.done")" ]; then exit 0; fi
rm -rf "$res" "$classes" "$target/jetified"; mkdir -p "$res" "$classes" "$target/jetified"

jetify=$(grep -E '/(com/afollestad/material-dialogs/core|me/zhanghai/android/materialprogressbar/library)/' <<< "$list" || true)
if [ -n "$jetify" ]; then
  # shellcheck disable=SC2086
  java -cp "$(cat "$target/jetifier.classpath")" "$here/Jetify.java" "$target/jetified" $jetify
fi

: > "$res/packages.txt"
n=0
while read -r aar; do
  grep -q -F "$aar" <<< "$jetify" && aar=$target/jetified/$(basename "$aar")
  n=$((n + 1))
  dir=$res/$(printf '%03d' $n)-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>&1 | { grep -v '^caution: excluded' || true; }
  done
  rm -rf "$dir/classes.jar" "$dir/libs"
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  if [ -s "$dir/R.txt" ]; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$res/packages.txt"
  fi
done <<< "$list"
sort -u -o "$res/packages.txt" "$res/packages.txt"
echo "$list" > "$res/.done"
