#!/usr/bin/env bash
# Android build steps that plain Maven cannot do; run by exec-maven-plugin in generate-sources.
#   1. unzip every AAR dependency to TARGET/aar/<name>/ and merge its classes.jar (+ libs/*.jar)
#      into TARGET/aar-classes/main (compile/provided AARs) or TARGET/aar-classes/test (test AARs);
#   2. compile the app's res/ (+ assets/) plus every AAR's res/ with aapt into TARGET/resources.ap_
#      and generate R.java for the app package and every library package (--extra-packages);
#   3. write TARGET/test-classes/com/android/tools/test_config.properties for Robolectric.
# usage: android-prepare.sh BASEDIR TARGETDIR
#   reads TARGETDIR/classpath/aars-main.txt and aars-all.txt: ':'-joined .aar files in Maven's
#   dependency order, written by maven-dependency-plugin:build-classpath (includeTypes=aar,
#   includeScope compile / test).
# needs: apt-get install -y aapt android-framework-res (and unzip)
set -euo pipefail
base=$1 target=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt
cfg=$target/test-classes/com/android/tools/test_config.properties
stamp=$target/aar/.prepared

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-prepare: no $tool; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-prepare: no $fw; run: apt-get install -y android-framework-res" >&2; exit 1; }

# nothing to do when no input is newer than the last run (keeps R.java, so javac can skip)
inputs=("$0" "$manifest" "$target/classpath/aars-main.txt" "$target/classpath/aars-all.txt")
for d in "$base/src/main/res" "$base/src/main/assets"; do [ -d "$d" ] && inputs+=("$d"); done
if [ -f "$stamp" ] && [ -f "$cfg" ] && [ -d "$gen" ] && [ -d "$target/aar-classes/main" ] && [ -z "$(find "${inputs[@]}" -newer "$stamp" -print -quit)" ]; then
  echo "android-prepare: up to date"
  exit 0
fi

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

declare -A is_main=()
IFS=: read -r -a list < "$target/classpath/aars-main.txt" || true
for f in "${list[@]}"; do is_main[$f]=1; done
list=()
IFS=: read -r -a list < "$target/classpath/aars-all.txt" || true

# 1. AAR classes; collect res dirs (in Maven order, a library comes before its dependencies, so
#    with aapt's "first -S wins" a library overrides what it depends on, as Gradle does) and the
#    library packages that need an R class
rm -rf "$target/aar-classes"
mkdir -p "$target/aar-classes/main" "$target/aar-classes/test" "$target/aar"
res_args=() pkgs=()
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  # group's last part in the name: android.arch.core:runtime and android.arch.lifecycle:runtime
  # are both runtime-1.1.1.aar
  d=$target/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  fi
  out=$target/aar-classes/test
  [ -n "${is_main[$aar]-}" ] && out=$target/aar-classes/main
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  has_res=
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=1; res_args+=(-S "$d/res"); fi
  # R class for a library with resources or a non-empty R.txt (as the Android Gradle plugin does)
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then pkgs+=("$(manifest_package "$d/AndroidManifest.xml")"); fi
done

# 2. resources -> resources.ap_ + R.java
app_pkg=$(manifest_package "$manifest")
extra=$( (printf '%s\n' "${pkgs[@]}" | grep -v -x -e '' -e "$app_pkg" | sort -u | paste -sd: -) || true)
rm -rf "$gen"
mkdir -p "$gen"
app_args=()
[ -d "$base/src/main/res" ] && app_args+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && app_args+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${app_args[@]}" "${res_args[@]}" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
# aapt also writes Manifest.java (Manifest.permission constants) into every package when the
# manifest declares a <permission>: keep only the app's, and not even that if src/main/java has one
app_dir=${app_pkg//.//}
find "$gen" -name Manifest.java ! -path "$gen/$app_dir/Manifest.java" -delete
if [ -f "$base/src/main/java/$app_dir/Manifest.java" ]; then rm -f "$gen/$app_dir/Manifest.java"; fi

# 3. Robolectric's build-system properties (it reads /com/android/tools/test_config.properties
#    from the test class path; 4.18.1 uses these three keys)
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
EOF
touch "$stamp"
n_extra=0
[ -z "$extra" ] || n_extra=$(tr ':' '\n' <<< "$extra" | wc -l)
echo "android-prepare: ${#list[@]} AARs; R.java for $app_pkg + $n_extra library packages"
