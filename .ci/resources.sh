#!/bin/bash
# Build step (generate-sources): unpacks the AARs that copy-dependencies put into target/aar,
# puts their classes on the class path, runs aapt once for the app and every AAR with resources
# (R classes + the resources file Robolectric reads), and writes Robolectric's test_config.
set -e
target="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"; classes="$target/classes"; tclasses="$target/test-classes"
mkdir -p "$classes" "$tclasses" "$target/generated-sources/r"
res=(); pkgs=()
for f in "$aar"/*.aar; do
    d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    case "$(basename "$d")" in
        androidx.test*) out="$tclasses" ;;
        *) out="$classes" ;;
    esac
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -x '*/R.class' '*/R$*.class' '*/BuildConfig.class' 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    case "$(basename "$d")" in androidx.test*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
mkdir -p "$tclasses/com/android/tools"
cat > "$tclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cn.belreren.ezg
PROPS
