# Unpacks each support AAR (classes into target/classes, res/ to aapt) and makes R and target/resources.ap_.
set -e
S=""; P="com.melvenix.lib:com.xinlan.imageeditlibrary"; mkdir -p target/classes target/generated-sources/r
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $a) classes.jar AndroidManifest.xml res)
  [ -f $d/classes.jar ] && (cd target/classes && jar xf ../../$d/classes.jar)
  [ -d $d/res ] && S="$S -S $d/res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$P"
mkdir -p target/test-classes/com/android/tools
{ printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml"
  [ -d src/main/assets ] && printf 'android_merged_assets=%s\n' "$PWD/src/main/assets"; true; } > target/test-classes/com/android/tools/test_config.properties
