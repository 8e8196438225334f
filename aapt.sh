#!/usr/bin/env bash
# Android resources + AAR classes for a Maven build; run by exec-maven-plugin in generate-sources.
# Input : target/aars.txt  ':'-separated AAR paths, written by dependency:build-classpath (includeTypes=aar)
# Output: target/classes/                 classes.jar (and libs/*.jar) of every AAR, unpacked
#         target/generated-sources/r/     R.java of the app and of every AAR package that has resources
#         target/resources.ap_            resource apk (binary manifest + resources.arsc + res/) for Robolectric
#         target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
# Needs : apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29) framework resources
T=$PWD/target
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FW" ] ||
  { echo "aapt.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)   # the app's res first: on duplicates the first -S wins
pkgs=()
IFS=: read -ra aars < "$T/aars.txt" || true   # (the file has no trailing newline)
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  d=$T/aars/$name
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$d/classes"
  done
  if [ -d "$d/classes" ]; then
    rm -f "$d/classes/META-INF/MANIFEST.MF"
    # several AARs may ship a META-INF/<module>.kotlin_module of the same name: keep them all
    for m in "$d"/classes/META-INF/*.kotlin_module; do
      [ -f "$m" ] && mv "$m" "$d/classes/META-INF/$name-${m##*/}"
    done
    cp -r "$d/classes/." "$T/classes/"
  fi
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither <id name=".."/> nor format= on android: attrs in declare-styleable,
    # nor a reference to an id that is only declared further down the same layout
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class is needed for every AAR whose code was compiled against one (non-empty R.txt)
  if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.microblink.library:mobi.evnerio.demo" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
EOF
