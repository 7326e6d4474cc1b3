#!/usr/bin/env bash
# Unpacks each AAR (target/aar), puts its classes on the class path (target/classes), then links
# the app's resources with every library's through Debian's aapt: R classes into
# target/generated-sources/r and the resources file Robolectric reads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res=()
packages=()
for file in "$out"/aar/*.aar; do
    aar="${file%.aar}/"
    if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
        unzip -qo "$file" -d "$aar"
    fi
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$aar"res ]; then
        # aapt v1 does not take <id name="x"/> in values; rewrite it to the item form.
        for values in "$aar"res/values/values.xml; do
            [ -f "$values" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$values"
        done
        res+=(-S "${aar}res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" \
    --extra-packages "$extra"
