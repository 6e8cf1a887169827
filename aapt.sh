#!/usr/bin/env bash
# Run by Maven (pom.xml) before compiling: unpacks each library AAR that the dependency plugin
# copied, puts its classes in the classes folder, rewrites what Debian's aapt (v1) can't read in its
# resources, then builds R (for the app and each library package that uses its own R) and the
# resource package that Robolectric loads. Arguments: the AAR folder and Maven's target folder.
set -e
aars=$1
target=$2
for f in "$aars"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/<id name="/<item type="id" name="/g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
res=""
for l in material appcompat appcompat-resources constraintlayout coordinatorlayout drawerlayout viewpager2 recyclerview \
    fragment transition cardview core lifecycle-runtime lifecycle-viewmodel savedstate play-services-basement core-common; do
  res="$res -S $aars/$l/res"
done
mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages com.google.android.material:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.drawerlayout:androidx.viewpager2:androidx.recyclerview:androidx.fragment:androidx.transition:androidx.core:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.google.android.gms.common
# Robolectric finds the app's manifest and compiled resources through this file on the test classpath.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=jp.selledex.alarmtube
END
