#!/bin/bash
# Runs Debian aapt over the app's res + every unpacked AAR's res; writes R.java for the app and
# every library package, plus a resource apk Robolectric can load.
set -euo pipefail
cd "$BASEDIR"; mkdir -p "$R_DIR"
args=(); pkgs=()
for d in "$AAR_DIR"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
python3 "$BASEDIR/tools/res-sanitize.py" "$BASEDIR/tools/android-attrs-api29.txt" "$BASEDIR/tools/android-res-api29.txt" "$OUT/res-ids" src/main/res $(for a in "${args[@]}"; do [ "$a" != -S ] && echo "$a"; done)
pkgs+=(com.fenlavik.android.manager com.example.apperito_analytics app)   # R packages the code imports
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -S "$OUT/res-ids" \
  -I "$FRAMEWORK_RES" -J "$R_DIR" --extra-packages "$extra" \
  -F "$OUT/resources.ap_" --output-text-symbols "$OUT"
python3 "$BASEDIR/tools/r-trim.py" "$AAR_DIR" "$R_DIR"
echo "aapt ok: $(find "$R_DIR" -name R.java | wc -l) R.java files"
# Robolectric binary-resources config (read from the test class path)
cfg="$OUT/test-classes/com/android/tools"; mkdir -p "$cfg"
pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
cat > "$cfg/test_config.properties" <<P
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_custom_package=$pkg
P
