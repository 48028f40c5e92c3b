#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aar dependencies that
# maven-dependency-plugin copied to target/aars, puts their classes into target/classes and builds
# the resource table (target/app.ap_) and the libraries' R classes with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/aar-test" "$T/aar-ids" "$T/aar-id-names" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-ids/values" "$T/classes" "$T/generated-sources/r"

# Aars that only the tests use (Robolectric's androidx.test) give their classes to the tests alone.
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  if [ ! -f "$T/aars/$(basename "$aar")" ]; then
    unzip -qo "$aar" classes.jar -d "$T/aar-test"
    unzip -qo "$T/aar-test/classes.jar" -d "$T/test-classes"
  fi
done

# These packages keep their hand-written R.java in src/main/java.
kept=" com.galnonex.colyazilim androidx.cardview androidx.lifecycle.viewmodel.ktx com.google.android.play.corecommon "
pkgs=()
resdirs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2 writes <id name=".."/> and formats on android: attrs; aapt 1 reads neither.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]+)"[[:space:]]+format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+name="(android:[^"]+)"#<attr name="\1"#g' {} +
    resdirs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case "$kept" in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
    # Library layouts refer forward to ids of other libraries: declare them all up front.
    awk '$2 == "id" { print $3 }' "$d/R.txt" >> "$T/aar-id-names"
  fi
done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sort -u "$T/aar-id-names" | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aar-ids/values/ids.xml"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" -S "$T/aar-ids" \
  -F "$T/app.ap_" -J "$T/generated-sources/r" \
  --custom-package aapt.unused --extra-packages "$extra"
