#!/usr/bin/env bash
# Unpacks the AARs that target/aar holds (classes into target/classes) and runs Debian's aapt once
# over the app's res and every AAR's res: it writes the R classes to target/generated-sources/r
# and the resource table to target/resources.ap_ (Robolectric's android_resource_apk).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-unpacked" src/main/assets
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        # exit code 11: the jar has no META-INF to leave out
        unzip -qo -d "$T/classes" "$dir/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# The project's other packages whose code names an R of its own.
packages+=(com.zaltenex.liveclass io.vov.vitamio zaltenex.com.mobileclass com.zaltenex.ebook)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
