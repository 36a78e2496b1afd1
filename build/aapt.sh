#!/usr/bin/env bash
# Unpacks the AAR dependencies, links the app's and the libraries' resources with Debian's aapt into R classes (one
# per package that the code imports an R from) and a resource APK for Robolectric, and puts the AARs' classes into
# target/classes so that the compilers and the tests see them.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}/generated-sources/r; mkdir -p $out target/classes target/test-classes/com/android/tools
own=ru.zenriza.cinema
args=(); pkgs=($own.app $own.calendar $own.checkout $own.common $own.confirm $own.core $own.design $own.error.display.state $own.error.presentation.common $own.error.presentation.view $own.error.ui.state $own.error.ui.view $own.featured $own.firebase $own.front $own.icons
  $own.loading $own.menu $own.menu.res $own.network $own.payment $own.photo $own.release $own.release.card $own.repertory
  $own.resources $own.search $own.splash $own.styling $own.ticket $own.toolbar $own.ui)
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] || python3 -m zipfile -e "$f" "$d"
  m=target/classes/.aar-$(basename "$d")
  if [ -f "$d/classes.jar" ] && [ ! -f "$m" ]; then
    (cd target/classes && python3 -m zipfile -e "../../$d/classes.jar" .) && touch "$m"
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2); [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $out/*
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $out -F ${1:-target}/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$own.kinojamkirov
P
