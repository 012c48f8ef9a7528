#!/usr/bin/env bash
# Links the app's resources with the AARs' ones (Debian's aapt 1): one R.java per package that
# the code imports, the resource table for Robolectric, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
rm -rf $gen; mkdir -p $gen target/test-classes/com/android/tools src/main/assets
pkgs=com.bralavan.dimina.plugin.bridge.map:com.didi.beatles.im:com.didi.didipay:com.didi.one.unifylogin.login:com.didichuxing.omega.sdk.uicomponents:com.garmetro.finance.hebe:com.valrelin.hummer
res=()
while read -r pkg dir; do pkgs=$pkgs:$pkg; res+=(-S "$dir"); done < .build/aar-packages.txt
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $gen -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.bralavan.shopkeeper
PROPS
