#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR libraries that Maven copied to target/aar-files,
# puts their classes into target/classes, and runs aapt over the app's resources and theirs. aapt
# writes an R class for the app and for each library that has resources, and the resource package
# that Robolectric loads.
# Usage: resources.sh <project dir> <target dir> <framework-res.apk> <R dir> <resource package>
set -euo pipefail
base=$1 target=$2 framework=$3 rdir=$4 apk=$5
mkdir -p "$rdir" "$target/classes"
rm -rf "$target/libs"
res=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/libs/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A "$base/src/main/assets" -I "$framework" -F "$apk"
