#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that target/aars.txt lists (their classes go
# into target/classes), then compiles the app's and the AARs' resources with Debian's aapt into R
# (target/generated-sources/r) and the resource apk that Robolectric loads (target/resources.ap_).
set -e
cd "$(dirname "$0")"
out=target/aar
mkdir -p "$out" target/classes target/generated-sources/r
res=""
packages="com.dalraria.gamelibrary:com.dalraria.myapplication"
for aar in $(tr ':' ' ' < target/aars.txt); do
    dir="$out/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 takes ids only as <item type="id">.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
rm -rf target/classes/module-info.class target/classes/META-INF/versions
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
