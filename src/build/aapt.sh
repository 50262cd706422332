#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources (see pom.xml). Input: the AARs that
# maven-dependency-plugin copied to $TARGET/aar. Output:
#   - every AAR's classes.jar (and libs/*.jar) unpacked into $CLASSES (target/classes),
#     where javac, kotlinc and surefire find them;
#   - R.java for the app package and for each AAR package with a non-empty R.txt, in
#     $TARGET/generated-sources/aapt, and the compiled resources in $TARGET/resources.ap_;
#   - com/android/tools/test_config.properties in $TEST_CLASSES, read by Robolectric.
set -euo pipefail
TARGET=$1 CLASSES=$2 TEST_CLASSES=$3 MANIFEST=$4 RES=$5 ASSETS=$6
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk  # Debian android-framework-res, API 29
for tool in aapt unzip "$FRAMEWORK"; do
  if ! command -v "$tool" >/dev/null && [ ! -f "$tool" ]; then
    echo "missing $tool: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
  fi
done

# aapt v1 rejects three things aapt2 accepts: <id> tags, a format on a re-declared android:
# attr, and @id/x used before @+id/x in the same file. Rewrite them (in copies).
fix_for_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

out=$TARGET/aar-unpacked gen=$TARGET/generated-sources/aapt app_res=$TARGET/app-res
rm -rf "$out" "$gen" "$app_res"
mkdir -p "$out" "$gen" "$CLASSES" "$TEST_CLASSES/com/android/tools"
cp -r "$RES" "$app_res"
fix_for_aapt1 "$app_res"
res_args=() packages=()
for aar in "$TARGET"/aar/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ]; then
    fix_for_aapt1 "$dir/res"
    res_args+=(-S "$dir/res")
  fi
  # Library classes read their own package's R: make one for each AAR with a non-empty R.txt.
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

assets=()
if [ -d "$ASSETS" ]; then assets=(-A "$ASSETS"); fi
# -S: the app's res first (first match wins), then the AARs' res as overlays.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$app_res" "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$TARGET/resources.ap_"

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
PROPS
