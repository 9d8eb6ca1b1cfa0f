#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, test-only ones into
# target/test-classes), then runs Debian's aapt once over the app's and the AARs' resources,
# writing every R class and the resource table that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=() packages=()
unpack() { # $1 aar, $2 classes folder
  local aar=$1 dir=$aars/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' >/dev/null; done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads none of these aapt2-only forms
    find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    find "$dir/res" -path '*layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
    resdirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $(tr ':' ' ' < "$target/aars.txt"); do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' ' ' < "$target/test-aars.txt"); do
  case ":$(cat "$target/aars.txt"):" in *":$aar:"*) ;; *) unpack "$aar" "$target/test-classes" ;; esac
done
# SmartRefreshLayout 2.1.0 was built against the old support library
python3 "$base/build/jetify.py" "$target/classes/com/scwang"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${resdirs[@]}" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
# The app keeps its own Manifest class (src/main/java); aapt's would clash with it.
rm -f "$target/generated-sources/r/com/braletro/meetmusic/Manifest.java"
