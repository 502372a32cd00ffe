#!/bin/sh
# Run by the Maven build (generate-sources), from the project's root. It unpacks the AARs that
# Maven copied to target/aar-files: their classes join the app's classes (the test AARs' classes
# the tests'), and Debian's aapt links their resources with the app's into the R classes and
# target/resources.ap_, which Robolectric reads. Last, gcc builds the engine's native stand-in.
set -e
framework_res=/usr/share/android-framework-res/framework-res.apk
aars=target/aar
rm -rf "$aars" target/generated-sources/r
mkdir -p "$aars" target/classes target/test-classes target/generated-sources/r target/native
res_dirs=""
packages=org.cocos2dx.lib:com.support.library
for aar in target/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$aars/$name"
    case "$name" in
        monitor|espresso-idling-resource) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    [ -f "$aars/$name/classes.jar" ] && unzip -q -o "$aars/$name/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ -d "$aars/$name/res" ]; then
        # Debian's aapt rejects <id name="..."/>; <item type="id" .../> means the same.
        find "$aars/$name/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_dirs="$res_dirs -S $aars/$name/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -S src/main/res $res_dirs -A src/main/assets -I "$framework_res" \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$packages"
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o target/native/libgame.so stubs/native/game.c
