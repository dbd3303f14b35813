#!/usr/bin/env bash
# Build step (called by pom.xml): puts the classes of the unpacked AARs on the class path (in
# target/classes) and links the app's and the AARs' resources with aapt2 into target/res.apk,
# generating R.java for the app package and for every other R package that the code imports.
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; classes=$target/classes; gen=$target/generated-sources/r; flat=$target/res-flat
mkdir -p "$classes" "$gen" "$flat" "$aars"

for aar in "$target"/aar-files/*.aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" || true
done

for jar in "$aars"/*/classes.jar; do
  [ -e "$jar" ] || continue
  stamp=$classes/.aar-$(basename "$(dirname "$jar")")
  if [ ! -e "$stamp" ] || [ "$jar" -nt "$stamp" ]; then
    unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    touch "$stamp"
  fi
done

inputs=()
for res in "$aars"/*/res; do
  [ -d "$res" ] || continue
  zip=$flat/$(basename "$(dirname "$res")").zip
  [ -e "$zip" ] || aapt2 compile --dir "$res" -o "$zip"
  inputs+=(-R "$zip")
done
if [ -d "$base/src/main/res" ]; then
  rm -f "$flat/app.zip"
  aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
  inputs+=(-R "$flat/app.zip")
fi

app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
packages=$( { for m in "$aars"/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?\s*$' "$base/src/main/java" "$base/stubs" 2>/dev/null \
    | sed -E 's/^import //; s/\.R;?\s*$//' || true; } | grep -v "^$app\$" | sort -u | paste -sd: -)

rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay "${assets[@]}" \
  --java "$gen" --extra-packages "$packages" ${PUBLIC_IDS:-} "${inputs[@]}" -o "$target/res.apk"
