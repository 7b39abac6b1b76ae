#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by exec-maven-plugin before javac:
# unpacks the AARs that maven-dependency-plugin copied, puts their classes where javac
# (target/classes) and Robolectric (target/test-classes) see them, compiles the resources with
# Debian's aapt into R.java and a resource apk (with the assets), and tells Robolectric where
# the manifest and that apk are.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."

unpack() { # unpack AARS_DIR CLASSES_DIR: unzips each AAR and its jars' classes
    for aar in "$1"/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res=()
for dir in "$target"/aar/main/*/res; do res+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.recyclerview:com.google.maps.android:com.google.android.gms

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=omg.busguide
PROPS
