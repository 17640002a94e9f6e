#!/usr/bin/env bash
# Unpacks the AARs onto the class path and runs Debian's aapt to make R and the resource apk.
# Usage: android-prepare.sh <basedir> <target> <R package> [applicationId]
set -euo pipefail
base=$1; target=$2; rpkg=$3; appid=${4:-}
fwres=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fwres" ] || { echo "$fwres missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_dirs=(); pkgs=()

unpack() { # list-file classes-dir
  local list=$1 out=$2
  [ -f "$list" ] || return 0
  local IFS=:
  for aar in $(cat "$list"); do
    [ -n "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$target/aars/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      if command -v unzip >/dev/null; then unzip -qo "$aar" -d "$dir"; else (cd "$dir" && jar xf "$aar"); fi
      touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if command -v unzip >/dev/null; then unzip -qqo "$jar" -d "$out" -x 'META-INF/*'; else (cd "$out" && jar xf "$jar"); fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
      local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
}
unpack "$target/aar-main.txt" "$target/classes"
unpack "$target/aar-test.txt" "$target/test-classes"

all=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$rpkg\$" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rename=(); [ -n "$appid" ] && rename=(--rename-manifest-package "$appid")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$fwres" -J "$target/generated-sources/r" \
  --extra-packages "$all" "${rename[@]}" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$rpkg
PROPS
