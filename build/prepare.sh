#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar, turns the support-library ones into AndroidX, links the app's resources
# with the AARs' resources using Debian's aapt (R classes and the resource apk that Robolectric reads) and puts the AARs'
# classes on the class path ($1/classes for the app's libraries, $1/aar-test-classes for the test libraries).
set -euo pipefail
T=$1
JETIFIER_CP=$2
cd "$(dirname "$0")/.."
U=$T/aar-unpacked
mkdir -p "$U" "$T/classes" "$T/aar-test-classes" "$T/generated-sources/r"
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$U/$name
    if [ ! -d "$dir" ]; then
        src=$aar
        case $name in
            com.afollestad.material-dialogs.*|me.zhanghai.android.materialprogressbar.*)
                java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$U/$name-androidx.aar"
                src=$U/$name-androidx.aar ;;
        esac
        mkdir -p "$dir"
        unzip -qo "$src" -d "$dir"
        # aapt v1 knows <item type="id"> but not aapt2's <id> tag
        if [ -d "$dir/res" ]; then
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
        fi
    fi
    case $aar in */aar/test/*) dest=$T/aar-test-classes ;; *) dest=$T/classes ;; esac
    if [ ! -f "$dest/.$name" ]; then
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
        done
        touch "$dest/.$name"
    fi
done

# Resources: the app's first, then the libraries' (material, preference, biometric, appcompat before the rest).
res_args=(-S src/main/res)
assets=()
packages=()
seen=" "
for pattern in com.google.android.material.material- androidx.preference. androidx.biometric. androidx.appcompat.appcompat- ''; do
    for aar in "$T"/aar/main/"$pattern"*.aar; do
        name=$(basename "$aar" .aar)
        case $seen in *" $name "*) continue ;; esac
        seen="$seen$name "
        dir=$U/$name
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
[ -d src/main/assets ] && assets+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
