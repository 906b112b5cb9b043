#!/usr/bin/env bash
# Android build steps Maven has no plugin for.
# $1: Maven's target folder, where dependency:copy-dependencies left the AARs in aar-files/;
# $2: the source folder javac compiles, where R.java goes.
# Unpacks each AAR to $1/aar/<name>/ and its classes.jar into $1/classes (the class paths),
# then links src/main/res with the AARs' res/ by Debian's aapt into $1/resources.ap_,
# the resource package Robolectric loads, with R for the app's package and each AAR's.
set -euo pipefail
target=$1; gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes"
args=(-S "$root/src/main/res")
packages=()
for file in "$target"/aar-files/*.aar; do
    aar="$target/aar/$(basename "$file" .aar)"
    if [ ! -d "$aar" ]; then
        mkdir -p "$aar"
        (cd "$aar" && jar xf "$file")
        [ -f "$aar/classes.jar" ] && (cd "$target/classes" && jar xf "$aar/classes.jar" && rm -rf META-INF/*.kotlin_module)
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then args+=(-S "$aar/res"); fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
if [ -d "$root/src/main/assets" ]; then args+=(-A "$root/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_"
