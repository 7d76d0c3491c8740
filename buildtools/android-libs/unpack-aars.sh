#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in <target>/aars: their classes.jar and libs/*.jar into
# <target>/classes, their res/, manifest and R.txt into <target>/aar-res/<name>/ for aapt, and writes
# <target>/aar-res/packages.txt, the packages whose R class aapt must make.
# The support-library AARs are first rewritten to androidx (Jetify.java).
# aapt v1 rejects three things these AARs' res hold, which the sed lines below rewrite.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
res=$target/aar-res
classes=$target/classes
stamp=$res/.done
if [ -f "$stamp" ] && [ -z "$(find "$aars" -newer "$stamp" -name '*.aar' | head -1)" ]; then exit 0; fi
rm -rf "$res"; mkdir -p "$res" "$classes"

jetify=()
for aar in "$aars"/com.afollestad.material-dialogs.core-*.aar "$aars"/me.zhanghai.android.materialprogressbar.library-*.aar; do
  [ -f "$aar" ] && jetify+=("$aar")
done
if [ ${#jetify[@]} -gt 0 ]; then
  mkdir -p "$target/jetified"
  java -cp "$(cat "$target/jetifier.classpath")" "$here/Jetify.java" "$target/jetified" "${jetify[@]}"
  for aar in "${jetify[@]}"; do rm "$aar"; cp "$target/jetified/$(basename "$aar")" "$aar"; done
fi

: > "$res/packages.txt"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$res/$name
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
done
sort -u -o "$res/packages.txt" "$res/packages.txt"
touch "$stamp"
