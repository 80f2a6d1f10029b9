#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class folders, res for aapt) and compiles the app's
# resources with aapt into R.java (one per package that the code imports an R from) and the resource apk
# that Robolectric reads.  Called by the pom in generate-sources:  android-resources.sh TARGET FRAMEWORK_RES R_PACKAGES
set -euo pipefail
target=$1 framework=$2 rpackages=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack AAR n of a list into $target/aars/<prefix>n and explode its jars into the given class folder
unpack() {  # list-file prefix class-folder
    local n=0 aar dir
    IFS=: read -r -a list < <(cat "$1"; echo)
    for aar in "${list[@]}"; do
        [ -n "$aar" ] || continue
        n=$((n + 1)); dir="$target/aars/$2$n"
        if [ ! -f "$dir/.from" ] || [ "$(cat "$dir/.from")" != "$aar" ]; then
            rm -rf "$dir"; mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$jar" ] || continue
                unzip -qo "$jar" -x 'META-INF/*' -d "$3" 2> /dev/null || [ $? -eq 11 ]
            done
            echo "$aar" > "$dir/.from"
        fi
        echo "$dir"
    done
}

main=$(unpack "$target/aars-main.txt" m "$target/classes")
# test-only AARs (Robolectric's androidx.test) go to the test class folder
grep -v -x -F -f <(tr ':' '\n' < "$target/aars-main.txt") <(tr ':' '\n' < "$target/aars-test.txt") \
    | paste -sd: > "$target/aars-test-only.txt" || true
unpack "$target/aars-test-only.txt" t "$target/test-classes" > /dev/null

args=(-S "$base/src/main/res")   # with aapt v1 the first -S wins: the app's own res first
packages=$rpackages
for dir in $main; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${args[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

# the JNI stand-ins in stubs/native (the web core's native library, which is not rebuilt)
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libwebviewuc.so" "$base"/stubs/native/*.c
