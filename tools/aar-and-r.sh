#!/bin/bash
# Links the app's resources with those of its AARs: writes R.java for the app and each AAR package, and the resource apk.
set -e
cd "$(dirname "$0")/.."
out=target/generated-sources/r; mkdir -p $out target/aar target/classes
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d target/classes -x 'META-INF/*'
  # Old aapt refuses a format given again for a framework attribute (constraintlayout's values).
  [ -f $d/res/values/values.xml ] && sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/' $d/res/values/values.xml
done
S="-S src/main/res"; pk=""
for d in target/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $out -M src/main/AndroidManifest.xml $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "com.android.commonbase:${pk#:}" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.ixvevo.app
P
