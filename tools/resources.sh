#!/bin/bash
# Build step (generate-sources): puts every AAR's classes on the class path and packs the resources.
# Unzips each AAR listed in target/aars.txt, copies its classes into target/classes, runs Debian's aapt
# over the app's and the AARs' res (making R for the app and every library package) and writes the
# test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
TARGET=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/classes" "$TARGET/aar" "$TARGET/generated-sources/r" "$TARGET/test-config/com/android/tools"
RES_ARGS=()
PACKAGES=()
IFS=":" read -r -a AARS < "$TARGET/aars.txt" || true
N=0
for aar in "${AARS[@]}"; do
  [ -f "$aar" ] || continue
  N=$((N + 1))
  dir="$TARGET/aar/$N-$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$TARGET/classes" -x 'META-INF/*' 2>/dev/null
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$TARGET/classes" 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    find "$dir/res" -name 'values*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  elif [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
cat > "$TARGET/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.melbedex.store
PROPS
