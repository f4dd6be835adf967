#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes), links the app's and the AARs' resources with aapt into the resources
# package that Robolectric loads, and writes an R for every package plus BuildConfig.
# Arguments: target dir, framework-res.apk, API_URL, versionCode, versionName.
set -euo pipefail
target=$1 framework=$2 api_url=$3 version_code=$4 version_name=$5
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/android
unpacked=$target/aar-unpacked
rm -rf "$gen" "$unpacked"
mkdir -p "$gen/com/zx/ymy" "$unpacked" "$target/classes"

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (v1) does not take <id name="x"/>; the same id as an item it does.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/android/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$gen/com/zx/ymy/BuildConfig.java" <<JAVA
package com.zx.ymy;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zx.ymy";
    public static final int VERSION_CODE = $version_code;
    public static final String VERSION_NAME = "$version_name";
    public static final String API_URL = "$api_url";
}
JAVA
