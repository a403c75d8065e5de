#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes into the class folders, res and assets for aapt)
# and makes R and the resource APK that Robolectric reads with Debian's aapt 1.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
rm -rf $out target/generated-sources/r
mkdir -p $out/assets target/generated-sources/r target/classes target/test-classes
cp -r src/main/assets/. $out/assets/
res=(-S src/main/res)
pkgs=com.selbemex.com.sdjgoegn

unpack() { # unpack AAR CLASSES_DIR
  local d=$out/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $out/assets/
  if [ -s "$d/R.txt" ]; then
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
}

for a in $(tr ':' ' ' < target/aars.txt); do unpack "$a" target/classes; done
for a in $(tr ':' ' ' < target/test-aars.txt); do unpack "$a" target/test-classes; done

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $out/assets \
  -J target/generated-sources/r --extra-packages "$pkgs" -F target/app.apk
